package f.a.b.a.a.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import lib.alipay.security.device.core.util.ReportStringUtils;

/**
 * Runs one report call on its own thread and publishes the outcome in its own result, which the
 * reportData call that started it polls.
 */
class ReportTask implements Runnable {
	final RpcReportClient outter;
	final DataReportRequest request;
	volatile DataReportResult result;

	ReportTask(RpcReportClient outter, DataReportRequest request) {
		this.outter = outter;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			DataReportResult e = outter.reportService
					.reportData(request);
			// A null return is stored as is, so the polling caller keeps waiting until its
			// timeout.
			result = e;
		} catch (Throwable t) {
			// On any failure a non-null result is stored so the waiting caller stops at once
			// instead of running out its timeout.
			DataReportResult failed = new DataReportResult();
			failed.success = false;
			failed.resultCode = "static data rpc upload error, "
					+ ReportStringUtils.getErrorMessage(t);
			result = failed;
			(new StringBuilder()).append("rpc failed:").append(
					ReportStringUtils.getErrorMessage(t));
		}
	}
}

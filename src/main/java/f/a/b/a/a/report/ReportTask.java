package f.a.b.a.a.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import lib.alipay.security.device.core.util.ReportStringUtils;

/**
 * Runs one report call on its own thread and publishes the outcome through the shared static
 * result that reportData polls.
 */
class ReportTask implements Runnable {
	final RpcReportClient outter;
	final DataReportRequest request;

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
			outter.lastResult = e;
		} catch (Throwable t) {
			// On any failure a non-null result is stored so the waiting caller stops at once
			// instead of running out its timeout.
			outter.lastResult = new DataReportResult();
			outter.lastResult.success = false;
			outter.lastResult.resultCode = "static data rpc upload error, "
					+ ReportStringUtils.getErrorMessage(t);
			(new StringBuilder()).append("rpc failed:").append(
					ReportStringUtils.getErrorMessage(t));
		}
	}
}

/*
 * Sends data reports and log uploads through two service objects obtained once from rpc and held
 * by one shared instance. reportData runs each request on a new thread as a ReportTask, which
 * writes its outcome to its own volatile result, and polls that field; uploadLog calls logService
 * directly and reads a success flag from the JSON text returned.
 */
package f.a.b.a.a.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import lib.alipay.security.device.core.util.ReportStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   RPC Client 实现类
 */
public class RpcReportClient implements ReportClient {
	private w rpc = null;

	private BugTrackMessageService logService = null;

	/**
	 * Package-private so ReportTask can call it from its own thread.
	 */
	DataReportService reportService = null;

	private RpcReportClient(Context context, String publickeyId) {
		aa config = new aa();
		config.a(publickeyId);

		rpc = new h(context);
		logService = rpc.a(BugTrackMessageService.class, config);
		reportService = rpc.a(DataReportService.class, config);
	}

	private static RpcReportClient instance = null;

	/**
	 * Only the first call's context and publickeyId are used; later calls get the same instance
	 * whatever they pass.
	 */
	public synchronized static RpcReportClient getInstance(Context context, String publickeyId) {
		if (instance == null) {
			instance = new RpcReportClient(context, publickeyId);
		}
		return instance;
	}

	@Override
    public DataReportResult reportData(DataReportRequest request)
			throws InterruptedException {
		if (request == null) {
			return null;
		}
		ReportTask task = new ReportTask(this, request);
		// With no reportService no thread starts, so result stays null and null is returned.
		if (reportService != null) {
			// Each call polls its own task's result, so a result from another call is never
			// mistaken for this one.
			new Thread(task).start();
			// Polls every 50 ms while timeout stays at or above zero: 300000 / 50 gives 6000
			// sleeps to reach 0, plus one more to reach -50, about 300 s in all; on timeout the
			// call returns null while the started thread keeps running.
			int timeout = 300 * 1000;
			int interval = 50;
			while (task.result == null && timeout >= 0) {
				Thread.sleep(interval);
				timeout = timeout - interval;
			}
		}

		return task.result;
	}

	@Override
    public boolean uploadLog(String log) throws JSONException {
		if (ReportStringUtils.isEmpty(log)) {
			return false;
		}
		if (logService == null) {
			return false;
		}

		String s = null;
		boolean success = false;
		try {
			s = logService
					.logCollect(ReportStringUtils.normalize(log));
		} catch (Throwable t) {
			// a failed call leaves the response empty
		}
		// A failed or empty response gives false; a reply that is not JSON, or lacks a success
		// key, throws JSONException to the caller.
		if (!ReportStringUtils.isEmpty(s)) {
			JSONObject e = new JSONObject(s);
			success = (Boolean) e
					.get("success");
		}

		return success;
	}
}

/*
 * Declares the reporting contract: a data report call that may throw InterruptedException, and a
 * log upload that returns a success flag and may throw JSONException.
 */
package f.a.b.a.a.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * 数据采集接口类
 */
public interface ReportClient {
	DataReportResult reportData(DataReportRequest request) throws InterruptedException;

	boolean uploadLog(String log) throws JSONException;
}

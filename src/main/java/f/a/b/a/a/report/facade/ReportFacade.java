package f.a.b.a.a.report.facade;

import f.a.b.a.a.report.model.ReportRequest;
import f.a.b.a.a.report.model.ReportResponse;

import org.json.JSONException;

/**
 * 数据采集接口类
 *
 */
public interface ReportFacade {

	/**
	 * 数据采集上报
	 *
	 * @param request : 上报数据
	 * @return ： 上报返回值
	 * @throws InterruptedException
	 */
	ReportResponse send(ReportRequest request)
            throws InterruptedException;

	/**
	 * Log上报
	 *
	 * @param log  log 内容
	 * @return ： Log上报成功标识
	 * @throws JSONException
	 */
	boolean uploadLog(String log) throws JSONException;
}

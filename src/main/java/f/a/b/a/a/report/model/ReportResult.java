package f.a.b.a.a.report.model;

/**
 * 返回值
 */
public class ReportResult {
	/**
	 * 是否成功
	 */
    public boolean success = false;
	/**
	 * 错误码
	 */
    public String resultCode = "";
}

/*
 * Builds the report client and facade, returning null when no context is given; both come back as
 * shared instances, so publickeyId takes effect only on the first creation.
 */
package f.a.b.a.a.report;

import android.content.Context;

import f.a.b.a.a.report.facade.ReportFacade;
import f.a.b.a.a.report.facade.ReportFacadeImpl;

/**
 * 产生Report的工厂类
 */
public class ReportFactory {
	public static ReportClient create(Context context, String publickeyId) {
		if (context == null) {
			return null;
		} else {
			return RpcReportClient.getInstance(context, publickeyId);
		}
	}

	public static String getEmpty() {
		return null;
	}

	public static ReportFacade createFacade(Context context,
			String publickeyId) {
		if (context == null) {
			return null;
		} else {
			return ReportFacadeImpl.getInstance(context, publickeyId);
		}
	}
}

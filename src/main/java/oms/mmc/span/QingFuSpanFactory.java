/*
 * Builds clickable spans that start a talisman activity in this app or in an installed companion
 * app. The constructor asks PackageManager for activities with the QINGFU category and fills a
 * static map of intents under the keys selfIntent, gmIntent, mmIntent and plugIntent. Because the
 * map is static, every span reads whatever the most recent factory stored. On click, a span picks
 * an intent in a fixed priority order, adds extras derived from its numeric code and starts it. If
 * that fails, it opens the store page of the GM or non-GM talisman app. Static helpers do the same
 * kind of launch-or-store fallback for a home screen.
 */
package oms.mmc.span;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.AppUtils;
import oms.mmc.util.DeviceUtils;

public class QingFuSpanFactory extends SpanFactory {

	private PackageManager packageManager;

	/**
	 * Replaced on every construction and read by FuZhouSpan.onClick; it is null until the first
	 * factory is built.
	 */
	private static Map<String, Intent> intents;

	private Context context;

	public QingFuSpanFactory(Context ctx) {
		packageManager = ctx.getPackageManager();
		context = ctx;

		Intent addCategory = new Intent(Intent.ACTION_MAIN).addCategory("oms.mmc.intent.category.QINGFU");
		List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(addCategory, 0);
		intents = new HashMap<String, Intent>();
		for (ResolveInfo resolveInfo : queryIntentActivities) {
			String pkgName = resolveInfo.activityInfo.packageName;
			CharSequence label = resolveInfo.loadLabel(packageManager);
			String appName = label.toString();

			String activityName = resolveInfo.activityInfo.name;

			String packageName = ctx.getPackageName();

			// In this app's own package, any of the three named activities becomes selfIntent, and
			// a later match overwrites an earlier one.
			if (pkgName.equals(packageName)) {
				if (activityName.equals("oms.mmc.fu.QingActivity")) {
					Intent intent = new Intent();
					intent.setClassName(pkgName, activityName);
					intents.put("selfIntent", intent);
				} else if (activityName.equals("oms.mmc.fu.core.ui.FyLingFuActivity")) {
					Intent intent = new Intent();
					intent.setClassName(pkgName, activityName);
					intents.put("selfIntent", intent);
				} else if (activityName.equals("oms.mmc.fu.ui.FyLingFuActivity")) {
					Intent intent = new Intent();
					intent.setClassName(pkgName, activityName);
					intents.put("selfIntent", intent);
				}
			}

			// Every resolved activity, this app's included, is also stored under exactly one of
			// gmIntent, mmIntent or plugIntent, with the last match winning for each key. In a GM
			// country all of them go to gmIntent.
			if (isGmCountry(ctx)) {
				Intent intent = new Intent();
				intent.setClassName(pkgName, activityName);
				intents.put("gmIntent", intent);
				continue;
			} else if (pkgName.contains("mmpay") && packageName.contains("mmpay")) {
				Intent intent = new Intent();
				intent.setClassName(pkgName, activityName);
				intents.put("mmIntent", intent);
				continue;
			} else {
				Intent intent = new Intent();
				intent.setClassName(pkgName, activityName);
				intents.put("plugIntent", intent);
				continue;
			}
		}
	}

	/**
	 * 国家代码不为0时视为GM版本
	 */
	private static boolean isGmCountry(Context context) {
		// getCountryCode is read on each call, so the result follows the current country code.
		int countryCode = AppShareHelper.getCountryCode(context);
		return 0 != countryCode;
	}

	private static boolean isGmPackage(Context context, String packageName) {
		// In a GM country every package counts as GM; otherwise the package name decides.
		return packageName.contains("gmpay") || packageName.contains("_gm") || 0 != AppShareHelper.getCountryCode(context);
	}

	public static void goFuZhouHome(Context ctx) {
		String packageName = ctx.getPackageName();
		boolean isGmPackage = isGmPackage(ctx, packageName);

		PackageManager pm = ctx.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory("oms.mmc.intent.category.HOMEFU");
		// Starts the first HOMEFU activity whose GM status matches this app's, in a new task.
		List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);
		if (info != null && !info.isEmpty()) {
			for (ResolveInfo ri : info) {
				
				packageName = ri.activityInfo.packageName;
				
				boolean isGm = isGmPackage(ctx, packageName);
				if ( isGmPackage && isGm) {
					String activityName = ri.activityInfo.name;
					
					Intent actIntent = new Intent();
					actIntent.setClassName(packageName, activityName);
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					ctx.startActivity(actIntent);
					return;
				
				} else if (!isGmPackage && !isGm) {
					String activityName = ri.activityInfo.name;
					Intent actIntent = new Intent();
					actIntent.setClassName(packageName, activityName);
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(actIntent);
					return;
				}
			}
		}

		// No matching home activity was found, so the method launches the standalone GM or non-GM
		// talisman app, or opens its store page if that app is not installed.
		if (isGmCountry(ctx)) {
			Intent appLaunchIntent = AppUtils.getAppLaunchIntent(ctx, "oms.mmc.fortunetelling.gmpay.fu");
			if (appLaunchIntent == null) {
				AppShareHelper.goMark(ctx, "oms.mmc.fortunetelling.gmpay.fu");
			} else {
				ctx.startActivity(appLaunchIntent);
			}
		} else {

			Intent appLaunchIntent = AppUtils.getAppLaunchIntent(ctx, "oms.mmc.fu");
			if (appLaunchIntent == null) {
				AppShareHelper.goMark(ctx, "oms.mmc.fu");
			} else {
				ctx.startActivity(appLaunchIntent);
			}
		}
	}

	public static void goGMFuZhou(Context ctx) {
		// Falls back to the store page when openApplication reports the app could not be opened.
		boolean openApplication = AppUtils.openApplication(ctx, "oms.mmc.fortunetelling.gmpay.fu");
		if (!openApplication) {
			AppShareHelper.goMark(ctx, "oms.mmc.fortunetelling.gmpay.fu");
		}
	}

	@Override
	public Object getUrlSpan(String code, String msubject) {
		// The span keeps this factory's context for drawing, but onClick uses the clicked view's
		// context.
		return new FuZhouSpan(code, msubject, context);
	}

	

	private static class FuZhouSpan extends ClickableSpan {
		String code;
		String fuzhouName;
		Context context;

		public FuZhouSpan(String codeName, String fuzhoueName, Context context) {
			super();
			this.code = codeName;
			this.fuzhouName = fuzhoueName;
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			Context ctx = widget.getContext();
			if (ctx == null) { return; }

			try {
				// selfIntent has top priority. Without it, a GM package name or a GM country goes
				// straight to the store page.
				Intent intent = QingFuSpanFactory.intents.get("selfIntent");

				if (intent == null) {
					if (ctx.getPackageName().contains(".gm") || QingFuSpanFactory.isGmCountry(ctx)) {
						// 包名含 .gm 或为GM国家时去 gm 版的
						AppShareHelper.goMark(ctx, "oms.mmc.fortunetelling.gmpay.fu");
						return;
					} else if (ctx.getPackageName().contains("_gm") || QingFuSpanFactory.isGmCountry(ctx)) {
						AppShareHelper.goMark(ctx, "oms.mmc.fortunetelling.gmpay.fu");
						return;
					}
				}

				// The remaining keys are tried in the order mm, gm, plug. If all are missing,
				// intent stays null, putExtras throws, and the catch block opens the store page.
				if (intent == null) {
					intent = QingFuSpanFactory.intents.get("mmIntent");
				}

				if (intent == null) {
					intent = QingFuSpanFactory.intents.get("gmIntent");
				}

				if (intent == null) {
					intent = QingFuSpanFactory.intents.get("plugIntent");
				}

				// 应用
				PackageManager pm = ctx.getPackageManager();
				// Passes the host app's display label as "appname".
				String appname = pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), 0)).toString();

				Bundle b = new Bundle();
				b.putString("appname", appname);
				b.putString("title", fuzhouName);

				// A non-numeric code throws here and leads to the store fallback.
				int ifuzho = Integer.parseInt(code);
				boolean isTianshi = true;
				// The group and index come from the original code, before the reduction by 30
				// below.
				int[] ext_datas = toExtArray(ifuzho);
				// Codes above 30 mean not tianshi and are shifted down by 30. For example, code 33
				// gives ext_data 5 and ext_data_1 6 from toExtArray, then position 2 and istianshi
				// false.
				if (ifuzho > 30) {
					isTianshi = false;
					ifuzho = ifuzho - 30;
				}

				b.putInt("ext_data", ext_datas[0]);
				b.putInt("ext_data_1", ext_datas[1]);
				b.putInt("ext_flag", 1);
				b.putString("appsource", ctx.getClass().getName());

				int pos = ifuzho - 1;
				b.putInt("position", pos);

				// 直接把位置信息存为呼神位置信息。
				b.putInt("hushenposition", pos);
				b.putString("subject", fuzhouName);
				b.putBoolean("istianshi", isTianshi);

				intent.putExtras(b);
				// An empty name is reported to analytics as "SDK". The bundle already holds the
				// original title.
				if (!DeviceUtils.isEmpty(fuzhouName)) {

				} else {
					fuzhouName = "SDK";
				}
				
				MobclickAgent.onEvent(ctx, "kaiyun_qingfu", fuzhouName);
				
				ctx.startActivity(intent);
			} catch (Exception e) {
				if (ctx.getPackageName().contains(".gm") || ctx.getPackageName().contains("_gm") || QingFuSpanFactory.isGmCountry(ctx)) {
					AppShareHelper.goMark(ctx, "oms.mmc.fortunetelling.gmpay.fu");
				} else {
					AppShareHelper.goMark(ctx, "oms.mmc.fu");
				}
			}
		}

		/**
		 * Splits codes 1 to 52 into a group number and a 0-based index within that group's range;
		 * for example, 12 gives {2, 1}. Code 52 gives {7, 1}, which follows 37's {7, 0}. Any value
		 * outside 1 to 52 gives {1, 0}.
		 */
		private int[] toExtArray(int ifuzho) {
			int type = 1;
			int pos = 0;
			if (ifuzho >= 1 && ifuzho <= 10) {
				type = 1;
				pos = ifuzho - 1;
			} else if (ifuzho >= 11 && ifuzho <= 17) {
				type = 2;
				pos = ifuzho - 11;
			} else if (ifuzho >= 18 && ifuzho <= 20) {
				type = 3;
				pos = ifuzho - 18;
			} else if (ifuzho >= 21 && ifuzho <= 26) {
				type = 4;
				pos = ifuzho - 21;
			} else if (ifuzho >= 27 && ifuzho <= 34) {
				type = 5;
				pos = ifuzho - 27;
			} else if (ifuzho >= 35 && ifuzho <= 36) {
				type = 6;
				pos = ifuzho - 35;
			} else if (ifuzho == 37) {
				type = 7;
				pos = ifuzho - 37;
			} else if (ifuzho >= 38 && ifuzho <= 39) {
				type = 8;
				pos = ifuzho - 38;
			} else if (ifuzho >= 40 && ifuzho <= 51) {
				type = 9;
				pos = ifuzho - 40;
			} else if (ifuzho == 52) {
				type = 7;
				pos = 1;
			}
			return new int[] { type, pos };
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
			ds.setUnderlineText(true);
		}

	}

	@Override
	public String getShemeFlag() {
		// The span type flag for this factory is "F".
		return "F";
	}

}

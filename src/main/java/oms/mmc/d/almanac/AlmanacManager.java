/*
 * Keeps one shared AlmanacManager per process and runs app startup through init(). Startup sets
 * the resource locale and passes the context to HuangLiFactory and FeastManager, but only in the
 * main process. In every process it then enables all manifest receivers and starts UitStarter. The
 * remaining methods open a store page or the ShuLi app, picking the store by whether the
 * alc_version string is "cn".
 */
package oms.mmc.d.almanac;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.core.uit.UitStarter;
import com.velviria.feast.core.FeastManager;

import java.util.List;
import java.util.Locale;

import lib.base.util.log.BaseLine;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.d.almanac.util.ShuLiIntents;
import oms.mmc.d.almanac.util.StoreNavigator;
import oms.mmc.plug.widget.modul.R;

public class AlmanacManager {

	private Context mContext;
	/**
	 * The Context given on the first call to getIntance is the one stored; contexts passed on
	 * later calls are ignored.
	 */
	private static AlmanacManager _Instance = null;

	/**
	 * 单例
	 * */
	public static AlmanacManager getIntance(Context c) {
		if (_Instance == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from each building an instance.
			synchronized (AlmanacManager.class) {
				if (_Instance == null) {
					_Instance = new AlmanacManager(c);
				}
			}
		}
		return _Instance;
	}

	public AlmanacManager(Context c) {
		mContext = c;
	}

	/**
	 * Falls back to the package name and overwrites it with the name of the running process whose
	 * pid matches. For example, a pid running as "pkg:remote" returns "pkg:remote", while a pid
	 * not in the list returns the package name.
	 */
	public static String getProcessName(Context context, int pid) {
		String processName = context.getPackageName();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
			if (pid == procInfo.pid) {
				processName = procInfo.processName;
			}
		}
		return processName;
	}

	/**
	 * 是否是主进程
	 * */
	public static boolean isMainProcess(Context ctx) {
		// Because of that fallback, a pid missing from the running list also counts as the main
		// process.
		return ctx.getApplicationContext().getPackageName().equalsIgnoreCase(getProcessName(ctx, Process.myPid()));
	}

	protected void updateLocale() {
		// 更换语言
		Locale appLocale = LocaleUtils.getResLocal(mContext);
		// A fresh Configuration carries only the chosen locale, and it is applied straight to
		// mContext's resources.
		Configuration config = new Configuration();
		config.locale = appLocale;
		mContext.getResources().updateConfiguration(config, null);
	}

	protected void initLibraries(Context ctx) {
		// The locale is applied before the libraries receive mContext, so they read resources in
		// the chosen language.
		updateLocale();
		HuangLiFactory.setAndroidContext(mContext);
		FeastManager.setAndroidContext(mContext);
	}

	protected void enableReceivers() {
		// 启用所有广播接收器
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_RECEIVERS);
			ActivityInfo[] actInfoArr = info.receivers;
			if (actInfoArr != null) {
				for (ActivityInfo activityInfo : actInfoArr) {
					BaseLine.d("[application] onSetupComponentEnable, name=" + activityInfo.name);
					// State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP, so
					// each receiver is enabled without the process being restarted.
					pm.setComponentEnabledSetting(new ComponentName(mContext, activityInfo.name), 1, 1);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only printed, and no receivers are enabled.
			e.printStackTrace();
		}
	}

	public void init() {
		BaseLine.setAppTag("ALC");
		if (isMainProcess(mContext)) {
			initLibraries(mContext);
		}
		enableReceivers();
		// 初始化 通用部分
		UitStarter.start(mContext);
	}

	/**
	 * 综合版推广数理应用
	 * @param context
	 */
	public void installOrPingFenShuli(Context context) {
		// A "cn" build goes to the market page of the inland package. Every other build goes to
		// Google Play.
		if (context.getString(R.string.alc_version).equals("cn")) {
			StoreNavigator.goMark(context, "oms.mmc.app.almanac_inland");
		} else {
			StoreNavigator.goGooglePlay(context, "oms.mmc.fortunetelling.gmpay.almanac2");
		}
	}

	/**
	 * 打开数理应用
	 * @param context
	 */
	public void openShuli(Context context) {
		Intent shuli = ShuLiIntents.getShuLiIntent(context);
		// A null intent means ShuLi can't be launched, so the call does nothing.
		if (shuli == null) {
			return;
		}
		// NEW_TASK lets this start from a non-Activity context, such as a widget or a service.
		shuli.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(shuli);
	}

	/**
	 * 评分
	 * @param context
	 */
	public void pingFenSelf(Context context) {
		// Has the same store split as installOrPingFenShuli but passes no package, so the rating
		// page is for this app.
		if (context.getString(R.string.alc_version).equals("cn")) {
			StoreNavigator.goMark(context);
		} else {
			StoreNavigator.goGooglePlay(context);
		}
	}

}

/*
 * Wraps Umeng analytics and push calls. Configuration values are read from app.properties with
 * manifest meta-data as the fallback; setupUmeng initialises the SDK with them, and events, page,
 * sign-in and kill-process calls are forwarded to MobclickAgent. setupLog prepares an on-device
 * log directory whose files uploadLog reports as errors and then deletes. While showToast is on,
 * each forwarded event is also shown in FloatLogWindow.
 */
package oms.mmc.span;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import oms.mmc.util.AppShareHelper;
import oms.mmc.util.Constants;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;
import oms.mmc.widget.FloatLogWindow;

/**
 * 统计模块
 */
public class StatisticsHelper {

	/**
	 * False until setShowToast(true) is called.
	 */
	private static boolean showToast;

	// 友盟启动推送
	private static void startPushAgent(Context context) {
		PushAgent mAgent = PushAgent.getInstance(context);
		mAgent.onAppStart();
	}

	/**
	 * Lookup order: app.properties, then manifest meta-data, then the literal "UNKNOWN", so the
	 * result is never empty; an error is logged at each fallback.
	 */
	public static String getMarketId(Context context) {
		String val = AppShareHelper.getAppProperties(context, "MARKET_ID");
		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在app.properties里面配置设备相关的信息");
			val = AppShareHelper.getMetaData(context, "MARKET_ID");
		}

		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在manifest里面配置设备相关的信息");
			val = "UNKNOWN";
		}

		return val;
	}


	/**
	 * For a Class this returns its simple name, so String.class gives "String"; anything else goes
	 * through String.valueOf, so null gives "null".
	 */
	public static String getObjectString(Object object) {
		String name = String.valueOf(object);
		if (object instanceof Class) {
			Class c = (Class) object;
			name = c.getSimpleName();
		}
		return name;
	}

	/**
	 * Same fallback chain as getMarketId, for any key.
	 */
	public static String getProperties(Context context, String key) {
		String val = AppShareHelper.getAppProperties(context, key);
		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			val = AppShareHelper.getMetaData(context, key);
		}

		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			val = "UNKNOWN";
		}

		return val;
	}

	public static String getUmengAppKey(Context context) {
		String val = AppShareHelper.getAppProperties(context, "UMENG_APPKEY");
		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			val = AppShareHelper.getMetaData(context, "UMENG_APPKEY");
		}

		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			val = "UNKNOWN";
		}

		return val;
	}

	public static String getUmengChannel(Context context) {
		String val = AppShareHelper.getAppProperties(context, "UMENG_CHANNEL");
		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			val = AppShareHelper.getMetaData(context, "UMENG_CHANNEL");
		}

		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			val = "UNKNOWN";
		}

		return val;
	}

	public static String getUmengMessageSecret(Context context) {
		String val = AppShareHelper.getAppProperties(context, "UMENG_MESSAGE_SECRET");
		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在app.properties里面配置友盟相关的信息");
			val = AppShareHelper.getMetaData(context, "UMENG_MESSAGE_SECRET");
		}

		if (TextUtils.isEmpty(val)) {
			Logger.e("MMC SDK 提醒", "请在manifest里面配置友盟相关的信息");
			val = "UNKNOWN";
		}

		return val;
	}

	public static void onEvent(Context context, String event_id) {
		MobclickAgent.onEvent(context, event_id);
		if (showToast) {
			FloatLogWindow.getInstance().update(context, event_id);
		}
	}

	public static void onEvent(Context context, String eventid, String label) {
		MobclickAgent.onEvent(context, eventid, label);
		if (showToast) {
			FloatLogWindow.getInstance().update(context, eventid + "," + label);
		}
	}

	public static void onEvent(Context context, String eventid, HashMap<String, String> map) {
		MobclickAgent.onEvent(context, eventid, map);
		if (showToast) {
			FloatLogWindow.getInstance().update(context, eventid + "," + map.toString());
		}
	}

	public static void onKillProcess(Context context) {
		MobclickAgent.onKillProcess(context);
	}

	public static void onPageEnd(String page_name) {
		MobclickAgent.onPageEnd(page_name);
	}

	public static void onPageStart(String page_name) {
		MobclickAgent.onPageStart(page_name);
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userID) {
		MobclickAgent.onProfileSignIn(userID);
	}

	public static void onProfileSignIn(String provider, String userID) {
		MobclickAgent.onProfileSignIn(provider, userID);
	}

	public static void onProfileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	public static void onResume(Context context) {
	}

	/**
	 * 设置是否显示Toast（统计上报）
	 *
	 * @param show 是否显示
	 */
	public static void setShowToast(boolean show) {
		// Turning it off removes the floating window at once; turning it on shows nothing until
		// the next event is sent.
		showToast = show;

		if (!show) {
			FloatLogWindow.getInstance().removeView();
		}
	}

	/**
	 * 设置Log日志。
	 *
	 * @param context 上下文对象
	 */
	public static void setupLog(Context context) {
		// The application context is used so that the task queued below does not hold the caller's
		// context.
		final Context appContext = context.getApplicationContext();
		if (DeviceUtils.isSDCardReady()) {
			String umengAppKey = getUmengAppKey(appContext);

			if (DeviceUtils.isEmpty(umengAppKey)) {
				return;
			} else {
				Logger.setEnableWriteLog(true);
			}

			// Logs go into a folder named after the app key under the default log directory; if
			// that folder cannot be created, writing stays enabled but no directory is set and
			// nothing is uploaded.
			File logFile = new File(Constants.DEFAULT_SDCARD_LOG_DIR, umengAppKey);
			if (!logFile.exists()) {
				logFile.mkdirs();
			}

			if (!logFile.exists()) {
				return;
			}

			Logger.setupLogDir(logFile.getAbsolutePath());

			// 开发模式中不开启上传Log
			if (Logger.Debug) {
				return;
			}

			try {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						uploadLog(appContext);
					}
				});
			} catch (Exception e) {
			}
		} else {
			Logger.setEnableWriteLog(false);
		}
	}

	/**
	 * 配置umeng统计
	 *
	 * @param context 上下文
	 */
	public static void setupUmeng(Context context) {
		// All three values come through the properties-then-manifest fallback before the SDK is
		// initialised as a phone device, and page collection is then set to automatic.
		String appKey = getUmengAppKey(context);
		String channel = StatisticsHelper.getUmengChannel(context);
		String messageSecret = StatisticsHelper.getUmengMessageSecret(context);
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
			throw new NullPointerException("友盟id或渠道为空，请检查app.properties文件是否添加");
		}

		UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * 设置友盟debug模式的log
	 *
	 * @param debug 是否是debug模式
	 */
	public static void setupUmengLog(boolean debug) {
		UMConfigure.setLogEnabled(debug);
	}

	/**
	 * 友盟推送
	 *
	 * @param context
	 */
	public static void umengPushStatistics(Context context) {
		try {
			// The push class is looked up without being initialised, so an app built without the
			// push library skips starting push instead of failing.
			Class.forName("com.umeng.message.PushAgent", false, context.getClassLoader());
			startPushAgent(context);
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * umeng log上传
	 *
	 * @param context 上下文
	 */
	public static void uploadLog(Context context) {
		// Each file in the log directory is sent as one error report that begins with the device
		// info; a file is deleted only after its report call returns, and a file that cannot be
		// read stays for the next run.
		String logDirStr = Logger.getLogDir();
		File logDir = new File(logDirStr);
		if (!logDir.exists()) {
			return;
		}

		File[] files = logDir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}

		String deviceInfo = Logger.getDeviceInfo(context);
		for (int i = 0; i < files.length; i++) {
			StringBuilder sb = new StringBuilder().append(deviceInfo).append("\n");
			try {
				String logStr = sb.append(DeviceUtils.getFileStringBuffer(files[i])).toString();
				MobclickAgent.reportError(context, logStr);
			} catch (IOException e) {
				continue; // 如果读取不到，则不做处理，进入下一个循环
			}
			files[i].delete(); // 删除本次文件。
		}
	}


}

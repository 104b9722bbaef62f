/*
 * Static helpers that read app configuration and inspect the device. They cover a property lookup
 * that falls back from the bundled app.properties asset to manifest meta-data, a channel string
 * built from a statistics channel plus an optional suffix, install checks by package name, a
 * market-page launcher, a network check and a subscriber-id prefix test. Most helpers swallow
 * lookup failures and answer null or false instead of throwing. The channel suffix is static
 * process-wide state, so setChannelName must run before getChannel for the suffix to appear.
 */
package oms.mmc.pay.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oms.mmc.span.StatisticsHelper;
import oms.mmc.util.DeviceIdUtils;

public class AppUtils
{
	/**
	 * Suffix that getChannel appends. It stays empty until setChannelName stores "_" plus the
	 * given channel, so "vip" gives "_vip".
	 */
	public static String channelName = "";

	/**
	 * 获取app.properties里设置的属性值，没有时取meta-data里的值
	 */
	@Deprecated
	public static String getAppProperties(Context context, String key) {
		// Any IOException, including a missing app.properties asset, also skips the meta-data
		// fallback and returns null.
		try {
			Properties properties = new Properties();
			AssetManager am = context.getAssets();
			InputStream in = am.open("app.properties");
			properties.load(in);
			in.close();
			String value = properties.getProperty(key);
			// An empty or missing property falls through to the meta-data lookup. A non-empty
			// value is returned trimmed, so " x " becomes "x".
			if (!TextUtils.isEmpty(value)) {
				return value.trim();
			}

			value = getMetaData(context, key);
			if (!TextUtils.isEmpty(value)) {
				return value.trim();
			}
		} catch (IOException e) {}

		return null;
	}

	public static String getChannel(Context context) {
		// If setChannelName was never called this is just the statistics channel. After
		// setChannelName("a") it is that channel followed by "_a".
		return StatisticsHelper.getUmengChannel(context) + channelName;
	}

	@Deprecated
	public static String getMetaData(Context context, String key) {
		try {
			PackageManager manager = context.getPackageManager();
			// Bundle.getString gives null for an absent key or a non-string value, and any failure
			// of the package lookup also ends in null.
			Bundle meta = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (null != meta) {
				return meta.getString(key);
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getUniqueId(Context context) {
		return DeviceIdUtils.getUniqueId(context);
	}

	public static void goMark(Context context, String applicationName) {
		Uri uri = Uri.parse("market://details?id=" + applicationName);
		Intent market = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(market);
		} catch (Exception e) {
		}
	}

	public static void goMarkWeChat(Context context) {
		goMark(context, "com.tencent.mm");
	}

	public static boolean hasNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		// Gives true only when an active network exists and reports itself available; having no
		// active network gives false.
		if (netInfo != null && netInfo.isAvailable()) {
			// 网络设备可用
			return true;
		}
		return false;
	}

	/**
	 * 判断是否中国用户
	 */
	public static boolean isCN(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing permission or a null TelephonyManager throws here and is caught, and a
			// null subscriber id is skipped; both paths return false.
			String operator = telephonyManager.getSubscriberId();
			if (!TextUtils.isEmpty(operator)) {
				// The subscriber id is compared against a fixed list of five-digit prefixes, and
				// any other prefix returns false.
				if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007") || operator.startsWith("46001") || operator.startsWith("46003")) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 是否安装支付宝
	 */
	public static boolean isInstallAliPay(Context context) {
		return isInstallApp(context, "com.eg.android.AlipayGphone");
	}

	public static boolean isInstallApp(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Only whether getPackageInfo returns matters. NameNotFoundException leaves
			// packageInfo null, which means not installed.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return packageInfo != null;
	}

	public static boolean isInstallGooglePlay(Context context) {
		return isInstallApp(context, "com.android.vending");
	}

	public static boolean isInstallWeChat(Context context) {
		return isInstallApp(context, "com.tencent.mm");
	}

	public static void setChannelName(String channel) {
		// Replaces any earlier suffix rather than adding to it, and a null channel gives "_null".
		channelName = "_" + channel;
	}
}

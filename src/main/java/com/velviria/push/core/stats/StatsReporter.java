/*
 * Sends push show and click analytics events, each followed by device brand, model and SDK level
 * events. The isSystem flag prefixes the device events with "sy_" and picks the channel label of
 * the last event.
 */
package com.velviria.push.core.stats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import oms.mmc.span.StatisticsHelper;

public class StatsReporter {

	public static void click(Context context, boolean isSystem) {
		StatisticsHelper.onEvent(context, "base_push_click");
		reportDeviceInfo(context, isSystem);
	}


	public static void show(Context context, boolean isSystem) {
		StatisticsHelper.onEvent(context, "base_push_show");
		reportDeviceInfo(context, isSystem);
	}

	private static void reportDeviceInfo(Context context, boolean isSystem) {
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// The SDK level comes from an int, so this string is never empty and its check always
		// passes.
		String sdk = Build.VERSION.SDK_INT + "";
		if (!TextUtils.isEmpty(brand)) {
			StatisticsHelper.onEvent(context, (isSystem ? "sy_" : "") + "base_push_brand", brand);
		}
		if (!TextUtils.isEmpty(model)) {
			StatisticsHelper.onEvent(context, (isSystem ? "sy_" : "") + "base_push_model", model);
		}
		if (!TextUtils.isEmpty(sdk)) {
			StatisticsHelper.onEvent(context, (isSystem ? "sy_" : "") + "base_push_system", sdk);
		}
		StatisticsHelper.onEvent(context, "base_push_system_push", isSystem ? "系统渠道" : "正常渠道");
	}

}

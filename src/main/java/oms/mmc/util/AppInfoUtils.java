package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import oms.mmc.span.OnlineParamManager;
import oms.mmc.span.StatisticsHelper;

/**
 * App information kept for the pay and start-up screens. update() records the running app's
 * version, package and channel; getData() reads a value by key, from the online parameters when
 * they hold it (e.g. "activitybutton"), otherwise from what update() recorded.
 */
public class AppInfoUtils {

    private static final String PREFS = "mmc_app_info";

    public static void update(Activity activity) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("version_name", AppUtils.getVersionName(context))
                .putString("version_code", String.valueOf(AppUtils.getVersionCode(context)))
                .putString("package", context.getPackageName())
                .putString("channel", StatisticsHelper.getUmengChannel(context))
                .putLong("update_time", System.currentTimeMillis())
                .apply();
    }

    public static String getData(Context context, String key) {
        String value = null;
        try {
            value = OnlineParamManager.getInstance().getKey(context, key, "");
        } catch (Exception e) {
            // online parameters not set up yet
        }
        if (TextUtils.isEmpty(value)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            value = prefs.getString(key, "");
        }
        return value;
    }
}

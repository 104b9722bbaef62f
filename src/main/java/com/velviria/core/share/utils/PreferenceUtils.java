package com.velviria.core.share.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags of the share library, kept in their own preferences file.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "mmc_share_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}

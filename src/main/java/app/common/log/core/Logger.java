package app.common.log.core;

import android.util.Log;

/**
 * 日志输出（标签 "Almanac"）.
 */
public class Logger {

    private static final String TAG = "Almanac";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

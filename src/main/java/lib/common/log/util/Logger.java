package lib.common.log.util;

import android.util.Log;

/**
 * 日志输出（标签 "Almanac"）.
 */
public class Logger {

    private static final String TAG = "Almanac";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}

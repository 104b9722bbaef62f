package app.util.log.core;

import android.util.Log;

/**
 * 日志输出（标签 "Almanac"）.
 */
public class LogUtils {

    private static final String TAG = "Almanac";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

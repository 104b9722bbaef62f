package lib.base.util.log;

import android.util.Log;

/**
 * 日志输出（标签 "Almanac"）.
 */
public class BaseLine {

    private static final String TAG = "Almanac";

    private static String appTag = TAG;

    public static void setAppTag(String tag) {
        appTag = tag;
    }

    public static void i(String msg) {
        Log.i(appTag, msg);
    }

    public static void d(String msg) {
        Log.d(appTag, msg);
    }
}

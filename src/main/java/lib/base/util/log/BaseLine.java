package lib.base.util.log;

import android.util.Log;

/**
 * 日志输出（标签 "Almanac"）.
 */
public class BaseLine {

    private static final String TAG = "Almanac";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

// Stand-in for Highlight (hongyang, zhy.com.highlight), written from the app's calls:
// its log helper, which the app reached through the obfuscated name zhy.com.highlight.a.a.
package zhy.com.highlight.util;

import android.util.Log;

public final class L {

    private static final String TAG = "highlight";

    private L() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

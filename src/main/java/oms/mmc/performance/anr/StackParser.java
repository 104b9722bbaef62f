/*
 * Reduces the sampled stack text to one short label. In the first non-empty entry, it finds the
 * first line that starts with the current process name, or else falls back to the first line, and
 * returns the text inside that line's parentheses. The process name is looked up once through
 * ActivityManager and cached in static fields.
 */
package oms.mmc.performance.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class StackParser {
    private static boolean inited = false;
    private static String processName = null;

    public static String concernStackString(Context context, ThreadStackInfo dumpInfo) {
        String result = "";

        // Only the first non-empty entry is examined, because both paths below return. If there
        // are no entries or all are empty, "" is returned.
        for (String threadInfo : dumpInfo.threadStackEntries) {
            if (TextUtils.isEmpty(threadInfo)) {
                continue;
            }

            // find causing method
            String[] steps = threadInfo.split("\n");
            for (String step : steps) {
                String ret = extractConcernedFrame(context, step);
                if (ret != null) {
                    return ret;
                }
            }
            // just return the top entrance
            return stripParentheses(steps[0]);
        }

        return result;
    }

    private static String extractConcernedFrame(Context context, String frame) {
        // inited is set before the lookup, so a null result is cached and never retried. In that
        // case no frame matches and the first line is used instead.
        if (!inited) {
            inited = true;
            processName = currentProcessName(context);
        }

        // By default an Android process name is the package name, so frames whose class lives
        // under that package prefix match.
        if (processName != null && frame.startsWith(processName)) {
            return stripParentheses(frame);
        }

        return null;
    }

    private static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                if (processInfo != null && processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Returns the text between the first '(' and the first ')', so "a.b.C.run(C.java:10)" gives
     * "C.java:10". If either character is missing, the frame is returned unchanged.
     */
    private static String stripParentheses(String frame) {
        int start = frame.indexOf('(');
        int end = frame.indexOf(')');
        return start >= 0 && end >= 0 ? frame.substring(start + 1, end) : frame;
    }
}

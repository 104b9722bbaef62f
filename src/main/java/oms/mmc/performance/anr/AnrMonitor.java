/*
 * Times every message on the main thread by installing a LooperPrinter as the main Looper's
 * message logger. It receives slow cases back through reportAnr and saves those lasting more than
 * 5000 with a non-empty concerned frame as "anr" records through ReportManager. start needs
 * AppInfo.init to have set a context. stop detaches the printer, shuts it down and clears the
 * state, so start can run again later.
 */
package oms.mmc.performance.anr;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import oms.mmc.performance.AppInfo;
import oms.mmc.performance.ReportManager;
import oms.mmc.util.Logger;

import org.json.JSONObject;

public class AnrMonitor {
    private LooperPrinter looperPrinter;
    private boolean started;
    private Context context;

    private AnrMonitor() {
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static class AnrMonitorHolder {
        private static AnrMonitor instance = new AnrMonitor();
    }

    public static AnrMonitor getInstance() {
        return AnrMonitorHolder.instance;
    }

    /**
     * Called by LooperPrinter, after a message finishes, once it exceeds the 200 ms threshold and
     * has stack samples.
     */
    void reportAnr(ThreadStackInfo info) {
        info.concernStackString = StackParser.concernStackString(context, info);
        info.time = System.currentTimeMillis();

        // Records with no frame identified by StackParser are not saved, and neither are those
        // with timeCost of 5000 or less. The full sampled stack text is stored, not just the
        // concerned frame.
        if (!TextUtils.isEmpty(info.concernStackString) && info.timeCost > 5000) {
            JSONObject anrParams = ReportManager.getInstance().getAnrParams(info.timeCost, info.timeStart, info.timeEnd, info.stackSb.toString());
            ReportManager.getInstance().saveLogData(anrParams);
            String logData = ReportManager.getInstance().getLogData();
        }
    }

    /**
     * 开始监听主线程
     */
    public void start() {
        if (started) {
            return;
        }
        if (AppInfo.getInstance().getContext() == null) {
            Logger.e("QPMAnrHandler", "start fail, context is null");
            return;
        }
        context = AppInfo.getInstance().getContext();
        if (looperPrinter == null) {
            looperPrinter = new LooperPrinter();
        }
        started = true;
        // Replaces any message logger already set on the main Looper.
        Looper.getMainLooper().setMessageLogging(looperPrinter);
    }

    /**
     * 停止监听主线程
     */
    public void stop() {
        if (!started) {
            return;
        }
        Looper.getMainLooper().setMessageLogging(null);
        if (looperPrinter != null) {
            looperPrinter.shutDown();
            looperPrinter = null;
        }
        started = false;
        context = null;
    }
}

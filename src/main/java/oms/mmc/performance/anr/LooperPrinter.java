/*
 * Looper calls println once before and once after each message it dispatches. isValid alternates
 * so that the first call starts timing and stack sampling through StackDumper, and the second call
 * measures the elapsed time. If more than 200 ms of wall time passed and samples exist for that
 * window, the samples and timings go to AnrMonitor as a ThreadStackInfo. Sampling stops after
 * every message either way.
 */
package oms.mmc.performance.anr;

import android.os.SystemClock;
import android.util.Printer;

import java.util.ArrayList;

class LooperPrinter implements Printer {
    private long startTime = 0;
    private long startThreadTime = 0;
    private boolean isValid = false;
    private StackDumper mStackDumper;

    public LooperPrinter() {
        mStackDumper = new StackDumper();
        mStackDumper.init();
    }

    /**
     * The check is strictly greater than: 201 ms counts as a timeout and 200 ms does not.
     */
    private boolean isTimeout(long actualTime) {
        return (actualTime - startTime) > 200;
    }

    @Override
    public void println(String x) {
        // start to dump for every message execution
        if (!isValid) {
            startTime = System.currentTimeMillis();
            // Thread CPU time is captured alongside wall time so that ThreadStackInfo receives
            // both pairs of timestamps.
            startThreadTime = SystemClock.currentThreadTimeMillis();
            isValid = true;
            mStackDumper.startDump();
        } else {
            final long finishTime = System.currentTimeMillis();
            final long finishThreadTime = SystemClock.currentThreadTimeMillis();
            isValid = false;
            // Timeout:
            if (isTimeout(finishTime)) {
                // Only samples taken between this message's start and finish are returned.
                ArrayList<String> entries = mStackDumper.getThreadStackEntries(startTime, finishTime);
                if (entries.size() > 0) {
                    ThreadStackInfo info = ThreadStackInfo.newInstance()
                        .setMainThreadTimeCost(startTime, finishTime, startThreadTime, finishThreadTime)
                        .setThreadStackEntries(entries).flushString();

                    AnrMonitor.getInstance().reportAnr(info);
                }
            }
            // Runs whether or not a timeout was reported, so the dumper is reset before the next
            // message starts.
            mStackDumper.stopDump();
        }
    }

    public void shutDown() {
        mStackDumper.shutDown();
    }

}

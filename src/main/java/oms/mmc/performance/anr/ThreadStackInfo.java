package oms.mmc.performance.anr;

import java.util.ArrayList;

/**
 * One slow main-thread message: its wall and thread time, the main-thread stacks sampled while it
 * ran, and (filled in by {@link AnrMonitor}) the frame of the app it points at.
 */
class ThreadStackInfo {
    long timeStart;
    long timeEnd;
    long timeCost;
    long threadTimeCost;
    long time;
    String concernStackString;
    ArrayList<String> threadStackEntries = new ArrayList<String>();
    StringBuilder stackSb = new StringBuilder();

    static ThreadStackInfo newInstance() {
        return new ThreadStackInfo();
    }

    ThreadStackInfo setMainThreadTimeCost(long start, long end, long threadStart, long threadEnd) {
        timeStart = start;
        timeEnd = end;
        timeCost = end - start;
        threadTimeCost = threadEnd - threadStart;
        return this;
    }

    ThreadStackInfo setThreadStackEntries(ArrayList<String> entries) {
        threadStackEntries = entries;
        return this;
    }

    /** Joins the sampled stacks into {@link #stackSb}, one sample after another. */
    ThreadStackInfo flushString() {
        stackSb = new StringBuilder();
        stackSb.append("cost:").append(timeCost).append("ms, thread cost:").append(threadTimeCost).append("ms\n");
        for (String entry : threadStackEntries) {
            stackSb.append(entry).append('\n');
        }
        return this;
    }
}

package oms.mmc.performance.anr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Samples the main thread's stack on a background thread while a message runs: the first sample
 * after {@link #SAMPLE_DELAY} ms, then every {@link #SAMPLE_INTERVAL} ms until {@link #stopDump()}.
 * Each sample is one frame a line ({@code StackTraceElement.toString()}), kept with its time; at
 * most {@link #MAX_ENTRIES} are kept.
 */
class StackDumper {
    private static final long SAMPLE_DELAY = 160;
    private static final long SAMPLE_INTERVAL = 300;
    private static final int MAX_ENTRIES = 100;

    private final LinkedHashMap<Long, String> entries = new LinkedHashMap<Long, String>();
    private HandlerThread thread;
    private Handler handler;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append('\n');
            }
            synchronized (entries) {
                if (entries.size() >= MAX_ENTRIES) {
                    Long first = entries.keySet().iterator().next();
                    entries.remove(first);
                }
                entries.put(System.currentTimeMillis(), sb.toString());
            }
            if (handler != null) {
                handler.postDelayed(this, SAMPLE_INTERVAL);
            }
        }
    };

    void init() {
        thread = new HandlerThread("anr-stack-dumper");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void startDump() {
        if (handler != null) {
            handler.removeCallbacks(sampler);
            handler.postDelayed(sampler, SAMPLE_DELAY);
        }
    }

    void stopDump() {
        if (handler != null) {
            handler.removeCallbacks(sampler);
        }
    }

    /** The samples taken between the two times, oldest first. */
    ArrayList<String> getThreadStackEntries(long startTime, long endTime) {
        ArrayList<String> result = new ArrayList<String>();
        synchronized (entries) {
            for (Map.Entry<Long, String> entry : entries.entrySet()) {
                if (entry.getKey() >= startTime && entry.getKey() <= endTime) {
                    result.add(entry.getValue());
                }
            }
        }
        return result;
    }

    void shutDown() {
        stopDump();
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        handler = null;
    }
}

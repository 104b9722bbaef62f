/*
 * Measures the time since construction, or since a start set with setStartTime, on the
 * elapsedRealtime clock, which keeps counting during deep sleep and ignores wall-clock changes,
 * and formats it as text in the chosen unit.
 */
package app.device;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DurationTimer {
    private long startTime;
    private final TimeUnit timeUnit;

    public DurationTimer(TimeUnit timeUnit) {
        this.startTime = SystemClock.elapsedRealtime();
        this.timeUnit = timeUnit;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String duration() {
        long duration = SystemClock.elapsedRealtime() - this.startTime;
        try {
            // Only spans from zero up to 24 hours are formatted; anything else, such as a start
            // set in the future, gives "0".
            if (duration >= 0L && duration <= (long) 24 * 60 * 60 * 1000) {
                float durationFloat = duration;
                // Units other than seconds, minutes and hours leave the value in milliseconds.
                // E.g. 90000 ms in MINUTES gives 1.5, printed as "1.500".
                if (this.timeUnit != TimeUnit.MILLISECONDS) {
                    if (this.timeUnit == TimeUnit.SECONDS) {
                        durationFloat = (float) duration / 1000F;
                    } else if (this.timeUnit == TimeUnit.MINUTES) {
                        durationFloat = (float) duration / 1000F / 60F;
                    } else if (this.timeUnit == TimeUnit.HOURS) {
                        durationFloat = (float) duration / 1000F / 60F / 60F;
                    }
                }
                if (durationFloat < 0) {
                    return String.valueOf(0);
                }
                return String.format(Locale.CHINA, "%.3f", durationFloat);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(0);
        }
        return String.valueOf(0);
    }
}

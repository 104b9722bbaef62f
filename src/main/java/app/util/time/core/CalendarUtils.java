package app.util.time.core;

import java.util.Calendar;

/**
 * 日期比较.
 */
public class CalendarUtils {

    /**
     * 两个日期是否同年同月同日.
     */
    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}

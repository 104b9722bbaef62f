package lib.common.date.util;

import java.util.Calendar;

/**
 * 月历网格的日期计算.
 */
public class CalendarUtils {

    /**
     * 该月 1 日在以 weekBegin 开头的一周里的位置，即月历第一行要补的上月天数（0..6）.
     *
     * @param calendar  该月的任一天
     * @param weekBegin 一周的第一天（Calendar.SUNDAY .. Calendar.SATURDAY）
     */
    public static int getIndexDayInWeekOfMonth(Calendar calendar, int weekBegin) {
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return (first.get(Calendar.DAY_OF_WEEK) - weekBegin + 7) % 7;
    }

    /**
     * 该月最后一天之后到这一周结束的天数，即月历最后一行要补的下月天数（0..6）.
     *
     * @param calendar  该月的任一天
     * @param weekBegin 一周的第一天（Calendar.SUNDAY .. Calendar.SATURDAY）
     */
    public static int getLastDayInWeekOfMonth(Calendar calendar, int weekBegin) {
        Calendar last = (Calendar) calendar.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        return (weekBegin + 6 - last.get(Calendar.DAY_OF_WEEK) + 7) % 7;
    }
}

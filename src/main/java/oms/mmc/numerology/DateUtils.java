package oms.mmc.numerology;

import java.util.Calendar;

/**
 * 历法用的日期工具：农历互换、闰月、按日计算的日期差。
 */
public class DateUtils {

    /** 公历转农历，同 {@link LunarConverter#solarToLundar(Calendar)} */
    public static Lunar solarToLundar(Calendar solar) {
        return LunarConverter.solarToLundar(solar);
    }

    /** 农历转公历（当日 0 点），月份 1..12，闰月为月份 + 12，同 {@link LunarConverter#lunarToSolar(int, int, int)} */
    public static Calendar lundarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
        return LunarConverter.lunarToSolar(lunarYear, lunarMonth, lunarDay);
    }

    /** 农历某年的闰月（1..12），无闰月为 0 */
    public static int getLunarLeapMonth(int lunarYear) {
        return LunarConverter.leapMonth(lunarYear);
    }

    /**
     * 两个日期相差的天数，只看各自的年月日（end - start）：第 10 天到第 12 天为 2，end 在前为负数。
     */
    public static long daysBetween(Calendar start, Calendar end) {
        return (long) dayNumber(end) - dayNumber(start);
    }

    /** 返回只含年月日（时分秒毫秒清零）的新 Calendar，参数不变 */
    public static Calendar getDatePart(Calendar calendar) {
        Calendar copy = (Calendar) calendar.clone();
        removeHMSDatePart(copy);
        return copy;
    }

    /** 把参数的时分秒毫秒清零 */
    public static void removeHMSDatePart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static int dayNumber(Calendar calendar) {
        return LunarConverter.epochDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}

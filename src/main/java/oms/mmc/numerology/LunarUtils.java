package oms.mmc.numerology;

import java.util.Calendar;

/**
 * 农历的便捷入口。
 */
public class LunarUtils {

    public static Lunar solarToLundar(Calendar solar) {
        return LunarConverter.solarToLundar(solar);
    }

    public static Lunar solarToLunar(Calendar solar) {
        return LunarConverter.solarToLundar(solar);
    }

    /** 公历年月日（月份 1..12）当日 0 点的农历 */
    public static Lunar solarToLundar(int year, int month, int day) {
        return LunarConverter.solarToLundar(toCalendar(year, month, day));
    }

    /** 公历年月日（月份 1..12）当日 0 点，默认时区 */
    public static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar;
    }
}

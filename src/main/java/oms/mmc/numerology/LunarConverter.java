package oms.mmc.numerology;

import java.util.Calendar;

/**
 * 公历与农历互换，并排出年、月、日、时四柱。
 *
 * <p>Lunar months are numbered 1..12; a leap month is month + 12 (闰二月 = 14). The lunar date
 * follows the civil date of the Calendar's fields; the pillars follow {@link Lunar}'s rules: the
 * year turns at 立春, the month at each 节 (both at the exact moment, the Calendar's wall clock
 * read as Beijing time), the day at 23:00, and the hour is the two-hour 时辰 whose 子时 starts at
 * 23:00.
 */
public class LunarConverter {

    /** First lunar year of {@link #LUNAR_INFO} */
    private static final int MIN_YEAR = 1899;
    /** Last lunar year of {@link #LUNAR_INFO} */
    private static final int MAX_YEAR = 2100;
    /** 正月初一 of {@link #MIN_YEAR}: 1899-02-10 */
    private static final int BASE_EPOCH_DAY = epochDay(1899, 2, 10);
    /** 1949-10-01 was a 甲子 day */
    private static final int JIAZI_EPOCH_DAY = epochDay(1949, 10, 1);

    /**
     * One entry a lunar year, 1899..2100: bits 15..4 are months 1..12 (1 = 30 days, 0 = 29 days),
     * bits 3..0 the leap month (0 = none) and bit 16 the length of the leap month (1 = 30 days).
     * The leap month follows the regular month of the same number. The years agree with the
     * calendar computed from the true new moons and principal terms at UTC+8 (the rule of
     * GB/T 33661-2017); 1914-1920 keep the calendars of their time, which were reckoned at
     * Beijing local mean time, and 2057, whose new moon of September 28/29 falls within seconds of
     * midnight, keeps the published calendar (八月大, 九月初一 = 2057-09-29).
     */
    private static final int[] LUNAR_INFO = {
            0x0ab50, // 1899
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
            0x0d520, // 2100
    };

    /** 公历（含时分）转农历及四柱 */
    public static Lunar solarToLundar(Calendar solar) {
        int year = solar.get(Calendar.YEAR);
        int month = solar.get(Calendar.MONTH) + 1;
        int day = solar.get(Calendar.DAY_OF_MONTH);
        int hour = solar.get(Calendar.HOUR_OF_DAY);
        int minute = solar.get(Calendar.MINUTE);
        int second = solar.get(Calendar.SECOND);
        int epochDay = epochDay(year, month, day);

        // ---- lunar date of the civil day
        int offset = epochDay - BASE_EPOCH_DAY;
        if (offset < 0) {
            throw new IllegalArgumentException("date before the lunar table (1899-02-10): " + year + "-" + month + "-" + day);
        }
        int lunarYear = MIN_YEAR;
        int yearDays = yearDays(lunarYear);
        while (offset >= yearDays) {
            offset -= yearDays;
            lunarYear++;
            if (lunarYear > MAX_YEAR) {
                throw new IllegalArgumentException("date after the lunar table (lunar 2100): " + year + "-" + month + "-" + day);
            }
            yearDays = yearDays(lunarYear);
        }
        int leap = leapMonth(lunarYear);
        int lunarMonth = 0;
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) {
                lunarMonth = m;
                break;
            }
            offset -= days;
            if (m == leap) {
                days = leapDays(lunarYear);
                if (offset < days) {
                    lunarMonth = m + 12;
                    break;
                }
                offset -= days;
            }
        }
        int lunarDay = offset + 1;

        // ---- pillars; the wall clock is read as Beijing time to meet the solar terms
        long beijingMillis = ((long) epochDay * 86400L + hour * 3600L + minute * 60L + second) * 1000L
                - SolarTerms.BEIJING_OFFSET_MILLIS;

        int pillarYear = beijingMillis >= SolarTerms.termTime(year, 2) ? year : year - 1;
        int cyclicalYear = Lunar.mod(pillarYear - 4, 60);

        // the latest 节 (even term index) at or before the moment; the 大雪 of the year before
        // covers early January
        int monthBranch = 0;
        for (int jie = 22; jie >= 0; jie -= 2) {
            if (beijingMillis >= SolarTerms.termTime(year, jie)) {
                monthBranch = (jie / 2 + 1) % 12;
                break;
            }
        }
        int yinStem = (Lunar.getTianGanIndex(cyclicalYear) % 5) * 2 + 2;
        int monthStem = (yinStem + Lunar.mod(monthBranch - 2, 12)) % 10;
        int cyclicalMonth = cyclical(monthStem, monthBranch);

        int dayNumber = hour >= 23 ? epochDay + 1 : epochDay;
        int cyclicalDay = Lunar.mod(dayNumber - JIAZI_EPOCH_DAY, 60);

        int hourBranch = Lunar.getLunarTime(hour) % 12;
        int hourStem = ((Lunar.getTianGanIndex(cyclicalDay) % 5) * 2 + hourBranch) % 10;
        int cyclicalTime = cyclical(hourStem, hourBranch);

        return new Lunar(lunarYear, lunarMonth, lunarDay, Lunar.getLunarTime(hour), cyclicalYear, cyclicalMonth,
                cyclicalDay, cyclicalTime);
    }

    /** 同 {@link #solarToLundar(Calendar)} */
    public static Lunar solarToLunar(Calendar solar) {
        return solarToLundar(solar);
    }

    /** 同 {@link #solarToLundar(Calendar)} */
    public static Lunar toLunar(Calendar solar) {
        return solarToLundar(solar);
    }

    /**
     * 农历转公历（当日 0 点，默认时区）。
     *
     * <p>A month above 12 is the leap month (month - 12); if that year has no such leap month the
     * regular month is used. A month below 1 counts as 正月. A day past the end of the month is the
     * month's last day.
     *
     * @param lunarYear  农历年 1899..2100
     * @param lunarMonth 农历月 1..12，闰月为月份 + 12
     * @param lunarDay   农历日 1..30
     */
    public static Calendar lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
        if (lunarYear < MIN_YEAR || lunarYear > MAX_YEAR) {
            throw new IllegalArgumentException("lunar year outside 1899..2100: " + lunarYear);
        }
        boolean isLeap = false;
        int month = lunarMonth;
        if (month > 12) {
            month -= 12;
            isLeap = month == leapMonth(lunarYear);
        }
        if (month < 1) {
            month = 1;
        }
        if (month > 12) {
            month = 12;
        }
        int offset = 0;
        for (int y = MIN_YEAR; y < lunarYear; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(lunarYear);
        for (int m = 1; m < month; m++) {
            offset += monthDays(lunarYear, m);
            if (m == leap) {
                offset += leapDays(lunarYear);
            }
        }
        int length = monthDays(lunarYear, month);
        if (isLeap) {
            offset += length;
            length = leapDays(lunarYear);
        }
        int day = Math.max(1, Math.min(lunarDay, length));
        int[] ymd = civilFromEpochDay(BASE_EPOCH_DAY + offset + day - 1);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(ymd[0], ymd[1] - 1, ymd[2], 0, 0, 0);
        return calendar;
    }

    // ------------------------------------------------------------------ table access

    /** 农历某年的闰月 1..12，无闰月（或超出表的范围）为 0 */
    static int leapMonth(int lunarYear) {
        if (lunarYear < MIN_YEAR || lunarYear > MAX_YEAR) {
            return 0;
        }
        return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
    }

    private static int leapDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) {
            return 0;
        }
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int lunarYear, int month) {
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int lunarYear) {
        int days = leapDays(lunarYear);
        for (int m = 1; m <= 12; m++) {
            days += monthDays(lunarYear, m);
        }
        return days;
    }

    // ------------------------------------------------------------------ day numbers

    /** 天干、地支序号合成干支序号（两者奇偶须相同） */
    private static int cyclical(int stem, int branch) {
        return Lunar.mod(6 * stem - 5 * branch, 60);
    }

    /** Days from 1970-01-01 of a Gregorian date (proleptic) */
    static int epochDay(int year, int month, int day) {
        int y = month <= 2 ? year - 1 : year;
        int era = (y >= 0 ? y : y - 399) / 400;
        int yoe = y - era * 400;
        int mp = (month + 9) % 12;
        int doy = (153 * mp + 2) / 5 + day - 1;
        int doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    /** Gregorian {year, month 1..12, day} of a day number from 1970-01-01 */
    static int[] civilFromEpochDay(int epochDay) {
        int z = epochDay + 719468;
        int era = (z >= 0 ? z : z - 146096) / 146097;
        int doe = z - era * 146097;
        int yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        int doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        int mp = (5 * doy + 2) / 153;
        int day = doy - (153 * mp + 2) / 5 + 1;
        int month = mp < 10 ? mp + 3 : mp - 9;
        int year = yoe + era * 400 + (month <= 2 ? 1 : 0);
        return new int[]{year, month, day};
    }
}

package oms.mmc.numerology;

import java.util.Calendar;

/**
 * 排大运。
 *
 * <p>The great-luck pillars follow the month pillar: forward (顺排) for a man born in a yang year
 * (年干 甲丙戊庚壬) and a woman born in a yin year, backward (逆排) otherwise. The first period starts
 * after the time from birth to the next 节 (forward) or from the previous 节 to birth (backward),
 * counted at three days to a year (one day = four months, one 时辰 = ten days), i.e. that time
 * multiplied by 120. Each period lasts ten years.
 *
 * <p>Gender: 1 = male, anything else = female (as the contacts store it).
 */
public class DaYunCalculator {

    /** 大运的步数 */
    private static final int DAYUN_COUNT = 8;
    /** 三天折一年：出生到节的时长乘 120 即为起运的时长 */
    private static final long AGE_FACTOR = 120L;

    private final int[] daYunYears = new int[DAYUN_COUNT];
    private final int[] daYunCyclicaYears = new int[DAYUN_COUNT];

    /**
     * @param lunar  命盘（出生时刻的农历及四柱）
     * @param gender 1 男，其余为女
     */
    public DaYunCalculator(Lunar lunar, int gender) {
        boolean yangYear = Lunar.getTianGanIndex(lunar.getCyclicalYear()) % 2 == 0;
        boolean male = gender == 1;
        boolean forward = yangYear == male;

        Calendar birth = getBirthCalendar(lunar);
        long birthMillis = birth.getTimeInMillis();
        long spanMillis = forward ? getNextJieMillis(birth) - birthMillis : birthMillis - getPreviousJieMillis(birth);

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(birthMillis + spanMillis * AGE_FACTOR);
        int startYear = start.get(Calendar.YEAR);

        int step = forward ? 1 : -1;
        for (int i = 0; i < DAYUN_COUNT; i++) {
            daYunYears[i] = startYear + 10 * i;
            daYunCyclicaYears[i] = ((lunar.getCyclicalMonth() + step * (i + 1)) % 60 + 60) % 60;
        }
    }

    /**
     * 每步大运开始的公历年，共 8 步，相邻两步相差 10 年
     */
    public int[] getDaYunYears() {
        return daYunYears.clone();
    }

    /**
     * 每步大运的干支序号 0..59（0 = 甲子），与 {@link #getDaYunYears()} 一一对应
     */
    public int[] getDaYunCyclicaYears() {
        return daYunCyclicaYears.clone();
    }

    /**
     * 出生时刻（公历，默认时区）。Lunar keeps the lunar date, which follows the civil date, and the
     * 时辰, so the hour is taken at the middle of the 时辰: 子 (0 点) 0:30, 丑 2:00 ... 亥 22:00,
     * 晚子 23:30.
     */
    private static Calendar getBirthCalendar(Lunar lunar) {
        Calendar birth = LunarConverter.lunarToSolar(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
        int time = lunar.getLunarTime();
        int hour;
        int minute = 0;
        if (time <= 0) {
            hour = 0;
            minute = 30;
        } else if (time >= 12) {
            hour = 23;
            minute = 30;
        } else {
            hour = time * 2;
        }
        birth.set(Calendar.HOUR_OF_DAY, hour);
        birth.set(Calendar.MINUTE, minute);
        birth.set(Calendar.SECOND, 0);
        birth.set(Calendar.MILLISECOND, 0);
        return birth;
    }

    /** 出生后的第一个节（交节时刻在出生之后） */
    private static long getNextJieMillis(Calendar birth) {
        long birthMillis = birth.getTimeInMillis();
        int year = birth.get(Calendar.YEAR);
        for (int y = year; y <= year + 1; y++) {
            for (int jie = 0; jie < 24; jie += 2) {
                long millis = Lunar.getSolarTermCalendar(y, jie).getTimeInMillis();
                if (millis > birthMillis) {
                    return millis;
                }
            }
        }
        return birthMillis;
    }

    /** 出生前的最后一个节（交节时刻不晚于出生，与月柱换月的规则一致） */
    private static long getPreviousJieMillis(Calendar birth) {
        long birthMillis = birth.getTimeInMillis();
        int year = birth.get(Calendar.YEAR);
        for (int y = year; y >= year - 1; y--) {
            for (int jie = 22; jie >= 0; jie -= 2) {
                long millis = Lunar.getSolarTermCalendar(y, jie).getTimeInMillis();
                if (millis <= birthMillis) {
                    return millis;
                }
            }
        }
        return birthMillis;
    }
}

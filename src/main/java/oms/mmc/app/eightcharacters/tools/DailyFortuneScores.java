/*
 * Scores a person's day for money, enterprise and love by comparing that person's day stem with
 * today's day stem through ShiShenCalculator, then shifting each score by the lunar day.
 * getYunShiDayZhengTiScore stores the person's and today's stem and branch indices in static
 * fields, and every other scoring method reads them, so it must run before yunShiDayMoneyScore,
 * yunShiDayEnterpriseScore or yunShiDayLoveScore is called alone. Each score is a table lookup by
 * the ShiShen index, optionally passed through adjustByDay, and the overall score is their integer
 * mean.
 */
package oms.mmc.app.eightcharacters.tools;

import java.lang.reflect.Array;
import java.util.Calendar;

import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.ShiShenCalculator;

public class DailyFortuneScores {
    /**
     * Person's indices: row 0 holds TianGan indices and row 1 DiZhi indices, with columns for
     * year, month, day and hour. Only getYunShiDayZhengTiScore sets it.
     */
    private static int[][] baziIndices;
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Ten entries, looked up by the ShiShen index of the day, as are the other score tables.
     */
    private static final int[] enterpriseScores = {65, 60, 50, 55, 85, 80, 95, 90, 75, 70};
    private static final int[][] loveScores = {
            {55, 50, 80, 85, 95, 90, 75, 70, 65, 60},
            {75, 70, 60, 65, 55, 50, 95, 90, 85, 80}
    };
    private static final int[] moneyScores = {55, 50, 60, 65, 95, 90, 85, 80, 75, 70};
    private static int[][] todayBaziIndices;

    /**
     * Entry i is the ShiShen index of the week's day i (0 = Monday) against the person's day stem.
     * Subtracting the weekday from today's day stem gives Monday's stem, and adding 10 keeps the
     * sum non-negative before % 10. For example, today's stem 1 on a Saturday (5) gives base -4,
     * so Monday maps to 6 and Saturday maps back to 1.
     */
    private static int[] getWeekShiShenIndices() {
        int day = getWeekDay();
        int baseTianGan = todayBaziIndices[0][2] - day;
        int[] indices = new int[7];
        for (int i = 0; i < 7; i++) {
            int jiaziIdx = ((baseTianGan + i) + 10) % 10;
            indices[i] = ShiShenCalculator.getShiShenIndex(baziIndices[0][2], jiaziIdx);
        }
        return indices;
    }

    /**
     * Same layout as baziIndices, built for the current moment from getTodayLunar.
     */
    private static int[][] getTodayGanZhiIndices() {
        Lunar lunar = getTodayLunar();
        int[] ganzhis = {lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getCyclicalTime()};
        int[][] indices = (int[][]) Array.newInstance(Integer.TYPE, 2, 4);
        for (int i = 0; i < 4; i++) {
            indices[0][i] = Lunar.getTianGanIndex(ganzhis[i]);
            indices[1][i] = Lunar.getDiZhiIndex(ganzhis[i]);
        }
        return indices;
    }

    private static Lunar getTodayLunar() {
        return DateUtils.solarToLundar(Calendar.getInstance());
    }

    private static int[][] getGanZhiIndices(Lunar lunar) {
        int[] ganzhis = {lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getCyclicalTime()};
        int[][] indices = (int[][]) Array.newInstance(Integer.TYPE, 2, 4);
        for (int i = 0; i < 4; i++) {
            indices[0][i] = Lunar.getTianGanIndex(ganzhis[i]);
            indices[1][i] = Lunar.getDiZhiIndex(ganzhis[i]);
        }
        return indices;
    }

    // Shifts the score up or down by the lunar day modulo 5, depending on the score type
    private static int adjustByDay(int score, int type) {
        // Lunar day 17 gives moduloFive 2. Type 1 (odd day) adds it. Type 2 adds only on even
        // days, so it subtracts it here. Type 3 checks 17 % 10 = 7, which is not below 5, so it
        // subtracts it. Any other type returns the score unchanged.
        int lunarDay = Lunar.getInstance().getLunarDay();
        int moduloFive = lunarDay % 5;
        int moduloTen = lunarDay % 10;
        int parity = lunarDay % 2;
        if (type == 1) {
            if (parity == 1) {
                return score + moduloFive;
            }
        } else if (type == 2) {
            if (parity != 1) {
                return score + moduloFive;
            }
        } else {
            if (type != 3) {
                return score;
            }
            if (moduloTen < 5) {
                return score + moduloFive;
            }
        }
        return score - moduloFive;
    }

    public static int getWeekDay() {
        // Converts Calendar's 1 (Sunday) .. 7 (Saturday) to 0 = Monday .. 6 = Sunday, e.g. Sunday
        // gives (1 + 5) % 7 = 6. The current date is read on each call.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public static int getYunShiDayZhengTiScore(Lunar lunar, int sex) {
        baziIndices = getGanZhiIndices(lunar);
        todayBaziIndices = getTodayGanZhiIndices();
        // Values above 1 become 1 before the love score maps them to a table row.
        if (sex > 1) {
            sex = 1;
        }
        // Each part is called with 1 so adjustByDay applies. Integer division drops the remainder,
        // e.g. 82 + 78 + 78 = 238 gives 79.
        return (yunShiDayMoneyScore(1) + yunShiDayEnterpriseScore(1) + yunShiDayLoveScore(sex, 1)) / 3;
    }

    public static int yunShiDayEnterpriseScore(int i) {
        // Only today's entry is used, because index getWeekDay() wraps back to today's own day
        // stem.
        int score = enterpriseScores[getWeekShiShenIndices()[getWeekDay()]];
        // Any i other than 1 returns the raw table score.
        return i != 1 ? score : adjustByDay(score, 3);
    }

    public static int yunShiDayLoveScore(int sex, int i) {
        // Swaps 1 and 0, so sex 1 reads loveScores[0] and sex 0 reads loveScores[1]. Larger values
        // are clamped to row 1.
        if (sex == 1) {
            sex = 0;
        } else if (sex == 0) {
            sex = 1;
        }
        int sex2 = sex;
        if (sex2 > 1) {
            sex2 = 1;
        }
        int score = loveScores[sex2][getWeekShiShenIndices()[getWeekDay()]];
        return i != 1 ? score : adjustByDay(score, 2);
    }

    public static int yunShiDayMoneyScore(int i) {
        int score = moneyScores[getWeekShiShenIndices()[getWeekDay()]];
        return i != 1 ? score : adjustByDay(score, 1);
    }
}

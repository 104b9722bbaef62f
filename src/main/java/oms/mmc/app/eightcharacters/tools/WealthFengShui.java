/*
 * Derives wealth-luck indicators from Chinese calendar data. getCaiyunXianTian and
 * getCaiyunXianTianId combine three private scores taken from a Lunar date: day-master strength, a
 * count of certain ten-god codes among the hidden stems, and how the day stem's element relates to
 * a given yongshen. They return either a row of wealthStateTable or a code string.
 * getCaiYunDayStar maps each day of the current Monday-to-Sunday week to a palace row through the
 * day's stem and branch, and getJiuGongFeixing builds a 3×3 grid of the numbers 1 to 9 from a day
 * count since a solar-term anchor. The static tables are only read, and results depend on the
 * arguments and the system clock.
 */
package oms.mmc.app.eightcharacters.tools;

import com.velviria.alg.huangli.core.HuangLiFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.eightcharacters.factory.BaziFactory;
import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;

/**
 * 飞星算法
 */
public class WealthFengShui {
    /**
     * Ten sub-tables, so num must be 0 to 9 or indexing fails. Each sub-table has six rows and row
     * j is reported as starOrder[j]. Values 0 to 9 match a day stem index, and values 10 to 21
     * match a branch index plus 10, so stems and branches share one table; the last row {-1}
     * matches no stem or shifted branch.
     */
    private final static int[][][] palaceStarTable = {
            {{17, 11}, {14, 10}, {15},
                    {4}, {12, 15, 18}, {-1}},
            {{14, 20}, {17, 11}, {4},
                    {15}, {12, 15, 18}, {-1}},
            {{19}, {18}, {6},
                    {7}, {15, 20, 11}, {-1}},
            {{18}, {19}, {7},
                    {8}, {15, 20, 11}, {-1}},
            {{21}, {10}, {9},
                    {8}, {14, 18, 11}, {-1}},
            {{10}, {21}, {8},
                    {9}, {14, 18, 11}, {-1}},
            {{13}, {12}, {1},
                    {0}, {14, 17, 8}, {-1}},
            {{12}, {13}, {0},
                    {1}, {14, 17, 8}, {-1}},
            {{15}, {16}, {2},
                    {3}, {12, 17, 20}, {-1}},
            {{16}, {15}, {3},
                    {4}, {12, 17, 20}, {-1}},
    };
    //是否身旺，是否财旺，是否财喜用，对应不同的财旺状态
    private final static int[][] wealthStateTable = {
            {0, 1, 0},
            {0, 1, 1},
            {0, 1, -1},
            {0, 0, 0},
            {0, 0, 1},
            {0, 0, -1},
            {1, 0, 1},
            {1, 0, 0},
            {1, 0, -1},
            {1, 1, 1},
            {1, 1, 0},
            {1, 1, -1},
    };
    /**
     * Converts a palace row position into the value reported per day, so row 0 gives 5 and row 5
     * gives 0.
     */
    private final static int[] starOrder = {5, 4, 3, 2, 1, 0};

    /**
     * Returns 1, 0 or -1. xi is the WUXING entry at the position where WUXING_XIANGKE equals
     * yongshen; if several positions match, the last one wins, and if none matches xi stays 0. The
     * element at WUXING_XIANGKE[day stem element] is then compared first with yongshen and then
     * with xi.
     */
    private static int getYongShenScore(Lunar lunar, int yongshen) {
        //1. 寻找喜忌神,根据喜用神得到忌神
        int day = lunar.getCyclicalDay();
        // The day's stem is the one every comparison below is measured against.
        int rightGan = Lunar.getTianGanIndex(day);

        int tianganWuxing = BaziFactory.TIAGNGAN_WUXING[rightGan];
        int[] wuxingXiangke = BaziFactory.WUXING_XIANGKE;
        int[] wuxingXiangsheng = BaziFactory.WUXING_XIANGSHENG;
        int xi = 0;
        // Same lookup as getJishenIndex, inlined here.
        for (int i = 0; i < wuxingXiangke.length; i++) {
            if (yongshen == wuxingXiangke[i]) {
                xi = BaziFactory.WUXING[i];
            }
        }
        // The yongshen test comes first, so if xi happens to equal yongshen the result is 1 rather
        // than 0.
        if (wuxingXiangke[tianganWuxing] == yongshen) {
            return 1;//财旺运
        } else if (wuxingXiangke[tianganWuxing] == xi) {
            return 0;//晕运
        } else {
            return -1;//无财运
        }
    }

    /**
     * Looks up the hidden stems of the year, month, day and time branches and turns each into a
     * ten-god code relative to the day stem. It counts the codes equal to 4 or 5 and returns 1
     * when there are at least four, otherwise 0.
     */
    private static int getWealthStarScore(Lunar lunar) {
        int day = lunar.getCyclicalDay();
        int rightGan = Lunar.getTianGanIndex(day);
        int[] yearZhis = HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(lunar.getCyclicalYear()));
        int[] monthZhis = HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(lunar.getCyclicalMonth()));
        int[] dayZhis = HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(lunar.getCyclicalDay()));
        int[] timeZhis = HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(lunar.getCyclicalTime()));

        // All four pillars use the same day stem, rightGan, as reference.
        int[] yearSS = ShishenLookup.getZhiShen(rightGan, yearZhis);
        int[] monthSS = ShishenLookup.getZhiShen(rightGan, monthZhis);
        int[] daySS = ShishenLookup.getZhiShen(rightGan, dayZhis);
        int[] timeSS = ShishenLookup.getZhiShen(rightGan, timeZhis);
        int score = 0;
        // The four loops are identical and each adds one per code 4 or 5. For example, 2 in the
        // year, 1 in the month and 1 in the time make a score of 4, which returns 1.
        for (int i = 0; i < yearSS.length; i++) {
            int ss = yearSS[i];
            if (ss == 5 || ss == 4) {
                score++;
            }
        }
        for (int i = 0; i < monthSS.length; i++) {
            int ss = monthSS[i];
            if (ss == 5 || ss == 4) {
                score++;
            }
        }
        for (int i = 0; i < daySS.length; i++) {
            int ss = daySS[i];
            if (ss == 5 || ss == 4) {
                score++;
            }
        }
        for (int i = 0; i < timeSS.length; i++) {
            int ss = timeSS[i];
            if (ss == 5 || ss == 4) {
                score++;
            }
        }
        // The threshold is inclusive, so exactly 4 counts as 1.
        if (score >= 4) {
            return 1;//财多
        } else {
            return 0;//财少
        }
    }

    /**
     * Maps the strength score to 1 at 60 or more and to 0 below it, so a score of 60 returns 1.
     */
    private static int isDayMasterStrong(Lunar lunar) {
        int score = DayMasterStrength.getRizhuWangruoScore(lunar);
        if (score >= 60) {
            return 1;//身旺
        } else {
            return 0;//身弱
        }
    }

    /**
     * The comparison is strict, so a date equal to the calendar's instant is not "before" and
     * falls into the later segment.
     */
    private static boolean isBeforeTime(long date, Calendar calendar) {
        return date < calendar.getTimeInMillis();
    }

    //干支日序是否在六十甲子的前半
    private static boolean isFirstHalfOfCycle(Lunar lunar) {
        // Days 0 to 29 are snapped backward to the cycle start and later days forward, so an
        // anchor never moves more than 30 days.
        return lunar.getCyclicalDay() <= 29;
    }

    /**
     * 获取本周周一到周日每天的日历,23点以后算作下一天
     */
    public static List<Calendar> getAllCalendar() {
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so week 2 is Monday and week
        // 1 is Sunday.
        List<Calendar> list = new ArrayList<Calendar>();
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        long now = calendar.getTimeInMillis();
        // From 23:00 on, the weekday is advanced by one and Saturday wraps to Sunday. For example,
        // Tuesday 23:30 becomes 4, which places now at index 2.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 23) {
            week = (++week) > 7 ? 1 : week;
        }
        // Every branch adds exactly seven entries, with now at the position of its weekday and its
        // neighbours at whole-day offsets from now. Offsets keep now's time of day, and the entry
        // for today is the live instance from Calendar.getInstance().
        if (week == 2) {//星期一,就当是1号开始
            list.add(calendar);
            list.add(getCalendar(now, 1));
            list.add(getCalendar(now, 2));
            list.add(getCalendar(now, 3));
            list.add(getCalendar(now, 4));
            list.add(getCalendar(now, 5));
            list.add(getCalendar(now, 6));
            System.out.print("今天是星期一");
        } else if (week == 3) {
            list.add(getCalendar(now, -1));
            list.add(calendar);
            list.add(getCalendar(now, 1));
            list.add(getCalendar(now, 2));
            list.add(getCalendar(now, 3));
            list.add(getCalendar(now, 4));
            list.add(getCalendar(now, 5));
            System.out.print("今天是星期二");
        } else if (week == 4) {
            list.add(getCalendar(now, -2));
            list.add(getCalendar(now, -1));
            list.add(calendar);
            list.add(getCalendar(now, 1));
            list.add(getCalendar(now, 2));
            list.add(getCalendar(now, 3));
            list.add(getCalendar(now, 4));
            System.out.print("今天是星期三");
        } else if (week == 5) {
            // Thursday case: offsets -3 to +3, with now at index 3.
            list.add(getCalendar(now, -3));
            list.add(getCalendar(now, -2));
            list.add(getCalendar(now, -1));
            list.add(calendar);
            list.add(getCalendar(now, 1));
            list.add(getCalendar(now, 2));
            list.add(getCalendar(now, 3));
            System.out.print("今天是星期四");
        } else if (week == 6) {
            list.add(getCalendar(now, -4));
            list.add(getCalendar(now, -3));
            list.add(getCalendar(now, -2));
            list.add(getCalendar(now, -1));
            list.add(calendar);
            list.add(getCalendar(now, 1));
            list.add(getCalendar(now, 2));
            System.out.print("今天是星期五");
        } else if (week == 7) {
            list.add(getCalendar(now, -5));
            list.add(getCalendar(now, -4));
            list.add(getCalendar(now, -3));
            list.add(getCalendar(now, -2));
            list.add(getCalendar(now, -1));
            list.add(calendar);
            list.add(getCalendar(now, 1));
            System.out.print("今天是星期六");
        } else if (week == 1) {
            list.add(getCalendar(now, -6));
            list.add(getCalendar(now, -5));
            list.add(getCalendar(now, -4));
            list.add(getCalendar(now, -3));
            list.add(getCalendar(now, -2));
            list.add(getCalendar(now, -1));
            list.add(calendar);
            System.out.print("今天是星期日");
        }
        return list;
    }

    /**
     * For each of the seven week days, this returns the starOrder value of the first row in
     * palaceStarTable[num] that contains the day stem or the branch plus 10. Days with no match
     * keep 0. For example, with num 0 and day stem 4, rows 0 to 2 do not hold 4, row 3 does, and
     * the result is starOrder[3] = 2.
     */
    public static int[] getCaiYunDayStar(int num) {
        int[] result = new int[7];
        int[][] data = palaceStarTable[num];
        List<Calendar> list = getAllCalendar();
        for (int i = 0; i < list.size(); i++) {
            Calendar cali = list.get(i);
            Lunar lunar = DateUtils.solarToLundar(cali);
            int dayGan = Lunar.getTianGanIndex(lunar.getCyclicalDay());
            // The branch is offset by 10 so it cannot collide with stem values 0 to 9.
            int dayZhi = Lunar.getDiZhiIndex(lunar.getCyclicalDay()) + 10;
            boolean isBreak = false;
            // The labelled break stops at the first matching row, so an earlier row takes priority
            // when both the stem and the branch occur.
            loop:
            for (int j = 0; j < data.length; j++) {
                int[] dayGanZhi = data[j];
                for (int k = 0; k < dayGanZhi.length; k++) {
                    int value = dayGanZhi[k];
                    if (!isBreak && (value == dayGan || value == dayZhi)) {
                        result[i] = starOrder[j];
                        isBreak = true;
                        break loop;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks today only. result[0] holds the day stem if it appears anywhere in
     * palaceStarTable[num], and result[1] holds the branch plus 10 if it appears, each otherwise
     * -1. The matched value itself is returned, not its row.
     */
    public static int[] getCaiYunFangWeiIndex(int num) {
        int[] result = new int[]{-1,-1};
        int[][] data = palaceStarTable[num];
        Lunar lunar = DateUtils.solarToLundar(Calendar.getInstance());
        int dayGan = Lunar.getTianGanIndex(lunar.getCyclicalDay());
        int dayZhi = Lunar.getDiZhiIndex(lunar.getCyclicalDay()) + 10;
        for (int j = 0; j < data.length; j++) {
            int[] dayGanZhi = data[j];
            for (int k = 0; k < dayGanZhi.length; k++) {
                int value = dayGanZhi[k];
                if (dayGan == value) {
                    result[0] = value;
                }
                if (dayZhi == value) {
                    result[1] = value;
                }
            }
        }
        return result;
    }

    /**
     * Returns the row and column of num in today's nine-palace grid. If num appears more than
     * once, the last cell scanned wins, and if it is absent the result stays {0, 0}, which cannot
     * be told apart from a match in the top-left cell.
     */
    public static int[] getCaiYunFangWeiIndex2(int num) {
        int[] result = new int[2];
        int[][] feixinTable3 = getJiuGongFeixing(Calendar.getInstance());
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (feixinTable3[i][j] == num) {
                    result[0] = i;
                    result[1] = j;
                }
            }
        }
        return result;
    }

    /**
     * 根据喜用神五行返回对应的忌神五行
     */
    public static int getJishenIndex(int wuxing) {
        // Returns the WUXING entry at the last position where WUXING_XIANGKE equals the given
        // element, or 0 when none does.
        int[] wuxingXiangke = BaziFactory.WUXING_XIANGKE;
        int xi = 0;
        for (int i = 0; i < wuxingXiangke.length; i++) {
            if (wuxing == wuxingXiangke[i]) {
                xi = BaziFactory.WUXING[i];
            }
        }
        return xi;
    }

    /**
     * Computes three scores and returns the index of the wealthStateTable row matching them. The
     * scores can only be 0/1, 0/1 and 1/0/-1, and the table lists all twelve combinations, so
     * every input finds a row.
     */
    public static int getCaiyunXianTian(Lunar lunar, int yongshengShen) {
        int bodyStrong = isDayMasterStrong(lunar);
        int wealthStar = getWealthStarScore(lunar);
        int yongShen = getYongShenScore(lunar, yongshengShen);
        int load = 0;
        for (int i = 0; i < wealthStateTable.length; i++) {
            int[] state = wealthStateTable[i];
            if (bodyStrong == state[0] && wealthStar == state[1] && yongShen == state[2]) {
                load = i;
                break;
            }
            // This assignment runs after each non-matching row, but a later match overwrites it
            // before the break. It only survives if no row matches.
            load = 2;//默认
        }
        return load;
    }

    /**
     * Concatenates the same three scores. For example, strong (1), few (0) and -1 give "10-1",
     * which is wealthStateTable row 8 in getCaiyunXianTian.
     */
    public static String getCaiyunXianTianId(Lunar lunar, int yongshengShen) {
        int bodyStrong = isDayMasterStrong(lunar);
        int wealthStar = getWealthStarScore(lunar);
        int yongShen = getYongShenScore(lunar, yongshengShen);
        return bodyStrong + "" + wealthStar + "" + yongShen;
    }


    /**
     * Returns a new Calendar at now plus num days. Calendar.add rolls the month and year, so now
     * at Jan 31 with num 1 gives Feb 1.
     */
    public static Calendar getCalendar(long now, int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.DAY_OF_MONTH, num);
        return calendar;
    }

    /**
     * 获得指定日期的九宫飞星
     */
    public static int[][] getJiuGongFeixing(Calendar calendar) {
        // Time of day is dropped so that the day differences below count whole days.
        calendar = DateUtils.getDatePart(calendar);
        int startYear = calendar.get(Calendar.YEAR);
        int index = 0;// 日差
        int start = 3;// 开始的不同值
        // Each solar term used below is moved to the nearest day whose cyclical day wraps to the
        // cycle start: back c days when c ≤ 29, otherwise forward 60 − c, so c = 40 moves forward
        // 20. The date is then placed in the first segment whose anchor it is before.
        Calendar lichun_prev_Calendar = Lunar.getSolarTermCalendar(startYear - 1, 23);
        DateUtils.removeHMSDatePart(lichun_prev_Calendar);
        long dateCurrent = calendar.getTimeInMillis();
        Lunar prevLunar = DateUtils.solarToLundar(lichun_prev_Calendar);
        Calendar lichunCaledar = Lunar.getSolarTermCalendar(startYear, 3);
        DateUtils.removeHMSDatePart(lichunCaledar);
        boolean isFirstLaf = isFirstHalfOfCycle(prevLunar);
        Lunar lunar = DateUtils.solarToLundar(lichunCaledar);
        int cyclicalDay = lunar.getCyclicalDay();
        if (isFirstHalfOfCycle(lunar))
            lichunCaledar.add(Calendar.DATE, -cyclicalDay);
        else
            lichunCaledar.add(Calendar.DATE, 60 - cyclicalDay);
        boolean shunxing;
        // Before this year's first anchor, days are counted from the previous year's anchor,
        // counting forward from 1.
        if (isBeforeTime(dateCurrent, lichunCaledar)) {// 上一年
            int prevCyclicalDay = prevLunar.getCyclicalDay();
            if (isFirstLaf)
                lichun_prev_Calendar.add(Calendar.DATE, -prevCyclicalDay);
            else
                lichun_prev_Calendar.add(Calendar.DATE, 60 - prevCyclicalDay);
            index = (int) DateUtils.daysBetween(
                    lichun_prev_Calendar, calendar);
            shunxing = true;
            start = 1;
        } else {// 看惊蛰在哪一段
            Calendar jingZhe_Calendar = Lunar.getSolarTermCalendar(startYear, 7);
            DateUtils.removeHMSDatePart(jingZhe_Calendar);
            Lunar lunar2 = DateUtils.solarToLundar(jingZhe_Calendar);
            cyclicalDay = lunar2.getCyclicalDay();
            if (isFirstHalfOfCycle(lunar2))
                jingZhe_Calendar.add(Calendar.DATE, -cyclicalDay);
            else
                jingZhe_Calendar.add(Calendar.DATE, 60 - cyclicalDay);
            if (isBeforeTime(dateCurrent, jingZhe_Calendar)) {
                index = (int) DateUtils.daysBetween(lichunCaledar,
                        calendar);
                shunxing = true;
                start = 7;
            } else {// 看清明在哪一段
                Calendar qingmingCalendar = Lunar.getSolarTermCalendar(startYear, 11);
                DateUtils.removeHMSDatePart(qingmingCalendar);
                Lunar lunar3 = DateUtils.solarToLundar(qingmingCalendar);
                int cyclicalDay3 = lunar3.getCyclicalDay();
                if (isFirstHalfOfCycle(lunar3))
                    qingmingCalendar.add(Calendar.DATE, -cyclicalDay3);
                else
                    qingmingCalendar.add(Calendar.DATE, 60 - cyclicalDay3);
                if (isBeforeTime(dateCurrent, qingmingCalendar)) {
                    index = (int) DateUtils.daysBetween(jingZhe_Calendar,
                            calendar);
                    shunxing = true;
                    start = 4;
                } else {// 看立夏在哪一段
                    Calendar shunlixiaCalendar = Lunar.getSolarTermCalendar(startYear, 15);
                    DateUtils.removeHMSDatePart(shunlixiaCalendar);
                    Lunar lunar4 = DateUtils.solarToLundar(shunlixiaCalendar);
                    int cyclicalDay4 = lunar4.getCyclicalDay();
                    if (isFirstHalfOfCycle(lunar4))
                        shunlixiaCalendar.add(Calendar.DATE, -cyclicalDay4);
                    else
                        shunlixiaCalendar.add(Calendar.DATE, 60 - cyclicalDay4);
                    // From here on, shunxing is false and the count runs backward from start.
                    if (isBeforeTime(dateCurrent, shunlixiaCalendar)) {
                        index = (int) DateUtils.daysBetween(qingmingCalendar,
                                calendar);
                        shunxing = false;
                        start = 9;
                    } else {// 看芒种在哪一段
                        Calendar mangZhongCalendar = Lunar.getSolarTermCalendar(startYear,
                                19);
                        DateUtils.removeHMSDatePart(mangZhongCalendar);
                        Lunar lunar5 = DateUtils.solarToLundar(mangZhongCalendar);
                        int cyclicalDay5 = lunar5.getCyclicalDay();
                        if (isFirstHalfOfCycle(lunar5))
                            mangZhongCalendar.add(Calendar.DATE, -cyclicalDay5);
                        else
                            mangZhongCalendar.add(Calendar.DATE, 60 - cyclicalDay5);
                        // start is not set in this branch, so it keeps its initial value of 3.
                        if (isBeforeTime(dateCurrent, mangZhongCalendar)) {
                            index = (int) DateUtils.daysBetween(shunlixiaCalendar,
                                    calendar);
                            shunxing = false;
                        } else {// 看冬至在哪一段，
                            // This anchor uses the same term code 23 as the previous-year anchor
                            // but for startYear. If the date is on or after it, counting restarts
                            // forward from 1.
                            Calendar dongZhi_prev_Calendar = Lunar
                                    .getSolarTermCalendar(startYear, 23);
                            // In this block the Lunar conversion is made before the time part is
                            // removed; the other anchors strip the time first.
                            Lunar lunar6 = DateUtils.solarToLundar(dongZhi_prev_Calendar);
                            DateUtils
                                    .removeHMSDatePart(dongZhi_prev_Calendar);
                            int cyclicalDay6 = lunar6.getCyclicalDay();
                            if (isFirstHalfOfCycle(lunar6))
                                dongZhi_prev_Calendar.add(Calendar.DATE, -cyclicalDay6);
                            else
                                dongZhi_prev_Calendar.add(Calendar.DATE, 60 - cyclicalDay6);
                            if (!isBeforeTime(dateCurrent,
                                    dongZhi_prev_Calendar)) {
                                index = (int) DateUtils.daysBetween(
                                        dongZhi_prev_Calendar, calendar);
                                shunxing = true;
                                start = 1;
                            } else {
                                index = (int) DateUtils.daysBetween(mangZhongCalendar, calendar);
                                shunxing = false;
                                start = 6;
                            }
                        }
                    }
                }
            }
        }
        // 几宫
        int gong;
        // Forward: (index + start) % 9 gives 0 to 8, for example index 10 and start 1 give 2.
        // Backward: the double modulo keeps Java's negative remainder in range and gives 1 to 9,
        // for example start 9 and index 20 give -12 % 9 = -3, then 6, then 7.
        if (shunxing)
            gong = (index + start) % 9;
        else {
            gong = ((start - index - 1) % 9 + 9) % 9 + 1;
        }
        // The grid is fixed at 3×3, so DATA_FEIXING must fit within three rows of three.
        int[][] result = new int[3][3];
        for (int i = 0; i < HuangLiFactory.DATA_FEIXING.length; i++) {
            for (int j = 0; j < HuangLiFactory.DATA_FEIXING[i].length; j++) {
                // Shifts each base value by gong modulo 9, mapping 0 to 9 and negatives up by 9,
                // so every cell ends in 1 to 9. For example, base 2 and gong 8 give 9 % 9 = 0,
                // which becomes 9.
                result[i][j] = ((HuangLiFactory.DATA_FEIXING[i][j] - 1 + gong) % 9);
                result[i][j] = result[i][j] == 0 ? 9 : result[i][j];
                result[i][j] = result[i][j] < 0 ? result[i][j] + 9 : result[i][j];
            }
        }
        return result;
    }
}

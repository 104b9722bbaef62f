/*
 * Scores daily and weekly fortune from two eight-character charts. The constructor splits each
 * pillar of both inputs into heaven-stem and earth-branch indices, and the inner MyYunShi reads
 * those indices along with the calendar captured at construction. Each score starts from a ten-god
 * index, found by comparing a date's stem with the stem in partnerIndices column 2; that index
 * picks a value from a fixed table, and daily values can then be shifted by the current lunar day.
 * Whole scores average the money, enterprise and love values, weekly methods turn scores into
 * levels 0 to 5, and getDuanPing uses threshold bands to decide whether to return a Spanned or
 * null.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.ShiShenUtil;

/**
 * 运程特有的算法
 *
 */
public class BaZiYunChengData {

    /**
     * Row 0 holds heaven-stem indices and row 1 earth-branch indices of inputBazi, one column per
     * pillar; column 2 supplies the stem counted through the week.
     */
    private int[][] birthIndices;
    /**
     * Same layout for bazi; its column-2 stem is the fixed reference that every ten-god lookup
     * compares against.
     */
    private int[][] partnerIndices;

    /**
     * Set once at construction and not updated here, so every day-of-week result reflects that
     * moment rather than the time of each later call.
     */
    private Calendar calendar;
    private Context context;

    /**
     * Descending bands for getDuanPing: the level is the index of the first entry at or below the
     * score, e.g. 83 gives 3 (the 80 entry), and anything under 50 gives no level.
     */
    private static final int[] duanPingThresholds = { 95, 90, 85, 80, 75, 70,
            55, 50 };

    /**
     * 爱情运势评分表
     */
    private static final int[][] loveScoreTable = {
            { 55, 50, 80, 85, 95, 90, 75, 70, 65, 60 },
            { 75, 70, 60, 65, 55, 50, 95, 90, 85, 80 } };

    /**
     * 财运运势评分表
     */
    private static final int[] moneyScoreTable = { 55, 50, 60, 65, 95, 90, 85,
            80, 75, 70 };

    /**
     * 企业运势评分表
     */
    private static final int[] enterpriseScoreTable = { 65, 60, 50, 55, 85, 80, 95,
            90, 75, 70 };

    /**
     * The loop runs over inputBazi's length, so bazi must be at least as long; MyYunShi reads
     * column 2, so both arrays need three or more entries.
     */
    public BaZiYunChengData(Context context, int[] inputBazi, int[] bazi) {
        calendar = Calendar.getInstance();
        this.context = context;
        birthIndices = new int[2][inputBazi.length];
        partnerIndices = new int[2][bazi.length];

        for (int i = 0; i < inputBazi.length; i++) {
            birthIndices[0][i] = Lunar.getTianGanIndex(inputBazi[i]);
            birthIndices[1][i] = Lunar.getDiZhiIndex(inputBazi[i]);
            partnerIndices[0][i] = Lunar.getTianGanIndex(bazi[i]);
            partnerIndices[1][i] = Lunar.getDiZhiIndex(bazi[i]);
        }
        XiYongWuXingCalculator calculator = new XiYongWuXingCalculator(partnerIndices);
        calculator.getXiYongWuXingId();
    }

    /**
     * Returns a two-element array, the yi string at index 0 and the ji string at index 1, from the
     * HuangLi built for the captured calendar date.
     */
    public String[] getYiJiStr() {
        AlmanacCalculator calculator = new AlmanacCalculator(context);
        calculator.disableFestival();
        calculator.setYiJi(true);
        HuangLi2 hl = calculator.getHuangLi(calendar);
        return new String[] {
                hl.getYiStr(), hl.getJiStr()
        };
    }

    /**
     * Non-static inner class: it needs an enclosing BaZiYunChengData and reads that object's
     * calendar, birthIndices and partnerIndices, so all its scores refer to the date captured when
     * the outer object was built.
     */
    public class MyYunShi {

        /**
         * Returns seven ten-god indices, Monday first: the birthIndices column-2 stem is treated
         * as today's stem, stepped back to Monday, and each day's stem is compared with the
         * partnerIndices column-2 stem.
         */
        private int[] getWeekShiShenIndices() {
            // 星期数，以周一为第一天
            int weekDayIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

            int tianGan = birthIndices[0][2];

            // 将天干定位到这周的星期一，有负数，加10再说.
            tianGan -= weekDayIndex;

            int[] shiShens = new int[7];

            // 把这周每天的十神求出来
            for (int i = 0; i < 7; i++) {
                // Example: stem 1 on a Sunday (index 6) gives -5, so Monday uses (-5 + 0 + 10) %
                // 10 = 5 and Sunday wraps back to 1; adding 10 keeps the operand non-negative
                // because the shift is at most 6. Callers use each result as a column into
                // 10-entry tables.
                shiShens[i] = ShiShenUtil
                        .getShiShenIndex(partnerIndices[0][2], (tianGan + i + 10) % 10);
            }
            return shiShens;
        }

        /**
         * Shifts a table score by the lunar day Lunar.getInstance() reports. Type 1 adds on odd
         * days, type 2 adds on even days, and type 3 adds when the day's last digit is below 5;
         * each subtracts otherwise, and any other type returns the score unchanged.
         */
        private int adjustByLunarDay(int score, int yunShiType) {
            Lunar lunar = Lunar.getInstance();
            int lunarDay = lunar.getLunarDay();

            // The offset is 0 to 4, so with table values from 50 to 95 an adjusted score stays
            // between 46 and 99.
            int offset = lunarDay % 5;
            int mod10 = lunarDay % 10;
            int parity = lunarDay % 2;

            // Example: lunar day 17 gives offset 2, so a money score of 85 becomes 87, a love
            // score 83, and an enterprise score 83 because 17 % 10 = 7.
            switch (yunShiType) {
                case 1: // 普通运势
                    if (parity == 1) {
                        score += offset;
                    } else {
                        score -= offset;
                    }
                    break;
                case 2: // 爱情
                    if (parity != 1) {
                        score += offset;
                    } else {
                        score -= offset;
                    }
                    break;
                case 3:// 企业运势
                    if (mod10 < 5) {
                        score += offset;
                    } else {
                        score -= offset;
                    }
                    break;
            }
            return score;
        }

        /**
         * 正体运势
         */
        public int yunShiDayZhengTiScore(int isbb) {
            // Any isbb above 1 selects love row 1; isbb must not be negative, since it indexes
            // loveScoreTable directly.
            if (isbb > 1) {
                isbb = 1;
            }
            // Averages today's three lunar-adjusted scores with integer division, e.g. 87 + 83 +
            // 83 = 253 gives 84.
            return (yunShiDayMoneyScore(1) + yunShiDayEnterpriseScore(1) + yunShiDayLoveScore(
                    isbb, 1)) / 3;
        }

        /**
         * 某天的爱情运势
         */
        public int yunShiDayLoveScore(int isbb, int flag) {
            if (isbb > 1) {
                isbb = 1;
            }
            // Today's column comes from the Monday-first week array at the captured calendar's
            // weekday, and isbb picks the row.
            int shiShen = getWeekShiShenIndices()[getWeekDay()];
            int score = loveScoreTable[isbb][shiShen];

            // Only flag 1 applies the lunar-day shift; any other flag returns the raw table value.
            if (flag == 1) {
                return adjustByLunarDay(score, 2);
            }
            return score;
        }

        /**
         * 某天财运运势评分
         */
        public int yunShiDayMoneyScore(int flag) {
            int week = getWeekShiShenIndices()[getWeekDay()];
            int score = moneyScoreTable[week];
            if (flag == 1) {// 普通运势加减
                return adjustByLunarDay(score, 1);
            } else {
                return score;
            }
        }

        /**
         * 某天企业运势评分
         */
        public int yunShiDayEnterpriseScore(int flag) {
            int week = getWeekShiShenIndices()[getWeekDay()];
            int score = enterpriseScoreTable[week];
            if (flag == 1) {// 企业运势加减
                return adjustByLunarDay(score, 3);
            } else {
                return score;
            }
        }

        /**
         * 星期几正体运势评分
         */
        public int yunShiWeekDayZhengTiScore(int isbb, int getDay) {
            if (isbb > 1) {
                isbb = 1;
            }
            // getDay is a Monday-first index from 0 to 6. Unlike the daily whole score, this
            // averages the three table values without a lunar shift, e.g. 95 + 85 + 55 = 235 gives
            // 78.
            int week = getWeekShiShenIndices()[getDay];
            int score = (moneyScoreTable[week] + enterpriseScoreTable[week] + loveScoreTable[isbb][week]) / 3;
            return score;
        }

        /**
         * 一周每天的正体运势等级
         */
        public int[] yunShiWeekWhole(int isbb) {

            int[] scores = new int[7];
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            // Maps Calendar's Sunday-first values 1 to 7 onto Monday-first 0 to 6, the same index
            // that getWeekDay computes.
            switch (day) {
                case 1:
                    day = 6;
                    break;
                case 2:
                    day = 0;
                    break;
                case 3:
                    day = 1;
                    break;
                case 4:
                    day = 2;
                    break;
                case 5:
                    day = 3;
                    break;
                case 6:
                    day = 4;
                    break;
                case 7:
                    day = 5;
                    break;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(calendar.getTimeInMillis());
            cal.add(Calendar.DAY_OF_MONTH, (day) * -1);
            for (int i = 0; i < 7; i++) {
                // day is reused here to hold the unshifted whole score for weekday i.
                day = this.yunShiWeekDayZhengTiScore(isbb, i);
                // Levels: 90 and up is 5, 80 is 4, 70 is 3, 60 is 2, 1 is 1, else 0. Table values
                // are at least 50, so these scores never fall below level 1.
                if (day >= 90) {
                    scores[i] = 5;
                } else if (day >= 80) {
                    scores[i] = 4;
                } else if (day >= 70) {
                    scores[i] = 3;
                } else if (day >= 60) {
                    scores[i] = 2;
                } else if (day >= 1) {
                    scores[i] = 1;
                } else {
                    scores[i] = 0;
                }
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            return scores;
        }

        /**
         * 星期几爱情运势评分
         */
        public int[] yunShiWeekLove(int isbb) {
            if (isbb > 1) {
                isbb = 1;
            }
            int[] shiShenIndices = getWeekShiShenIndices();

            int[] scores = new int[7];
            for (int i = 0; i < 7; i++) {
                // The lunar offset does not depend on i, so every weekday is shifted by the same
                // amount, e.g. table 85 on lunar day 14 (offset 4, even) becomes 89, which is
                // level 4.
                int day = adjustByLunarDay(loveScoreTable[isbb][shiShenIndices[i]], 2);
                if (day >= 90) {
                    scores[i] = 5;
                } else if (day >= 80) {
                    scores[i] = 4;
                } else if (day >= 70) {
                    scores[i] = 3;
                } else if (day >= 60) {
                    scores[i] = 2;
                } else if (day >= 1) {
                    scores[i] = 1;
                } else {
                    scores[i] = 0;
                }
            }
            return scores;
        }

        /**
         * 星期几财运运势评分
         */
        public int[] yunShiWeekMoney() {
            int[] shiShenIndices = getWeekShiShenIndices();

            int[] scores = new int[7];
            for (int i = 0; i < 7; i++) {
                // Same banding with the type 1 shift, e.g. table 60 on lunar day 13 becomes 63,
                // which is level 2.
                int day = adjustByLunarDay(moneyScoreTable[shiShenIndices[i]], 1);
                if (day >= 90) {
                    scores[i] = 5;
                } else if (day >= 80) {
                    scores[i] = 4;
                } else if (day >= 70) {
                    scores[i] = 3;
                } else if (day >= 60) {
                    scores[i] = 2;
                } else if (day >= 1) {
                    scores[i] = 1;
                } else {
                    scores[i] = 0;
                }
            }
            return scores;
        }

        /**
         * 星期几企业运势评分
         */
        public int[] yunShiWeekEnterprise() {
            int[] shiShenIndices = getWeekShiShenIndices();
            int objScore;
            int[] objLevel = new int[7];
            for (int i = 0; i < 7; i++) {
                // Type 3 shift, e.g. table 70 on lunar day 16 (last digit 6, offset 1) becomes 69
                // and drops to level 2.
                objScore = adjustByLunarDay(enterpriseScoreTable[shiShenIndices[i]], 3);
                if (objScore >= 90) {
                    objLevel[i] = 5;
                } else if (objScore >= 80) {
                    objLevel[i] = 4;
                } else if (objScore >= 70) {
                    objLevel[i] = 3;
                } else if (objScore >= 60) {
                    objLevel[i] = 2;
                } else if (objScore >= 1) {
                    objLevel[i] = 1;
                } else {
                    objLevel[i] = 0;
                }
            }
            return objLevel;
        }

        /**
         * Example: Sunday (1) gives 6, Monday (2) gives 0, and Saturday (7) gives 5.
         */
        public int getWeekDay() {
            // 以周一为第一天
            int weekDayIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            return weekDayIndex;
        }

        /**
         * 段评算法
         */
        public Spanned getDuanPing(Context context, int isbb) {

            int duanPingLevel = -1;
            // Uses the lunar-adjusted whole score, so the band can change with the lunar day even
            // on the same weekday.
            int score = yunShiDayZhengTiScore(isbb);

            // Stops at the first threshold at or below the score; scores under 50 leave the level
            // at -1.
            for (int i = 0; i < duanPingThresholds.length; i++) {
                if (duanPingThresholds[i] <= score) {
                    duanPingLevel = i;
                    break;
                }
            }

            // From here on, the level only decides between building a Spanned and returning null.
            if (duanPingLevel > -1) {
                SpannableStringBuilder spanned = new SpannableStringBuilder();
                URLSpan[] spans = spanned.getSpans(0, spanned.length(),
                        URLSpan.class);
                // Each span whose URL equals one of five fixed strings is swapped for an anonymous
                // URLSpan with the same URL and range whose onClick does nothing, so tapping that
                // text no longer opens the link.
                for (int i = 0; i < spans.length; i++) {
                    if ("http://shop.example/shop/product/1359.html?channel=andriod_app_chanpin".equals(spans[i]
                            .getURL())) {
                        // The replacement is set before removeSpan because getSpanStart and
                        // getSpanEnd return -1 once spans[i] is detached; SPAN_EXCLUSIVE_EXCLUSIVE
                        // keeps text typed at either edge outside the span.
                        spanned.setSpan(new URLSpan(spans[i].getURL()) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                            }

                            @Override
                            public void onClick(View widget) {
                            }
                        }, spanned.getSpanStart(spans[i]),
                                spanned.getSpanEnd(spans[i]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanned.removeSpan(spans[i]);
                    } else if ("oms.mmc.fortunetelling.hexagramssign.zhouyiyucedashi".equals(spans[i]
                            .getURL())) {
                        spanned.setSpan(new URLSpan(spans[i].getURL()) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                            }

                            @Override
                            public void onClick(View widget) {
                            }
                        }, spanned.getSpanStart(spans[i]),
                                spanned.getSpanEnd(spans[i]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanned.removeSpan(spans[i]);
                    } else if ("oms.mmc.fortunetelling.fate.fu".equals(spans[i]
                            .getURL())) {
                        spanned.setSpan(new URLSpan(spans[i].getURL()) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                            }

                            @Override
                            public void onClick(View widget) {
                            }
                        }, spanned.getSpanStart(spans[i]),
                                spanned.getSpanEnd(spans[i]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanned.removeSpan(spans[i]);
                    } else if ("oms.mmc.fortunetelling.pray.qifutai".equals(spans[i]
                            .getURL())) {
                        spanned.setSpan(new URLSpan(spans[i].getURL()) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                            }

                            @Override
                            public void onClick(View widget) {
                            }
                        }, spanned.getSpanStart(spans[i]),
                                spanned.getSpanEnd(spans[i]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanned.removeSpan(spans[i]);
                    } else if ("dadefuyun.2.4".equals(spans[i].getURL())) {
                        spanned.setSpan(new URLSpan(spans[i].getURL()) {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                            }

                            @Override
                            public void onClick(View widget) {
                            }
                        }, spanned.getSpanStart(spans[i]),
                                spanned.getSpanEnd(spans[i]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanned.removeSpan(spans[i]);
                    }
                }
                return spanned;
            }

            // Reached when the score is under every threshold, so callers must handle a null
            // Spanned.
            return null;
        }
    }

}

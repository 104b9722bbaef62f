/*
 * Turns a birth chart and a target year into fortune ratings and picks display strings from
 * Android string arrays. The year's stem and branch come from WuxingUtils and are mapped into a
 * rating table, together with the current ten-year period and the favourable-element index.
 * getYindaoPingjia combines the period and year ratings into a label, and getZuiZongYunshiPingjia
 * folds that label into bucket 0, 1 or 2. That bucket picks the _0/_1/_2 array for career, overall
 * and year-spirit text, and the year's ten-god index or the age picks the entry. Love text instead
 * tries gender and ten-god, then branch relations, then peach blossom, in that order.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.numerology.DaYunCalculator;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.Logger;

/**
 * 测算中运势辅助类中的每一步的资源的选择
 */
public class BaziYunshiUtils {

    /**
     * Rating names in the order of the values 0 to 4 stored in YUNSHI_PINGJI.
     */
    public static final String[] YUNSHI_PINGJI_STR = {"大吉", "吉", "平", "差", "很差"};

    /**
     * 日干与流年年干对应的十神索引表
     */
    static final int[][] liunianShishenTable = {{8, 9, 6, 7, 3, 2, 1, 0, 5, 4}, {9, 8, 7, 6, 2, 3, 0, 1, 4, 5},
            {5, 4, 8, 9, 6, 7, 3, 2, 1, 0}, {4, 5, 9, 8, 7, 6, 2, 3, 0, 1}, {1, 0, 5, 4, 8, 9, 6, 7, 3, 2},
            {0, 1, 4, 5, 9, 8, 7, 6, 2, 3}, {3, 2, 1, 0, 5, 4, 8, 9, 6, 7}, {2, 3, 0, 1, 4, 5, 9, 8, 7, 6},
            {6, 7, 3, 2, 1, 0, 5, 4, 8, 9}, {7, 6, 2, 3, 0, 1, 4, 5, 9, 8}};

    /**
     * 大运运势和流年运势 在 最终运势中的评价
     * 行：大运评级，列：流年评级，值为 pingjiLabels 的索引
     */
    static final int[][] pingjiCombineTable = new int[][]{
            {0, 0, 1, 3, 2},
            {0, 1, 3, 2, 4},
            {1, 3, 2, 5, 6},
            {3, 2, 4, 6, 6},
            {2, 4, 5, 6, 6},
    };

    /**
     * Indexed by the values 0 to 6 of pingjiCombineTable, and compared by exact text in
     * getZuiZongYunshiPingjia.
     */
    static final String[] pingjiLabels = new String[]{
            "大吉",
            "吉",
            "平",
            "较好",
            "不好",
            "差",
            "很差",
    };

    /**
     * 事业
     */
    private static int getShiyeResourceId(Context context, int zuizongYunshiPingjia) {
        //获取数据
        int id;
        // The resource name is the prefix plus the bucket, so bucket 2 looks up
        // eightcharacters_2017_shiye_2.
        try {
            id = context.getResources().getIdentifier("eightcharacters_2017_shiye_" + zuizongYunshiPingjia, "array", context.getPackageName());
        } catch (Exception e) {
            Logger.e("info", "没有找到改资源", e);
            id = R.array.eightcharacters_2017_shiye_0;
        }
        return id;
    }

    /**
     * 流年神煞
     */
    private static int getLiunianShenshaResourceId(Context context, int zuizongYunshiPingjia) {
        //获取数据
        int id;
        try {
            id = context.getResources().getIdentifier("eightcharacters_2017_liunianshensha_" + zuizongYunshiPingjia, "array", context.getPackageName());
        } catch (Exception e) {
            Logger.e("info", "没有找到改资源", e);
            id = R.array.eightcharacters_2017_liunianshensha_0;
        }
        return id;
    }

    /**
     * 运程
     */
    private static int getLiunianYunshiResourceId(Context context, int zuizongYunshiPingjia) {
        //获取数据
        int id;
        try {
            id = context.getResources().getIdentifier("eightcharacters_2017_liunianyunshi_" + zuizongYunshiPingjia, "array", context.getPackageName());
        } catch (Exception e) {
            Logger.e("info", "没有找到改资源", e);
            id = R.array.eightcharacters_2017_liunianyunshi_0;
        }
        return id;
    }

    /**
     * 得到当前的流年干支的值
     *
     * @param liunian 流年
     * @return 返回年干at[0]和年支at[1]的具体值
     */
    public static int[] dangQianLiuNianIndex(int liunian) {
        // Element 0 is the stem index and element 1 the branch index that the rest of the class
        // indexes tables with.
        int niangan = WuxingUtils.getNiangan(liunian);
        int nianzhi = WuxingUtils.getNianzhi(liunian);

        return new int[]{niangan, nianzhi};
    }

    /**
     * 当前干支关系表(流年年支与日支的关系)
     */
    public static int ganqing_BaziLiunianGuanxi(Lunar bazi, int liunian) {
        int problem = -1;
        int[] liunianGanzhi = dangQianLiuNianIndex(liunian);

        int nianzhi = liunianGanzhi[1];
        int rizhi = getRizhi(bazi);
        // Branches that differ by exactly 6: year branch 3 with day branch 9 gives 4. Checks run
        // in order and the first match wins.
        if (nianzhi == rizhi - 6 || rizhi == nianzhi - 6) {
            problem = 4;
        } else if (nianzhi == ((rizhi - 4) < 0 ? rizhi + 8 : rizhi - 4) || rizhi == ((nianzhi - 4) < 0 ? nianzhi + 8 : nianzhi - 4)) {
            problem = 3;
        } else if ((nianzhi == 5 && rizhi == 8)
                || (nianzhi == 0 && rizhi == 1)
                || (nianzhi == 2 && rizhi == 11)
                || (nianzhi == 3 && rizhi == 10)
                || (nianzhi == 4 && rizhi == 9)
                || (nianzhi == 6 && rizhi == 7)
                || (nianzhi == 8 && rizhi == 5)
                || (nianzhi == 1 && rizhi == 0)
                || (nianzhi == 11 && rizhi == 2)
                || (nianzhi == 10 && rizhi == 3)
                || (nianzhi == 9 && rizhi == 4)
                || (nianzhi == 7 && rizhi == 6)) {

            problem = 2;
        } else if ((nianzhi == 0 && rizhi == 7)
                || (nianzhi == 1 && rizhi == 6)
                || (nianzhi == 2 && rizhi == 5)
                || (nianzhi == 3 && rizhi == 4)
                || (nianzhi == 8 && rizhi == 11)
                || (nianzhi == 9 && rizhi == 10)
                || (nianzhi == 7 && rizhi == 0)
                || (nianzhi == 6 && rizhi == 1)
                || (nianzhi == 5 && rizhi == 2)
                || (nianzhi == 4 && rizhi == 3)
                || (nianzhi == 11 && rizhi == 8)
                || (nianzhi == 10 && rizhi == 9)) {

            problem = 5;
        } else if ((nianzhi == 0 && rizhi == 9)
                || (nianzhi == 6 && rizhi == 3)
                || (nianzhi == 4 && rizhi == 1)
                || (nianzhi == 10 && rizhi == 7)
                || (nianzhi == 9 && rizhi == 0)
                || (nianzhi == 3 && rizhi == 6)
                || (nianzhi == 1 && rizhi == 4)
                || (nianzhi == 7 && rizhi == 10)) {

            problem = 5;
        }
        // -1 means no relation matched, and getGanqingResource then falls through to the next
        // check.
        return problem;
    }

    /**
     * 根据性别和流年十神判断感情
     */
    public static int ganqing_ShishenGender(Lunar bazi, int gender, int liunian) {
        int problem = -1;
        int shishenIndex = getLiunianShishenIndex(bazi, liunian);
        // Returns 0 only for gender 0 with ten-god 0 or 1, and 1 only for gender 1 with ten-god 2
        // or 3. Any other combination gives -1.
        if (gender == 0 && (shishenIndex == 0 || shishenIndex == 1)) {
            problem = 0;
        } else if (gender == 1 && (shishenIndex == 2 || shishenIndex == 3)) {
            problem = 1;
        }
        return problem;
    }

    /**
     * 财富
     */
    public static String getCaifuResource(Context context, Lunar lunar, int liunianYear) {
        //开始 获取数据
        String str = "";
        //find it in liunian shishen
        int shishenIndex = getLiunianShishenIndex(lunar, liunianYear);
        //get resource array
        String[] caifuStrs = context.getResources().getStringArray(R.array.eightcharacters_2017_caifu);
        // The ten-god index is 0 to 9, so the caifu array needs at least ten entries.
        str = caifuStrs[shishenIndex];
        return str;
    }

    /**
     * These map the 10 stems and 12 branches onto the 0 to 4 row and column indices of a
     * YUNSHI_PINGJI slice.
     */
    private static final int[] tianganIndexMap = new int[]{1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    private static final int[] dizhiIndexMap = new int[]{2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};

    /**
     * 得到当前的流年干支在运势评级表中的索引
     *
     * @param liunian 流年
     * @return 返回年干at[0]和年支at[1]的具体值
     */
    public static int[] getDangQianLiuNianIndex(int liunian) {
        int[] dangqianliunianIndex = dangQianLiuNianIndex(liunian);
        //这里也需要转换
        int gan = tianganIndexMap[dangqianliunianIndex[0]];
        // Example: year stem 6 maps to 0 and year branch 8 maps to 0, so the year reads cell
        // [0][0].
        int zhi = dizhiIndexMap[dangqianliunianIndex[1]];
        return new int[]{gan, zhi};
    }

    /**
     * 得到当前大运干支在运势评级表中的索引
     *
     * @param lunar       命盘
     * @param gender      用户性别
     * @param liunianYear 流年
     */
    public static int[] getDangqianDayunIndex(Context context, Lunar lunar, int gender, int liunianYear) {
        int curDayunIndex = 0;
        DaYunCalculator daYun = new DaYunCalculator(lunar, gender);
        int[] dayunYears = daYun.getDaYunYears();
        // Every period is checked, and the last match wins. If nothing matches, index 0 is used.
        for (int i = 0; i < dayunYears.length; i++) {
            if (i < dayunYears.length - 1) {
                // A middle period covers from its start year up to the year before the next start.
                if (dayunYears[i] <= liunianYear && dayunYears[i + 1] > liunianYear) {
                    curDayunIndex = i;
                }
            } else {
                // The last period has no successor, so it is taken to span its start year plus 9.
                // With starts {1995, 2005, 2015}, year 2020 selects index 2, while 2030 matches
                // nothing and stays at 0.
                if (dayunYears[i] <= liunianYear && dayunYears[i] + 9 >= liunianYear) {
                    curDayunIndex = i;
                }
            }
        }
        int[] dayunCyclicaYears = daYun.getDaYunCyclicaYears();
        //将大运的天干和地支转换为评级表的索引
        int tianganIndex = Lunar.getTianGanIndex(dayunCyclicaYears[curDayunIndex]);
        tianganIndex = tianganIndexMap[tianganIndex];
        int dizhiIndex = Lunar.getDiZhiIndex(dayunCyclicaYears[curDayunIndex]);
        dizhiIndex = dizhiIndexMap[dizhiIndex];
        return new int[]{tianganIndex, dizhiIndex};
    }

    /**
     * 桃花运势处理
     */

    public static int getLiunianTaohua(Lunar bazi, int liunian) {
        int[] liunianGanzhi = dangQianLiuNianIndex(liunian);
        int problem = -1;
        int caiDizhi = WuxingUtils.getYuezhi(bazi);
        int xinDizhi = WuxingUtils.getRizhi(bazi);
        int shenDizhi = WuxingUtils.getShizhi(bazi);

        int nianzhi = liunianGanzhi[1];
        // The year branch picks a peach-blossom branch. It is then compared with the month, day
        // and hour branches of the chart, but not the year branch.
        int xianchiIndex = PeachBlossomHelper.XIANCHI_TAOHUA[nianzhi];
        if (caiDizhi == xianchiIndex || xinDizhi == xianchiIndex || shenDizhi == xianchiIndex) {
            // 6 is a fixed entry index in the ganqing string array.
            problem = 6;
        }
        return problem;
    }

    /**
     * 根据生辰八字和流年干支，获得流年的十神关系
     */
    public static int getLiunianShishenIndex(Lunar bazi, int liunian) {
        int[] liunianGanzhi = dangQianLiuNianIndex(liunian);
        int rigan = getRigan(bazi);
        int gan = liunianGanzhi[0];
        // Rows are indexed by the day stem and columns by the year stem. The result 0 to 9 indexes
        // the caifu, shiye and liunianyunshi arrays.
        int shishenzhi = liunianShishenTable[rigan][gan];
        return shishenzhi;
    }

    /**
     * 获取日支
     */
    public static int getRizhi(Lunar bazi) {

        return Lunar.getDiZhiIndex(bazi.getCyclicalDay());
    }

    /**
     * 获取日干
     */
    public static int getRigan(Lunar bazi) {
        return Lunar.getTianGanIndex(bazi.getCyclicalDay());
    }

    /**
     * 获取虚岁
     */
    public static int getXusui(Lunar bazi, int liunian) {
        // The comparison uses the device's current year, not liunian. A birth year later than
        // today gives age 1 whatever year is asked.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        int xusui = 1;
        if (bazi.getLunarYear() <= curYear) {
            // Example: birth lunar year 1990 and target year 2017 give 28.
            xusui = liunian - bazi.getLunarYear() + 1;
        }
        return xusui;
    }

    //获取神煞索引（xusui-1）%12
    public static int getShenshaIndex(int xusui) {
        // Java % keeps the sign, so age 28 gives 3 but age 0 gives -1. getZhengtiLiuNianResource
        // clamps the result to 0..11.
        return (xusui - 1) % 12;
    }

    /**
     * 获取喜用神索引
     */
    public static int getYongshen(Context context, Lunar bazi) {
        // The result is used as the first index of YUNSHI_PINGJI, so it must be 0 to 4.
        int yongshenIndex = new XiYongShenAnalyzer(bazi, context).getXiyongshenIndex();
        return yongshenIndex;
    }

    /**
     * 大运运势约定
     */
    public static final int[][][] YUNSHI_PINGJI = new int[][][]{
            //用神 _干 _支          //结果
            {
                    {0, 0, 0, 2, 0},
                    {0, 2, 2, 4, 2},
                    {0, 2, 2, 3, 2},
                    {2, 4, 3, 4, 3},
                    {0, 2, 2, 3, 1}
            },//1	-大吉、吉、平、差、很差
            {
                    {4, 3, 2, 2, 4},
                    {3, 0, 0, 1, 1},
                    {2, 0, 1, 2, 2},
                    {2, 1, 2, 2, 2},
                    {4, 1, 2, 2, 3}
            },//2	-大吉、吉、平、差、很差
            {
                    {1, 2, 0, 2, 3},
                    {2, 2, 1, 2, 3},
                    {0, 1, 0, 2, 3},
                    {2, 2, 2, 3, 4},
                    {3, 3, 3, 4, 4}
            },//3	-大吉、吉、平、差、很差
            {
                    {2, 2, 4, 1, 3},
                    {2, 1, 3, 0, 2},
                    {4, 3, 4, 4, 3},
                    {1, 0, 4, 0, 1},
                    {3, 2, 3, 1, 2}
            },//4	-大吉、吉、平、差、很差
            {
                    {2, 3, 2, 2, 0},
                    {3, 4, 4, 2, 3},
                    {2, 4, 3, 1, 1},
                    {2, 2, 1, 2, 0},
                    {0, 3, 1, 0, 0}
            },//5	-大吉、吉、平、差、很差	约定
    };

    /**
     * 流年运势
     */
    public static int getLiuNianYunshiPingjia(Context context, Lunar bazi, int liunian) {
        // The slice is picked by the favourable element, then the year's mapped stem and branch
        // pick the cell.
        int pingji = YUNSHI_PINGJI[getYongshen(context, bazi)][getDangQianLiuNianIndex(liunian)[0]][getDangQianLiuNianIndex(liunian)[1]];
        return pingji;
    }

    /**
     * 大运运势
     */
    public static int getDaYunYunshiPingjia(Context context, Lunar bazi, int gender, int liunian) {
        // Same lookup as the year rating, but with the current ten-year period's mapped stem and
        // branch.
        int pingji = YUNSHI_PINGJI[getYongshen(context, bazi)][getDangqianDayunIndex(context, bazi, gender, liunian)[0]][getDangqianDayunIndex(context, bazi, gender, liunian)[1]];
        return pingji;
    }

    /**
     * '引导运势'
     */
    public static String getYindaoPingjia(Context context, Lunar bazi, int gender, int liunian) {
        //1.用户获取其流年的运势信息，大运的运势信息——方法放在本类
        int dayunyunshi = BaziYunshiUtils.getDaYunYunshiPingjia(context, bazi, gender, liunian);
        //2.根据流年八字查询对应流年运势
        int liunianyunshi = BaziYunshiUtils.getLiuNianYunshiPingjia(context, bazi, liunian);

        //3.将上述两个运势联系起来，给出最终的运势评价（这中间的运势评价整理好了列表）
        int combineIndex = pingjiCombineTable[dayunyunshi][liunianyunshi];
        // Example: a period rating of 2 and a year rating of 3 give combine index 5, which is "差".
        return pingjiLabels[combineIndex];
    }

    /**
     * 获取最终的运势评价
     */
    public static int getZuiZongYunshiPingjia(Context context, Lunar bazi, int gender, int liunian) {
        String yindaoPingjia = getYindaoPingjia(context, bazi, gender, liunian);
        //0	-大吉、吉、较好
        //1	-平
        //2	-不好、差、很差
        int zuizongYunshiPingjia = 1;//默认是平
        // Matching is by exact text, so these literals must stay in step with pingjiLabels. "较好"
        // lands in bucket 0 and "平" keeps the default 1.
        if ("大吉".equals(yindaoPingjia) || "吉".equals(yindaoPingjia) || "较好".equals(yindaoPingjia)) {
            zuizongYunshiPingjia = 0;//大吉，吉，较好
        } else if ("不好".equals(yindaoPingjia) || "差".equals(yindaoPingjia) || "很差".equals(yindaoPingjia)) {
            zuizongYunshiPingjia = 2;//不好，差，很差
        }
        return zuizongYunshiPingjia;
    }

    //////////////////////////////以下获取三种引导运势内容//////////////////////////////////

    /**
     * 获取事业
     */
    public static String getShiyeResource(Context context, Lunar bazi, int gender, int liunian) {
        int zuizongyunshiPingjia = getZuiZongYunshiPingjia(context, bazi, gender, liunian);
        int liunianShishenIndex = getLiunianShishenIndex(bazi, liunian);

        // The bucket picks which of the _0/_1/_2 arrays is used, and the year's ten-god index
        // picks the entry.
        int resId = getShiyeResourceId(context, zuizongyunshiPingjia);
        String[] shiyeStrs = context.getResources().getStringArray(resId);
        return shiyeStrs[liunianShishenIndex];
    }

    /**
     * 获取整体流年运程
     */
    public static String getZhengtiLiuNianResource(Context context, Lunar baizi, int gender, int liunian) {
        String retStr = "";
        int zuizongYunPingjia = getZuiZongYunshiPingjia(context, baizi, gender, liunian);
        int xusui = getXusui(baizi, liunian);
        int shenshaIndex = getShenshaIndex(xusui);
        int resId = getLiunianShenshaResourceId(context, zuizongYunPingjia);
        String[] sviewStr = context.getResources().getStringArray(resId);
        // The clamp guards the index taken from the age.
        if (shenshaIndex < 0) shenshaIndex = 0;
        if (shenshaIndex > 11) shenshaIndex = 11;
        // The age cycles through 12 entries, so each bucket's shensha array needs 12 items.
        retStr = sviewStr[shenshaIndex];
        return retStr;
    }

    /**
     * 获取整体运程
     */
    public static String getZhengtiYuncheng(Context context, Lunar bazi, int gender, int liunian) {
        String retStr = "";
        int zuizongyunshipingjia = getZuiZongYunshiPingjia(context, bazi, gender, liunian);
        int liunianshishenIndex = getLiunianShishenIndex(bazi, liunian);

        // Uses the same bucket-then-ten-god selection as the career text, but against the
        // liunianyunshi arrays.
        int resId = getLiunianYunshiResourceId(context, zuizongyunshipingjia);
        String[] yunchengStrs = context.getResources().getStringArray(resId);
        retStr = yunchengStrs[liunianshishenIndex];
        return retStr;
    }

    /**
     * 获取健康的信息
     */
    public static String getJianKangResource(Context context, Lunar bazi, int luckTime) {
        // The birth year's branch 0 to 11 picks the entry, so each health array needs 12 items.
        int part = getNianzhi(bazi);
        String[] resArray;
        // Only 2017, 2018 and 2019 have their own arrays. Every other year, earlier or later,
        // reads the 2016 data.
        if (luckTime == 2017) {
            resArray = context.getResources().getStringArray(R.array.eightcharacters_2017_jiankang);
        } else if (2018 == luckTime) {
            resArray = context.getResources().getStringArray(R.array.eightcharacters_2018_jiankang);
        } else if (2019 == luckTime) {
            resArray = context.getResources().getStringArray(R.array.eightcharacters_2019_jiankang);
        } else {
            //其余年份使用2016的数据
            resArray = context.getResources().getStringArray(R.array.eightcharacters_2016_jiankang);
        }

        String str = resArray[part];

        return str;
    }

    /*年支*/
    public static int getNianzhi(Lunar bazi) {
        int nianzhi = Lunar.getDiZhiIndex(bazi.getCyclicalYear());
        return nianzhi;
    }

    /**
     * 感情
     */
    public static String getGanqingResource(Context context, Lunar bazi, int gender, int liunian) {

        String[] gqStrs = context.getResources().getStringArray(R.array.eightcharacters_2017_ganqing);

        int index = -1;

        // The checks run in priority order and the first non -1 result wins. Their possible
        // indices are 0, 1, 2, 3, 4, 5 and 6, and 7 is the fallback, so the ganqing array needs at
        // least eight entries.
        index = ganqing_ShishenGender(bazi, gender, liunian);//先按性别和流年十神判断
        if (index != -1) {
            return gqStrs[index];
        }
        index = ganqing_BaziLiunianGuanxi(bazi, liunian);
        if (index != -1) {
            return gqStrs[index];
        }
        index = getLiunianTaohua(bazi, liunian);
        if (index != -1) {
            return gqStrs[index];
        }
        //default value
        return gqStrs[7];
    }

}

/*
 * Looks up a 0 to 9 index from two fixed tables keyed by rigan and a stem or branch index, then
 * uses that index to pick a string from a string-array resource. The Index methods return the raw
 * table value, and the Str methods index a per-pillar array with it. The Lunming methods take all
 * three indices from a Lunar and merge a stem value and a branch value into one index into a
 * shared combined array. The Context overloads only fetch Resources and delegate to the matching
 * Resources overload.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.numerology.Lunar;

/**
 * 十神辅助程序
 */
public class ShishenUtils {

    /**
     * Rows are rigan 0 to 9 and columns a stem index 0 to 9. Each row is a permutation of 0 to 9
     * with 0 on the diagonal, so equal indices always give 0. Any index outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[][] sGanShishenTable = {
            {0, 1, 3, 2, 5, 4, 7, 6, 9, 8}, // 0
            {1, 0, 2, 3, 4, 5, 6, 7, 8, 9}, // 1
            {9, 8, 0, 1, 3, 2, 5, 4, 7, 6}, // 2
            {8, 9, 1, 0, 2, 3, 4, 5, 6, 7}, // 3
            {7, 6, 9, 8, 0, 1, 3, 2, 5, 4}, // 4
            {6, 7, 8, 9, 1, 0, 2, 3, 4, 5}, // 5
            {5, 4, 7, 6, 9, 8, 0, 1, 3, 2}, // 6
            {4, 5, 6, 7, 8, 9, 1, 0, 2, 3}, // 7
            {3, 2, 5, 4, 7, 6, 9, 8, 0, 1}, // 8
            {2, 3, 4, 5, 6, 7, 8, 9, 1, 0}, // 9
    };

    /**
     * Rows are rigan 0 to 9 and columns a branch index 0 to 11, with values in 0 to 9. Unlike the
     * stem table, rows repeat values; for example, row 0 has 4 at columns 1 and 7 and 5 at columns
     * 4 and 10.
     */
    static final int[][] sZhiShishenTable = {
            {8, 4, 0, 1, 5, 3, 2, 4, 7, 6, 5, 9},
            {9, 5, 1, 0, 4, 2, 3, 5, 6, 7, 4, 8},
            {6, 2, 9, 8, 3, 0, 1, 2, 5, 4, 3, 7},
            {7, 3, 8, 9, 2, 1, 0, 3, 4, 5, 2, 6},
            {4, 1, 7, 6, 0, 9, 8, 1, 3, 2, 0, 5},
            {5, 0, 6, 7, 1, 8, 9, 0, 2, 3, 1, 4},
            {2, 8, 5, 4, 9, 7, 6, 8, 0, 1, 9, 3},
            {3, 9, 4, 5, 8, 6, 7, 9, 1, 0, 8, 2},
            {1, 6, 3, 2, 7, 5, 4, 6, 9, 8, 7, 0},
            {0, 7, 2, 3, 6, 4, 5, 7, 8, 9, 6, 1},
    };

    /**
     * The year, month and hour stem index methods read the same stem table, so they agree for
     * equal inputs; they differ only in which resource array their Str counterpart uses.
     */
    public static int getNianganShishenIndex(int rigan, int nian) {
        return sGanShishenTable[rigan][nian];
    }

    /**
     * Delegates to the Resources overload below; the Context only supplies getResources.
     */
    public static String getNianganShishenStr(Context context, int rigan, int nian) {
        return getNianganShishenStr(context.getResources(), rigan, nian);
    }

    /**
     * The branch index here must be 0 to 11, not 0 to 9.
     */
    public static int getNianzhiShishenIndex(int rigan, int nianzhi) {
        return sZhiShishenTable[rigan][nianzhi];
    }

    public static String getNianzhiShishenStr(Context context, int rigan, int nianzhi) {
        return getNianzhiShishenStr(context.getResources(), rigan, nianzhi);
    }

    public static String getNianzhuLunmingStr(Context context, Lunar mLunar) {
        return getNianzhuLunmingStr(context.getResources(), mLunar);
    }

    public static int getRizhiShishenIndex(int rigan, int rizhi) {
        return sZhiShishenTable[rigan][rizhi];
    }

    public static String getRizhiShishenStr(Context context, int rigan, int rizhi) {
        return getRizhiShishenStr(context.getResources(), rigan, rizhi);
    }

    public static int getShiganShishenIndex(int rigan, int shi) {
        return sGanShishenTable[rigan][shi];
    }

    public static String getShiganShishenStr(Context context, int rigan, int shi) {
        return getShiganShishenStr(context.getResources(), rigan, shi);
    }

    public static int getShizhiShishenIndex(int rigan, int shizhi) {
        return sZhiShishenTable[rigan][shizhi];
    }

    public static String getShizhiShishenStr(Context context, int rigan, int shizhi) {
        return getShizhiShishenStr(context.getResources(), rigan, shizhi);
    }

    public static String getShizhuLunmingStr(Context context, Lunar mLunar) {
        return getShizhuLunmingStr(context.getResources(), mLunar);
    }

    public static int getYueganShishenIndex(int rigan, int yue) {
        return sGanShishenTable[rigan][yue];
    }

    public static String getYueganShishenStr(Context context, int rigan, int yue) {
        return getYueganShishenStr(context.getResources(), rigan, yue);
    }

    public static int getYuezhiShishenIndex(int rigan, int yuezhi) {
        return sZhiShishenTable[rigan][yuezhi];
    }

    public static String getYuezhiShishenStr(Context context, int rigan, int yuezhi) {
        return getYuezhiShishenStr(context.getResources(), rigan, yuezhi);
    }

    public static String getYuezhuLunmingStr(Context context, Lunar mLunar) {
        return getYuezhuLunmingStr(context.getResources(), mLunar);
    }

    /**
     * 年干十神
     */
    public static String getNianganShishenStr(Resources resources, int rigan, int nian) {
        // getStringArray loads the array on each call, and the array needs at least 10 entries
        // because table values reach 9.
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_niangan)[sGanShishenTable[rigan][nian]];
    }

    /**
     * 年支十神
     */
    public static String getNianzhiShishenStr(Resources resources, int rigan, int nianzhi) {
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_nianzhi)[sZhiShishenTable[rigan][nianzhi]];
    }

    /**
     * 解说年柱
     */
    public static String getNianzhuLunmingStr(Resources resources, Lunar mLunar) {
        // rigan comes from the cyclical day, and the stem and branch come from the cyclical year,
        // so all three indices depend only on mLunar.
        int rigan = Lunar.getTianGanIndex(mLunar.getCyclicalDay());
        int nian = Lunar.getTianGanIndex(mLunar.getCyclicalYear());
        int nianzhi = Lunar.getDiZhiIndex(mLunar.getCyclicalYear());
        // The stem value becomes the tens digit and the branch value the units digit, giving 0 to
        // 99. For example, rigan 2, nian 4 and nianzhi 0 give 3 * 10 + 6 = 36, so the combined
        // array needs 100 entries.
        int index = sGanShishenTable[rigan][nian] * 10 + sZhiShishenTable[rigan][nianzhi];
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_ganzhi_lunming)[index];
    }

    /**
     * 日支十神
     */
    public static String getRizhiShishenStr(Resources resources, int rigan, int rizhi) {
        // Uses the same branch table as the year, month and hour branch methods.
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_rizhi)[sZhiShishenTable[rigan][rizhi]];
    }

    /**
     * 时干十神
     */
    public static String getShiganShishenStr(Resources resources, int rigan, int shi) {
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_shigan)[sGanShishenTable[rigan][shi]];
    }

    /**
     * 时支十神
     */
    public static String getShizhiShishenStr(Resources resources, int rigan, int shizhi) {
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_shizhi)[sZhiShishenTable[rigan][shizhi]];
    }

    /**
     * 解说时柱
     */
    public static String getShizhuLunmingStr(Resources resources, Lunar mLunar) {
        // Works like the year version but uses the cyclical time, so it shares the combined array
        // and its 0 to 99 index layout.
        int rigan = Lunar.getTianGanIndex(mLunar.getCyclicalDay());
        int shi = Lunar.getTianGanIndex(mLunar.getCyclicalTime());
        int shizhi = Lunar.getDiZhiIndex(mLunar.getCyclicalTime());
        int index = sGanShishenTable[rigan][shi] * 10 + sZhiShishenTable[rigan][shizhi];
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_ganzhi_lunming)[index];
    }

    /**
     * 月干十神
     */
    public static String getYueganShishenStr(Resources resources, int rigan, int yue) {
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_yuegan)[sGanShishenTable[rigan][yue]];
    }

    /**
     * 月支十神
     */
    public static String getYuezhiShishenStr(Resources resources, int rigan, int yuezhi) {
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_yuezhi)[sZhiShishenTable[rigan][yuezhi]];
    }

    /**
     * 解说月柱
     */
    public static String getYuezhuLunmingStr(Resources resources, Lunar mLunar) {
        // Month variant of the same calculation, using the cyclical month for both the stem and
        // the branch.
        int rigan = Lunar.getTianGanIndex(mLunar.getCyclicalDay());
        int yue = Lunar.getTianGanIndex(mLunar.getCyclicalMonth());
        int yuezhi = Lunar.getDiZhiIndex(mLunar.getCyclicalMonth());
        int index = sGanShishenTable[rigan][yue] * 10 + sZhiShishenTable[rigan][yuezhi];
        return resources.getStringArray(R.array.oms_mmc_shishen_jieshuo_ganzhi_lunming)[index];
    }
}

/*
 * Looks up one value for each pillar (year, month, day and hour) in a fixed 10-by-12 table. The
 * day stem is the row and each pillar's branch is the column. The stem and branch indices come
 * from WuxingUtils.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import oms.mmc.numerology.Lunar;

public class DishiCalculator {
    /**
     * Rows are indexed by day stem 0 to 9 and columns by branch 0 to 11, and each entry is 0 to
     * 11. For example, row 0, column 0 gives 1, and row 1, column 0 gives 6. Adjacent row pairs
     * run in opposite directions.
     */
    private final static int[][] dishiTable = {
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},
            {6, 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7},

            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},

            {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11, 10},

            {7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6},
            {0, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1},

            {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
            {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4},

    };

    /**
     * 根据日干计算年月日时四柱地支对应的地势
     */
    public static int[] getDishis(Context context, Lunar lunar) {
        int[] ds = new int[4];
        int rigan = WuxingUtils.getRigan(lunar);

        int nianzhi = WuxingUtils.getNianzhi(lunar);
        int yuezhi = WuxingUtils.getYuezhi(lunar);
        int rizhi = WuxingUtils.getRizhi(lunar);
        int shizhi = WuxingUtils.getShizhi(lunar);

        int[] zhis = {nianzhi, yuezhi, rizhi, shizhi};
        for (int i = 0; i < 4; i++) {
            int zhi = zhis[i];
            // A stem outside 0–9 or a branch outside 0–11 throws ArrayIndexOutOfBoundsException.
            // The returned array is ordered year, month, day, hour.
            ds[i] = dishiTable[rigan][zhi];
        }

        return ds;
    }
}

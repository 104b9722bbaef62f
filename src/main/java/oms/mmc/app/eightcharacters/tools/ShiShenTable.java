/*
 * Maps a pair of 0–9 indices to one of ten labels through a fixed 10-by-10 table. It returns
 * either the index or the matching string from the oms_mmc_shishen_jian array resource. The
 * Context overload of getShiShen forwards to the Resources one.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.app.eightcharacters.R;

/**
 * 十神
 */
public class ShiShenTable {
    /**
     * Each row is a permutation of 0 to 9 with 0 on the diagonal; for example, row 2, column 0
     * gives 9. Indices outside 0–9 throw ArrayIndexOutOfBoundsException.
     */
    final static int[][] shiShenTable = {
            {0, 1, 3, 2, 5, 4, 7, 6, 9, 8},
            {1, 0, 2, 3, 4, 5, 6, 7, 8, 9},

            {9, 8, 0, 1, 3, 2, 5, 4, 7, 6},
            {8, 9, 1, 0, 2, 3, 4, 5, 6, 7},

            {7, 6, 9, 8, 0, 1, 3, 2, 5, 4},
            {6, 7, 8, 9, 1, 0, 2, 3, 4, 5},

            {5, 4, 7, 6, 9, 8, 0, 1, 3, 2},
            {4, 5, 6, 7, 8, 9, 1, 0, 2, 3},

            {3, 2, 5, 4, 7, 6, 9, 8, 0, 1},
            {2, 3, 4, 5, 6, 7, 8, 9, 1, 0},

    };

    public static String getShiShen(Context context, int row, int col) {
        return getShiShen(context.getResources(), row, col);
    }

    public static int getShiShenIndex(int row, int col) {
        return shiShenTable[row][col];
    }

    public static String getShiShen(Resources res, int row, int col) {
        final String[] jianArray = res.getStringArray(R.array.oms_mmc_shishen_jian);
        // The array resource must hold at least ten entries, since table values go up to 9.
        return jianArray[shiShenTable[row][col]];
    }
}

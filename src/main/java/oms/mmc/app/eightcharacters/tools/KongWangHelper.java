/*
 * Looks up a kong wang name: two integer indices pick a cell of a fixed table, and that cell's
 * value picks an entry from the oms_mmc_bazi_kongwang string array. Both public methods end in the
 * Resources overload.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.app.eightcharacters.R;

public class KongWangHelper {

    /**
     * Ten rows by twelve columns, so the first index must be 0-9 and the second 0-11. Cells hold
     * values 0-6, so the string array needs at least seven entries.
     */
    static final int[][] kongWangTable = {
            {0, 6, 5, 6, 4, 6, 3, 6, 2, 6, 1, 6},
            {6, 0, 6, 5, 6, 4, 6, 3, 6, 2, 6, 1},
            {1, 6, 0, 6, 5, 6, 4, 6, 3, 6, 2, 6},
            {6, 1, 6, 0, 6, 5, 6, 4, 6, 3, 6, 2},
            {2, 6, 1, 6, 0, 6, 5, 6, 4, 6, 3, 6},
            {6, 2, 6, 1, 6, 0, 6, 5, 6, 4, 6, 3},
            {3, 6, 2, 6, 1, 6, 0, 6, 5, 6, 4, 6},
            {6, 3, 6, 2, 6, 1, 6, 0, 6, 5, 6, 4},
            {4, 6, 3, 6, 2, 6, 1, 6, 0, 6, 5, 6},
            {6, 4, 6, 3, 6, 2, 6, 1, 6, 0, 6, 5},
    };

    /**
     * 获取空亡（通过数据）
     *
     * @param context    context
     * @param yingerZhi  空亡值1
     * @param rizhuXunKper 空亡值2
     * @return 空亡的名称
     */
    public static String getKongWang(Context context, int yingerZhi, int rizhuXunKper) {
        return getKongWang(context.getResources(), yingerZhi, rizhuXunKper);
    }

    /**
     * 获取空亡（通过数据）
     *
     * @param res        资源
     * @param yingerZhi  空亡值1
     * @param rizhuXunKper 空亡值2
     * @return 空亡的名称
     */
    public static String getKongWang(Resources res, int yingerZhi, int rizhuXunKper) {
        String[] kongwangArray = res.getStringArray(R.array.oms_mmc_bazi_kongwang);
        // Indices outside the table throw ArrayIndexOutOfBoundsException; nothing is clamped.
        int index = kongWangTable[yingerZhi][rizhuXunKper];
        return kongwangArray[index];
    }
}

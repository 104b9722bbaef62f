/*
 * Maps heavenly-stem and earthly-branch indices to five-element codes and counts how often each
 * element occurs in the four pillars of a Lunar date. getWuxings collects the stem of each pillar
 * plus the hidden stems of each pillar's branch, all converted to element codes. getWuxingCount
 * counts one code in that array. The five proportion methods pass that count and the array length
 * to EightCharFormatter.percent. Codes follow the getWuxingCount doc: 0 gold, 1 wood, 2 water, 3
 * fire, 4 earth.
 */
package oms.mmc.app.eightcharacters.tools;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.numerology.Lunar;

/**
 * <p>五行工具类</p>
 *
 */

public class WuxingTools {

    /**
     * 十天干、十二地支的五行分类
     */
    public static final int[] TIAGNGAN_WUXING = new int[]{1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    /**
     * Indexed by branch index 0 to 11, each entry an element code from 0 to 4. TIAGNGAN_WUXING
     * above does the same for stem indices 0 to 9.
     */
    public static final int[] DIZHI_WUXING = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};

    /**
     * 天干转五行
     */
    private static int[] convertTianganToWuxing(int[] tiangan) {
        // Keeps the input order and length. Each stem index must be 0 to 9, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int[] result = new int[tiangan.length];

        for (int i = 0; i < tiangan.length; i++) {
            int tian = tiangan[i];
            result[i] = getWuxingIndexByTiangan(tian);
        }

        return result;
    }

    /**
     * 获得土的占比
     *
     * @param lunar 阴历信息
     * @return 占比
     */
    public static String getEarthProportionStr(Lunar lunar) {
        int[] wuxings = getWuxings(lunar);
        // The denominator is the whole array length, stems plus hidden stems, so it varies with
        // how many hidden stems each branch has. For example, 3 earth codes among 13 entries gives
        // percent(3, 13).
        return EightCharFormatter.percent(getWuxingCount(lunar, 4), wuxings.length);
    }

    /**
     * Fire is code 3; the other proportion methods differ only in the code they pass.
     */
    public static String getFireProportionStr(Lunar lunar) {
        int[] wuxings = getWuxings(lunar);
        return EightCharFormatter.percent(getWuxingCount(lunar, 3), wuxings.length);
    }

    public static String getGoldProportionStr(Lunar lunar) {
        int[] wuxings = getWuxings(lunar);
        return EightCharFormatter.percent(getWuxingCount(lunar, 0), wuxings.length);
    }

    public static String getWaterProportionStr(Lunar lunar) {
        int[] wuxings = getWuxings(lunar);
        return EightCharFormatter.percent(getWuxingCount(lunar, 2), wuxings.length);
    }

    public static String getWoodProportionStr(Lunar lunar) {
        int[] wuxings = getWuxings(lunar);
        return EightCharFormatter.percent(getWuxingCount(lunar, 1), wuxings.length);
    }

    /**
     * 获取每种五行的 数目
     *
     * @param wuxingIndex 0表示金，1表示木，2表示水，3表示火，4表示土
     * @return 其中 {@param wuxingIndex} 的总数
     */
    public static int getWuxingCount(Lunar lunar, int wuxingIndex) {
        // Rebuilds the full array from the Lunar on every call. A code outside 0 to 4 matches
        // nothing and gives 0.
        int total = 0;

        int[] wuxings = getWuxings(lunar);
        for (int i = 0; i < wuxings.length; i++) {
            if (wuxingIndex == wuxings[i]) {
                total++;
            }
        }

        return total;
    }

    /**
     * 根据地支的index获得五行的index
     *
     * @param index 地支的index
     * @return int
     */
    public static int getWuxingIndexByDizhi(int index) {
        // index must be 0 to 11; index 0 returns DIZHI_WUXING[0], which is 2.
        return DIZHI_WUXING[index];
    }

    /**
     * 根据天干的Index获得天干五行的index
     *
     * @param index 天干的index
     * @return int
     */
    public static int getWuxingIndexByTiangan(int index) {
        // index must be 0 to 9; index 6 returns TIAGNGAN_WUXING[6], which is 0, the gold code.
        return TIAGNGAN_WUXING[index];
    }

    /**
     * 获得 五行index
     *
     * @return 五行index数组
     */
    public static int[] getWuxings(Lunar lunar) {

        // The first four entries are the year, month, day and hour stems' elements, in that order.
        List<Integer> wuxings = new ArrayList<Integer>();
        // 年月日时柱的天干index
        int yearTiangan = WuxingUtils.getNiangan(lunar);
        int monthTiangan = WuxingUtils.getYuegan(lunar);
        int dayTiangan = WuxingUtils.getRigan(lunar);
        int hourTiangan = WuxingUtils.getShigan(lunar);

        // 年月日时的天干五行index
        wuxings.add(getWuxingIndexByTiangan(yearTiangan));
        wuxings.add(getWuxingIndexByTiangan(monthTiangan));
        wuxings.add(getWuxingIndexByTiangan(dayTiangan));
        wuxings.add(getWuxingIndexByTiangan(hourTiangan));

        // 年月日时柱的 地支index
        int yearDizhi = WuxingUtils.getNianzhi(lunar);
        int monthDizhi = WuxingUtils.getYuezhi(lunar);
        int dayDizhi = WuxingUtils.getRizhi(lunar);
        int hourDizhi = WuxingUtils.getShizhi(lunar);

        // 年月日时 天干之index数组
        int[] yearZangGansTiangan = HiddenStems.getZangGanArray(yearDizhi);
        int[] monthZangGansTiangan = HiddenStems.getZangGanArray(monthDizhi);
        int[] dayZangGansTiangan = HiddenStems.getZangGanArray(dayDizhi);
        int[] hourZangGansTiangan = HiddenStems.getZangGanArray(hourDizhi);
        // 年月日时 天干之五行间转换
        int[] yearZangGans = convertTianganToWuxing(yearZangGansTiangan);
        int[] monthZangGans = convertTianganToWuxing(monthZangGansTiangan);
        int[] dayZangGans = convertTianganToWuxing(dayZangGansTiangan);
        int[] hourZangGans = convertTianganToWuxing(hourZangGansTiangan);


        // 将所有的五行都添加到数组内
        for (int i = 0; i < yearZangGans.length; i++) {
            wuxings.add(yearZangGans[i]);
        }

        for (int i = 0; i < monthZangGans.length; i++) {
            wuxings.add(monthZangGans[i]);
        }

        for (int i = 0; i < dayZangGans.length; i++) {
            wuxings.add(dayZangGans[i]);
        }

        for (int i = 0; i < hourZangGans.length; i++) {
            wuxings.add(hourZangGans[i]);
        }

        // Unboxes the list into an int array whose length is 4 plus the total number of hidden
        // stems.
        int[] wuxingIndex = new int[wuxings.size()];
        for (int i = 0; i < wuxingIndex.length; i++) {
            wuxingIndex[i] = wuxings.get(i);
        }
        return wuxingIndex;
    }
}

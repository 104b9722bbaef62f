/*
 * Finds Taohua matches. The birth-year branch selects a target branch from XIANCHI_TAOHUA, which
 * is then compared with the chart's other branches or with calendar years' branches.
 */
package oms.mmc.app.eightcharacters.tools;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.numerology.Lunar;

public class PeachBlossomHelper {
    /**
     * Indexed by year-branch index 0 to 11. The pattern repeats every four, so 0, 4 and 8 all give
     * 9.
     */
    public static int[] XIANCHI_TAOHUA = {9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3, 0};

    public static List<Integer> getLiunianTaohua(Lunar lunar) {
        List<Integer> years = new ArrayList<>();
        // Checks years 2014 to 2049 inclusive, so the list comes out in ascending order.
        for (int i = 2014; i < 2050; i++) {
            if (isHaveLiunianTaohua(lunar, i)) {
                years.add(Integer.valueOf(i));
            }
        }
        return years;
    }

    /**
     * Counts how many of the month, day and hour branches equal the target, so the result is 0 to
     * 3.
     */
    public static int getQiangneiTaohuaCount(Lunar lunar) {
        int cnt = 0;
        int nz = WuxingUtils.getNianzhi(lunar);
        int yz = WuxingUtils.getYuezhi(lunar);
        int rz = WuxingUtils.getRizhi(lunar);
        int sz = WuxingUtils.getShizhi(lunar);
        int taohuaDzId = XIANCHI_TAOHUA[nz];
        if (yz == taohuaDzId) {
            cnt = 0 + 1;
        }
        if (rz == taohuaDzId) {
            cnt++;
        }
        if (sz == taohuaDzId) {
            cnt++;
        }
        return cnt;
    }

    public static boolean isHaveLiunianTaohua(Lunar lunar, int year) {
        int nzId = WuxingUtils.getNianzhi(lunar);
        return WuxingUtils.getNianzhi(year) == XIANCHI_TAOHUA[nzId];
    }
}

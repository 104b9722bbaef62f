/*
 * Works out tian gan and di zhi indices for the year, month, day and hour of a Lunar date, and
 * maps each index to a wuxing value through two lookup tables. Each index getter passes a cyclical
 * number from Lunar to Lunar.getTianGanIndex or Lunar.getDiZhiIndex. Each Wuxing getter then looks
 * that index up in ganWuxing or zhiWuxing. The int-year overloads first build the Lunar date for
 * that year.
 */
package oms.mmc.app.eightcharacters.tools;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtils;

public class WuxingUtils {
    /**
     * Indexed by di zhi index, so getDiZhiIndex must return 0 to 11. The values lie in 0 to 4;
     * indices 2 and 3 both give 1.
     */
    private final static int[] zhiWuxing = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
    /**
     * Indexed by tian gan index 0 to 9, and consecutive pairs share a value, so indices 4 and 5
     * both give 4.
     */
    private final static int[] ganWuxing = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2};

    /**
     * Reduces the cyclical year to its tian gan index. The getters below follow the same pattern
     * with the month, day and hour cyclical values.
     */
    public static int getNiangan(Lunar ln) {
        int year = ln.getCyclicalYear();
        int niangan_index = Lunar.getTianGanIndex(year);

        return niangan_index;
    }

    /**
     * 计算年干五行
     */
    public static int getNianganWuxing(Lunar ln) {
        // Looks up the year's tian gan index in ganWuxing: index 2 returns 3.
        int niangan_index = getNiangan(ln);

        return ganWuxing[niangan_index];
    }

    public static int getNianzhi(Lunar ln) {
        int year = ln.getCyclicalYear();
        int nianzhi_index = Lunar.getDiZhiIndex(year);

        return nianzhi_index;
    }

    /**
     * Looks up the year's di zhi index in zhiWuxing: index 8 returns 0.
     */
    public static int getNianzhiWuxing(Lunar ln) {
        int nianzhi_index = getNianzhi(ln);

        return zhiWuxing[nianzhi_index];
    }

    /**
     * 计算日干
     */
    public static int getRigan(Lunar ln) {
        int day = ln.getCyclicalDay();
        int rigan_index = Lunar.getTianGanIndex(day);

        return rigan_index;
    }

    /**
     * Reads the day's tian gan index and looks it up in ganWuxing, so index 9 returns 2.
     */
    public static int getRiganWuxing(Lunar ln) {
        int rigan_index = getRigan(ln);

        return ganWuxing[rigan_index];
    }

    /**
     * 计算日支
     */
    public static int getRizhi(Lunar ln) {
        int day = ln.getCyclicalDay();
        int rizhi_index = Lunar.getDiZhiIndex(day);

        return rizhi_index;
    }

    public static int getRizhiWuxing(Lunar ln) {
        int rizhi_index = getRizhi(ln);
        return zhiWuxing[rizhi_index];
    }
    public static int getShigan(Lunar ln) {
        int hour = ln.getCyclicalTime();
        int shigan_index = Lunar.getTianGanIndex(hour);

        return shigan_index;
    }

    /**
     * 计算时间干五行
     */
    public static int getShiganWuxing(Lunar ln) {
        int shigan_index = getShigan(ln);
        return ganWuxing[shigan_index];
    }

    /**
     * Reduces the cyclical hour value to its di zhi index, which the Wuxing getter below uses to
     * index zhiWuxing.
     */
    public static int getShizhi(Lunar ln) {
        int hour = ln.getCyclicalTime();
        int shizhi_index = Lunar.getDiZhiIndex(hour);

        return shizhi_index;
    }
    /**
     * 计算时间支五行
     */
    public static int getShizhiWuxing(Lunar ln) {
        int shizhi_index = getShizhi(ln);

        return zhiWuxing[shizhi_index];
    }

    public static int getYuegan(Lunar ln) {
        int month = ln.getCyclicalMonth();
        int yuegan_index = Lunar.getTianGanIndex(month);

        return yuegan_index;
    }

    /**
     * 计算月干五行
     */
    public static int getYueganWuxing(Lunar ln) {
        int yuegan_index = getYuegan(ln);

        return ganWuxing[yuegan_index];
    }

    public static int getYuezhi(Lunar ln) {
        int month = ln.getCyclicalMonth();
        int yuezhi_index = Lunar.getDiZhiIndex(month);

        return yuezhi_index;
    }
    /**
     * 计算月支五行
     */
    public static int getYuezhiWuxing(Lunar ln) {
        // Looks up the month's di zhi index in zhiWuxing: index 5 returns 3.
        int yuezhi_index = getYuezhi(ln);

        return zhiWuxing[yuezhi_index];
    }
    /**
     * June 6 always comes after the lunar new year, so that day's lunar year matches the given
     * solar year and its cyclical year gives that year's tian gan.
     */
    public static int getNiangan(int year) {
        // 取当年6月6日换算农历
        Lunar ln = LunarUtils.solarToLundar(year, 6, 6);

        return getNiangan(ln);
    }

    /**
     * Uses the same June 6 conversion as getNiangan(int) but returns the di zhi index instead.
     */
    public static int getNianzhi(int year) {
        // 取当年6月6日换算农历
        Lunar ln = LunarUtils.solarToLundar(year, 6, 6);

        return getNianzhi(ln);
    }
}

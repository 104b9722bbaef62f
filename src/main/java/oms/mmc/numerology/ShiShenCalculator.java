package oms.mmc.numerology;

import oms.mmc.app.eightcharacters.tools.ShishenLookup;

/**
 * 十神：日干与另一天干的关系。
 *
 * <p>Stems are 0..9 = 甲乙丙丁戊己庚辛壬癸. The index is the one of the app's 十神 table
 * ({@link ShishenLookup}, R.array.oms_mmc_shishen): 0 比肩, 1 劫财, 2 伤官, 3 食神, 4 正财, 5 偏财,
 * 6 正官, 7 七杀, 8 正印, 9 偏印. The daily score tables of the fortune pages are ordered the same way.
 */
public class ShiShenCalculator {

    /**
     * @param dayStem   日干 0..9
     * @param otherStem 另一天干 0..9
     * @return 十神序号 0..9
     */
    public static int getShiShenIndex(int dayStem, int otherStem) {
        return ShishenLookup.getZhiShen(dayStem, new int[]{otherStem})[0];
    }
}

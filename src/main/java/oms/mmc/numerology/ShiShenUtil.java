package oms.mmc.numerology;

/**
 * 十神序号，同 {@link ShiShenCalculator}（运程页使用的名字）。
 */
public class ShiShenUtil {

    /**
     * @param dayStem   日干 0..9
     * @param otherStem 另一天干 0..9
     * @return 十神序号 0..9：0 比肩, 1 劫财, 2 伤官, 3 食神, 4 正财, 5 偏财, 6 正官, 7 七杀, 8 正印, 9 偏印
     */
    public static int getShiShenIndex(int dayStem, int otherStem) {
        return ShiShenCalculator.getShiShenIndex(dayStem, otherStem);
    }
}

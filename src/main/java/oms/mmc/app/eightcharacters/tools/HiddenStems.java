package oms.mmc.app.eightcharacters.tools;

/**
 * 地支藏干。
 *
 * <p>Branches 0..11 = 子丑寅卯辰巳午未申酉戌亥, stems 0..9 = 甲乙丙丁戊己庚辛壬癸. Each branch lists its
 * hidden stems in the usual order: 本气 first, then 中气 and 余气. This is the full table shown on the
 * chart; the strength tables of {@link XiYongShenAnalyzer} keep their own shorter list.
 */
public class HiddenStems {

    private static final int[][] ZANG_GAN = {
            {9},        // 子：癸
            {5, 9, 7},  // 丑：己 癸 辛
            {0, 2, 4},  // 寅：甲 丙 戊
            {1},        // 卯：乙
            {4, 1, 9},  // 辰：戊 乙 癸
            {2, 6, 4},  // 巳：丙 庚 戊
            {3, 5},     // 午：丁 己
            {5, 3, 1},  // 未：己 丁 乙
            {6, 8, 4},  // 申：庚 壬 戊
            {7},        // 酉：辛
            {4, 7, 3},  // 戌：戊 辛 丁
            {8, 0},     // 亥：壬 甲
    };

    /**
     * 地支的藏干
     *
     * @param dizhi 地支序号 0..11
     * @return 藏干的天干序号，本气在前（新数组，调用者可随意修改）
     */
    public static int[] getZangGanArray(int dizhi) {
        return ZANG_GAN[dizhi].clone();
    }
}

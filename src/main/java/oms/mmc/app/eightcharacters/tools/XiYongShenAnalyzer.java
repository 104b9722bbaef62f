/*
 * Works out a favoured element index (0–4) and its display name for a chart built from a Lunar
 * date. The constructor splits the year, month, day and hour cyclical values into stem indexes
 * (0–9) and branch indexes (0–11) and loads the element names from resources. It then runs
 * computeXiYongShen once, so both getters only return fields set during construction.
 * computeXiYongShen weights every stem and every hidden stem of each branch by the month branch,
 * using the two strength tables. It totals these weights into five element scores, then picks a
 * result from the lighter of two element groups selected by the day stem's element.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.factory.BaziFactory;
import oms.mmc.numerology.Lunar;

/**
 * 分析喜用神
 */
public class XiYongShenAnalyzer {

    /**
     * Hidden stem indexes for branches 0–11, with one to three entries each. The row lengths (1,
     * 3, 2, 1, 3, 2, …) match cangGanStrength branch by branch, so hiddenElements[i][j] and
     * hiddenStrengths[i][j] always describe the same hidden stem.
     */
    public static final int[][] ZHI_CANG_GAN = {{9}, {9, 7, 5}, {2, 0}, {1}, {1, 9, 4}, {6, 2},
            {3}, {3, 1, 5}, {8, 6}, {7}, {7, 3, 4}, {0, 8}};

    /***强度***/
    // 天干在各月令下的强度 [月支][天干]
    private final float[][] seasonStrength = {
            {1.2f, 1.2f, 1f, 1f, 1.00f, 1.0f, 1.0f, 1.0f, 1.2f, 1.2f},
            {1.06f, 1.06f, 1.00f, 1.0f, 1.10f, 1.1f, 1.14f, 1.14f, 1.1f, 1.1f},
            {1.14f, 1.14f, 1.20f, 1.20f, 1.06f, 1.06f, 1f, 1f, 1f, 1f},
            {1.2f, 1.20f, 1.20f, 1.20f, 1f, 1f, 1f, 1f, 1f, 1f},
            {1.1f, 1.1f, 1.06f, 1.06f, 1.10f, 1.1f, 1.10f, 1.10f, 1.04f, 1.04f},
            {1f, 1f, 1.14f, 1.14f, 1.14f, 1.14f, 1.06f, 1.06f, 1.06f, 1.06f},
            {1f, 1f, 1.20f, 1.20f, 1.20f, 1.20f, 1f, 1f, 1f, 1f},
            {1.04f, 1.04f, 1.10f, 1.10f, 1.16f, 1.16f, 1.1f, 1.1f, 1f, 1f},
            {1.06f, 1.06f, 1f, 1f, 1f, 1f, 1.14f, 1.14f, 1.2f, 1.2f},
            {1f, 1f, 1f, 1f, 1f, 1f, 1.20f, 1.20f, 1.2f, 1.2f},
            {1f, 1f, 1.04f, 1.04f, 1.14f, 1.14f, 1.16f, 1.16f, 1.06f, 1.06f},
            {1.2f, 1.2f, 1f, 1f, 1f, 1f, 1f, 1f, 1.14f, 1.14f}};

    /**
     * 藏干在月令中的比率 第一维 地支下标 第二维 藏干 第三维 月令地支下标
     */
    private final float[][][] cangGanStrength = {
            {{1.2f, 1.1f, 1f, 1f, 1.04f, 1.06f, 1f, 1f, 1.2f, 1.2f, 1.06f, 1.14f}},
            {{0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f},
                    {0.2f, 0.228f, 0.2f, 0.2f, 0.23f, 0.212f, 0.2f, 0.22f, 0.228f, 0.248f, 0.232f,
                            0.2f},
                    {0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.57f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f}},

            {{0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.342f, 0.318f},
                    {0.84f, 0.742f, 0.798f, 0.84f, 0.77f, 0.7f, 0.7f, 0.728f, 0.742f, 0.7f, 0.7f,
                            0.84f}},
            {{1.2f, 1.06f, 1.14f, 1.2f, 1.1f, 1f, 1f, 1.04f, 1.06f, 1f, 1f, 1.2f}},
            {{0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f},
                    {0.24f, 0.22f, 0.2f, 0.2f, 0.208f, 0.2f, 0.2f, 0.2f, 0.24f, 0.24f, 0.212f,
                            0.228f},
                    {0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.6f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f}},

            {{0.3f, 0.342f, 0.3f, 0.3f, 0.33f, 0.3f, 0.3f, 0.33f, 0.342f, 0.36f, 0.348f, 0.3f},
                    {0.7f, 0.7f, 0.84f, 0.84f, 0.742f, 0.84f, 0.84f, 0.798f, 0.7f, 0.7f, 0.728f,
                            0.742f}},
            {{1.0f, 1f, 1.2f, 1.2f, 1.06f, 1.14f, 1.2f, 1.1f, 1f, 1.0f, 1.04f, 1.06f}},
            {{0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f},
                    {0.24f, 0.212f, 0.228f, 0.24f, 0.22f, 0.2f, 0.2f, 0.208f, 0.212f, 0.2f, 0.2f,
                            0.24f},
                    {0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.57f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f}},
            {{0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f},
                    {0.7f, 0.798f, 0.7f, 0.7f, 0.77f, 0.742f, 0.7f, 0.77f, 0.798f, 0.84f, 0.812f,
                            0.7f},},
            {{1.0f, 1.14f, 1f, 1f, 1.1f, 1.06f, 1f, 1.1f, 1.14f, 1.2f, 1.16f, 1.0f}},

            {{0.3f, 0.342f, 0.3f, 0.3f, 0.33f, 0.318f, 0.3f, 0.33f, 0.342f, 0.36f, 0.348f, 0.3f},
                    {0.2f, 0.2f, 0.24f, 0.24f, 0.212f, 0.228f, 0.24f, 0.22f, 0.2f, 0.2f, 0.208f,
                            0.212f},
                    {0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.57f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f}},
            {{0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f},
                    {0.84f, 0.77f, 0.7f, 0.7f, 0.728f, 0.742f, 0.7f, 0.7f, 0.84f, 0.84f, 0.724f,
                            0.798f}},};


    /**
     * Read only in the constructor, to load the element-name array.
     */
    private Context context;

    /**
     * Row 0 holds the year, month, day and hour stem indexes and row 1 the matching branch
     * indexes. The weighting methods read [1][1] as the month branch, and computeXiYongShen reads
     * [0][2] as the day-pillar stem.
     */
    private int[][] ganZhiIndexes;

    /**
     * Written by computeXiYongShen, either directly or through getProducedElement; the name is
     * always wuXingNames at this same index.
     */
    private int xiYongShenIndex;
    private String xiYongWuXingName;
    /**
     * Indexed by element index 0–4, so the resource array needs at least five entries.
     */
    private String[] wuXingNames;

    /**
     * 日干索引
     */
    private int dayStemIndex;

    public XiYongShenAnalyzer(Lunar lunar, Context context) {
        this.context = context;

        // Each cyclical value is split into a stem index and a branch index by the static helpers
        // of Lunar.
        int yearStemIndex = Lunar.getTianGanIndex(lunar.getCyclicalYear());
        int monthStemIndex = Lunar.getTianGanIndex(lunar.getCyclicalMonth());
        int dayStemIndex1 = Lunar.getTianGanIndex(lunar.getCyclicalDay());
        int hourStemIndex = Lunar.getTianGanIndex(lunar.getCyclicalTime());

        int yearBranchIndex = Lunar.getDiZhiIndex(lunar.getCyclicalYear());
        int monthBranchIndex = Lunar.getDiZhiIndex(lunar.getCyclicalMonth());
        int dayBranchIndex = Lunar.getDiZhiIndex(lunar.getCyclicalDay());
        int hourBranchIndex = Lunar.getDiZhiIndex(lunar.getCyclicalTime());

        // The tie-break in computeXiYongShen uses this stem from WuxingUtils.getRigan, while the
        // group choice uses dayStemIndex1, which is taken from getCyclicalDay.
        dayStemIndex = WuxingUtils.getRigan(lunar);

        ganZhiIndexes = new int[][]{
                //年干(0） ，月干（1），日干（2），时干（3），
                {yearStemIndex, monthStemIndex, dayStemIndex1, hourStemIndex},
                //年支（0），月支（1），日支（2），时支（3）
                {yearBranchIndex, monthBranchIndex, dayBranchIndex, hourBranchIndex}};

        // Must be loaded before computeXiYongShen runs, because the result name is looked up here
        // by index.
        wuXingNames = this.context.getResources().getStringArray(R.array.oms_mmc_wuxing);

        // All the work happens here, so the getters return results as soon as the object is
        // constructed.
        computeXiYongShen();
    }

    /**
     * 占藏干在月份能量的所占比率
     *
     * @return
     */
    private float[][] buildHiddenStrengths() {
        // 首先确定 藏干的强度
        float[][] hiddenStrengths = new float[this.ganZhiIndexes[1].length][];
        // For each pillar branch, reads one ratio per hidden stem from
        // cangGanStrength[branch][hidden][monthBranch]. Example: with month branch 2, a pillar
        // branch of 1 gives 0.3, 0.2 and 0.53.
        for (int i = 0; i < hiddenStrengths.length; i++) {

            // 不同地支(i) 的地支的藏干个数
            hiddenStrengths[i] = new float[this.cangGanStrength[this.ganZhiIndexes[1][i]].length];
            for (int j = 0; j < hiddenStrengths[i].length; j++) {
                // 第i个地支（月令为当前月令地支）的情况下的比率
                hiddenStrengths[i][j] = this.cangGanStrength[this.ganZhiIndexes[1][i]][j][this.getMonthBranch()];
            }
        }
        return hiddenStrengths;
    }


    /**
     * 地支藏干的五行 [地支位置][藏干的位置], 缺少月份的强度
     *
     * @return 藏干的五行
     */
    private int[][] buildHiddenElements() {
        int[][] hiddenElements = new int[this.ganZhiIndexes[1].length][];
        // Runs from the last pillar down, but each row is filled independently, so the order has
        // no effect on the result.
        for (int i = this.ganZhiIndexes[1].length - 1; i >= 0; i--) {

            hiddenElements[i] = new int[ZHI_CANG_GAN[this.ganZhiIndexes[1][i]].length];

            // Dividing the stem index by two gives the element index: stems 0 and 1 become element
            // 0, and hidden stem 7 becomes element 3.
            for (int j = 0; j < hiddenElements[i].length; j++) {

                // 天干下标 / 2 即为五行下标
                hiddenElements[i][j] = ZHI_CANG_GAN[this.ganZhiIndexes[1][i]][j] / 2;
            }
        }
        return hiddenElements;
    }


    /**
     * 获得月支
     *
     * @return
     */
    private int getMonthBranch() {
        // The month branch selects the row of seasonStrength and the last index into
        // cangGanStrength.
        return this.ganZhiIndexes[1][1];
    }


    /**
     * 天干占月强
     *
     * @return
     */
    private float[] getStemSeasonStrengths() {
        float[] stemSeasonStrengths = new float[this.ganZhiIndexes[0].length];
        // Example: month branch 0 with stem 9 reads seasonStrength[0][9] = 1.2.
        for (int i = 0; i < stemSeasonStrengths.length; i++) {
            // 某个天干的比率 [月支][天干]
            stemSeasonStrengths[i] = this.seasonStrength[this.getMonthBranch()][this.ganZhiIndexes[0][i]];
        }
        return stemSeasonStrengths;
    }

    /**
     * 天干的五行排列
     *
     * @return
     */
    private int[] getStemElements() {
        int[] stemElements = new int[this.ganZhiIndexes[0].length];
        for (int i = 0; i < stemElements.length; i++) {
            // Same integer halving as buildHiddenElements, so stems 8 and 9 both become element 4.
            stemElements[i] = this.ganZhiIndexes[0][i] / 2;
        }
        return stemElements;
    }

    /**
     * 计算喜用神的索引与名称
     */
    private void computeXiYongShen() {
        // [节令占强] 的天干权值
        float[] stemSeasonStrengths = this.getStemSeasonStrengths();
        // [节令占强] 的地支权值
        float[][] hiddenStrengths = this.buildHiddenStrengths();

        // 天干的五行排列
        int[] stemElements = this.getStemElements();
        // 地支藏干的五行 [地支位置][藏干的位置]
        int[][] hiddenElements = this.buildHiddenElements();

        // 初始化缓存, 5行的总共权值
        float[] grounpEffectStrengths = new float[5];

        // 天干
        for (int i = 0; i < stemElements.length; i++) {
            // Stems that share an element add into the same slot of the five-slot total.
            grounpEffectStrengths[stemElements[i]] += stemSeasonStrengths[i];
        }

        // 地支
        for (int i = 0; i < hiddenElements.length; i++) {

            // i 地支 j 地支中的藏干
            for (int j = 0; j < hiddenElements[i].length; j++) {
                // Each hidden stem adds its month-dependent ratio to its own element's slot.
                grounpEffectStrengths[hiddenElements[i][j]] += hiddenStrengths[i][j];
            }
        }
        // There is one pair of groups per day-stem element. Group 0 holds that element and one
        // other, and group 1 holds the remaining three, so each pair covers all five elements
        // exactly once.
        int[][][] excludeElementGroups = {{{0, 4}, {3, 1, 2}}, {{1, 0}, {3, 4, 2}},
                {{2, 1}, {3, 0, 4}}, {{3, 2}, {0, 4, 1}}, {{4, 3}, {0, 1, 2}}};

        // The pair is chosen by the element of the day-pillar stem, stemElements[2].
        int[][] excludeElementGroup = excludeElementGroups[stemElements[2]];
        float[] t1 = new float[excludeElementGroup.length];

        for (int i = 0; i < excludeElementGroup.length; i++) {
            for (int j = 0; j < excludeElementGroup[i].length; j++) {
                t1[i] += grounpEffectStrengths[excludeElementGroup[i][j]];
            }
        }

        // The group with the smaller total is kept, and equal totals keep group 0. Example: day
        // element 0 with scores s0=2.0, s4=1.5, s3=1.0, s1=0.9, s2=1.2 gives t1 = 3.5 and 3.1, so
        // index is 1 and the search runs over {3, 1, 2}.
        int index = t1[0] > t1[1] ? 1 : 0;

        // 取该组中得分最小的五行
        float minScore = 10000;
        int[] dependetElements = excludeElementGroup[index];

        List<Float> targetScores = new ArrayList<Float>();

        for (int target : dependetElements) {
            targetScores.add(grounpEffectStrengths[target]);
        }

        for (float targetScore : targetScores) {
            if (minScore > targetScore) {
                minScore = targetScore;
            }
        }

        // Stores positions within dependetElements, not element indexes. The float == test groups
        // only scores that are exactly equal.
        List<Integer> list = new ArrayList<Integer>();

        // 记下所有等于最小得分的位置
        for (int i = 0; i < targetScores.size(); i++) {
            if (targetScores.get(i) == minScore) {
                list.add(i);
            }
        }

        // With two or more tied minima, the choice depends on the day element, looked up in
        // BaziFactory.TIAGNGAN_WUXING with dayStemIndex.
        if (list.size() > 0 && list.size() >= 2) {
            // 有多个并列最小的五行时，按日主的五行再做选择
            int dayElementIndex = BaziFactory.TIAGNGAN_WUXING[this.dayStemIndex];

            // For day elements 0–4, the preferred result is 2, 3, 1, 4, 0, the excluded result is
            // 1, 4, 3, 0, 2, and the fallback stop is 4, 2, 0, 1, 3.
            if (index == 1) { // 强命

                // 优先选用的五行
                int nextXiyongshenIndex = (dayElementIndex == 0 ? 2 : (dayElementIndex == 1 ? 3
                        : (dayElementIndex == 2 ? 1 : (dayElementIndex == 3 ? 4 : 0))));
                // 排除的五行
                int notXiyongshenIndex = (dayElementIndex == 0 ? 1 : (dayElementIndex == 1 ? 4
                        : (dayElementIndex == 2 ? 3 : (dayElementIndex == 3 ? 0 : 2))));

                // 多个候选时优先停在此五行
                int branchDayIndex = (dayElementIndex == 0 ? 4 : (dayElementIndex == 1 ? 2
                        : (dayElementIndex == 2 ? 0 : (dayElementIndex == 3 ? 1 : 3))));

                boolean isfind = false;
                int producedIndex = dayElementIndex;
                List<Integer> valueList = new ArrayList<Integer>();
                // Each tied candidate is mapped through getProducedElement. A mapping equal to the
                // preferred element wins at once; other candidates are kept unless they map to the
                // excluded element.
                for (int candidate : list) {
                    producedIndex = this.getProducedElement(dependetElements[candidate]);

                    if (producedIndex == nextXiyongshenIndex) {
                        this.xiYongWuXingName = this.wuXingNames[producedIndex];
                        this.xiYongShenIndex = producedIndex;
                        isfind = true;
                        break;
                    } else if (producedIndex != notXiyongshenIndex) {
                        valueList.add(candidate);
                    }
                }

                if (!isfind) {
                    if (valueList.size() > 0 && valueList.size() >= 2) {
                        // Stops at the kept candidate whose mapping equals branchDayIndex. If none
                        // matches, producedIndex keeps the mapping of the last kept candidate.
                        for (int i : valueList) {
                            producedIndex = this.getProducedElement(dependetElements[i]);
                            if (producedIndex == branchDayIndex)
                                break;
                        }
                    } else if (valueList.size() == 1) {
                        // A single surviving candidate is used directly.
                        producedIndex = this.getProducedElement(dependetElements[valueList.get(0)]);
                    } else {
                        // When no candidate survives, the first element of the group is used,
                        // whether or not it was among the tied minima.
                        producedIndex = this.getProducedElement(dependetElements[0]);
                    }
                    this.xiYongWuXingName = this.wuXingNames[producedIndex];
                    this.xiYongShenIndex = producedIndex;
                }
            } else { // 日主弱，直接找日主的五行
                // This path returns the day element itself, without the getProducedElement mapping
                // applied on every other path.
                this.xiYongWuXingName = this.wuXingNames[dayElementIndex];
                this.xiYongShenIndex = dayElementIndex;
            }
        } else if (list.size() == 1) {
            // A single minimum returns the mapping of that element: in the example above, element
            // 1 gives 3.
            xiYongShenIndex = this.getProducedElement(dependetElements[list.get(0)]);
            this.xiYongWuXingName = this.wuXingNames[this.xiYongShenIndex];
        }
    }

    public String getXiYongWuXingStr() {
        return this.xiYongWuXingName;
    }

    /**
     * Element index 0–4, at the same position as getXiYongWuXingStr in the resource array.
     */
    public int getXiyongshenIndex() {
        return this.xiYongShenIndex;
    }

    /**
     * 五行下标的对应映射
     *
     * @param elementIndex 五行下标
     * @return
     */
    private int getProducedElement(int elementIndex) {

        // Fixed mapping 0→1, 1→3, 2→4, 3→0, and 4 or any other value → 2. It is one-to-one over
        // 0–4, so distinct tied elements never map to the same result.
        switch (elementIndex) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 0;
        }
        return 2;
    }

}

package oms.mmc.app.eightcharacters.tools;

import oms.mmc.app.eightcharacters.factory.BaziFactory;
import oms.mmc.numerology.Lunar;

/**
 * 日主旺弱：日主一方（比劫 = 与日干同五行，印 = 生日干的五行）与另一方（食伤、财、官杀）的力量对比。
 *
 * <p>Each of the other three stems counts 1; each branch counts 1 (the month branch, 月令, counts 3)
 * and is shared among its hidden stems ({@link HiddenStems}): 本气 0.6, 中气 0.3, 余气 0.1 for three,
 * 0.7 and 0.3 for two, all of it for one. Since the day master's side holds two of the five elements
 * and the other side three, both sides are compared per element, so a chart with every element
 * equally strong scores 50. Elements use the codes of {@link BaziFactory#TIAGNGAN_WUXING}.
 */
public class DayMasterStrength {

    /** 旺的分数线：60 及以上为身旺 */
    public static final int STRONG_SCORE = 60;

    private static final float[][] HIDDEN_SHARES = {
            {1f},
            {0.7f, 0.3f},
            {0.6f, 0.3f, 0.1f},
    };

    /** 各柱地支的权重：年、月、日、时 */
    private static final float[] BRANCH_WEIGHTS = {1f, 3f, 1f, 1f};

    /**
     * @return 0..100，50 为平衡，越大日主越旺
     */
    public static int getRizhuWangruoScore(Lunar lunar) {
        int[] cyclicals = {lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getCyclicalTime()};
        float[] strengths = new float[5];

        for (int i = 0; i < cyclicals.length; i++) {
            // 日干是日主自身，不计入
            if (i != 2) {
                strengths[BaziFactory.TIAGNGAN_WUXING[Lunar.getTianGanIndex(cyclicals[i])]] += 1f;
            }
            int[] hidden = HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(cyclicals[i]));
            float[] shares = HIDDEN_SHARES[hidden.length - 1];
            for (int j = 0; j < hidden.length; j++) {
                strengths[BaziFactory.TIAGNGAN_WUXING[hidden[j]]] += BRANCH_WEIGHTS[i] * shares[j];
            }
        }

        int self = BaziFactory.TIAGNGAN_WUXING[Lunar.getTianGanIndex(lunar.getCyclicalDay())];
        int resource = self;
        for (int e = 0; e < 5; e++) {
            if (BaziFactory.WUXING_XIANGSHENG[e] == self) {
                resource = e;
            }
        }

        float same = strengths[self] + strengths[resource];
        float other = 0f;
        for (int e = 0; e < 5; e++) {
            if (e != self && e != resource) {
                other += strengths[e];
            }
        }
        float sameAverage = same / 2f;
        float otherAverage = other / 3f;
        return Math.round(100f * sameAverage / (sameAverage + otherAverage));
    }
}

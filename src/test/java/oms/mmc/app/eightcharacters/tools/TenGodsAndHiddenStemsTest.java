package oms.mmc.app.eightcharacters.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.ShiShenCalculator;
import oms.mmc.numerology.ShiShenUtil;

/**
 * 十神与藏干。The app numbers the ten gods as its 十神 table does (ShishenLookup: 4 正财, 5 偏财,
 * 6 正官, 7 七杀; the day stem against itself is 比肩 = 0): 比肩 劫财 伤官 食神 正财 偏财 正官 七杀 正印 偏印.
 * Expected values are the textbook rules: same element 比劫, the element the day master produces
 * 食伤, controls 财, is controlled by 官杀, is produced by 印; same polarity gives 比肩/食神/偏财/七杀/偏印.
 */
@RunWith(RobolectricTestRunner.class)
public class TenGodsAndHiddenStemsTest {

    private static final String[] SHI_SHEN = {"比肩", "劫财", "伤官", "食神", "正财", "偏财", "正官", "七杀", "正印", "偏印"};

    private static String stems(int[] indices) {
        StringBuilder builder = new StringBuilder();
        for (int index : indices) {
            builder.append(Lunar.DATA_GAN[index]);
        }
        return builder.toString();
    }

    private static String tenGods(int dayStem, int[] otherStems) {
        StringBuilder builder = new StringBuilder();
        for (int index : ShishenLookup.getZhiShen(dayStem, otherStems)) {
            builder.append(SHI_SHEN[index]);
        }
        return builder.toString();
    }

    @Test
    public void dayMasterJiaAgainstEveryStemAndTheHiddenStemsOfEveryBranch() {
        String[] fromJia = {"比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印"};
        for (int stem = 0; stem < 10; stem++) {
            assertEquals(Lunar.DATA_GAN[stem], fromJia[stem], SHI_SHEN[ShiShenCalculator.getShiShenIndex(0, stem)]);
            assertEquals(Lunar.DATA_GAN[stem], fromJia[stem], SHI_SHEN[ShiShenUtil.getShiShenIndex(0, stem)]);
        }
        // 癸 as day master: 甲 is what it produces with the other polarity (伤官), 戊 controls it (正官).
        assertEquals("伤官", SHI_SHEN[ShiShenCalculator.getShiShenIndex(9, 0)]);
        assertEquals("正官", SHI_SHEN[ShiShenCalculator.getShiShenIndex(9, 4)]);

        String[] hidden = {"癸", "己癸辛", "甲丙戊", "乙", "戊乙癸", "丙庚戊", "丁己", "己丁乙", "庚壬戊", "辛", "戊辛丁", "壬甲"};
        for (int branch = 0; branch < 12; branch++) {
            assertEquals(Lunar.DATA_ZHI[branch], hidden[branch], stems(HiddenStems.getZangGanArray(branch)));
        }
    }

    @Test
    public void chartOfNoonOnNewYearsDay2000() {
        // 2000-01-01 12:00 is 己卯年 丙子月 戊午日 戊午时 (before 小寒, after 大雪 1999).
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(2000, Calendar.JANUARY, 1, 12, 0, 0);
        Lunar lunar = DateUtils.solarToLundar(birth);
        int[] pillars = {lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getCyclicalTime()};
        assertEquals("己卯丙子戊午戊午", Lunar.getCyclicalString(pillars[0]) + Lunar.getCyclicalString(pillars[1])
                + Lunar.getCyclicalString(pillars[2]) + Lunar.getCyclicalString(pillars[3]));

        // Day master 戊 (yang earth): 己 劫财, 丙 偏印, 戊 比肩.
        int dayStem = Lunar.getTianGanIndex(pillars[2]);
        assertEquals("劫财偏印比肩", tenGods(dayStem, new int[]{Lunar.getTianGanIndex(pillars[0]),
                Lunar.getTianGanIndex(pillars[1]), Lunar.getTianGanIndex(pillars[3])}));

        // Branches 卯 子 午 午 hide 乙 / 癸 / 丁己 / 丁己: 正官, 正财, 正印 and 劫财.
        String[] expectedStems = {"乙", "癸", "丁己", "丁己"};
        String[] expectedGods = {"正官", "正财", "正印劫财", "正印劫财"};
        for (int i = 0; i < 4; i++) {
            int[] hidden = HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(pillars[i]));
            assertEquals(expectedStems[i], stems(hidden));
            assertEquals(expectedGods[i], tenGods(dayStem, hidden));
        }
    }
}

// Stand-in for the maker's servers: the BaZi chart the algorithm paths answer from (see ReplacementServer).
package stubs.server;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.tools.DayMasterStrength;
import oms.mmc.app.eightcharacters.tools.DishiCalculator;
import oms.mmc.app.eightcharacters.tools.HiddenStems;
import oms.mmc.app.eightcharacters.tools.XiYongWuXingCalculator;
import oms.mmc.numerology.DaYunCalculator;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.numerology.ShiShenCalculator;

/**
 * 命盘：由请求里的出生时刻（公历）与性别排出，用项目自己的历法与命理类（{@link LunarConverter}、{@link Lunar}、
 * {@link DaYunCalculator}、{@link ShiShenCalculator}、{@link HiddenStems}、{@link DishiCalculator}、
 * {@link DayMasterStrength}、{@link XiYongWuXingCalculator}）。
 *
 * <p>Pillars are indexed 0 year, 1 month, 2 day, 3 hour. Elements here are in the natural order of
 * the stems (stem / 2): 0 木, 1 火, 2 土, 3 金, 4 水; element e generates (e + 1) % 5 and overcomes
 * (e + 2) % 5.
 */
final class Chart {

    static final String[] ELEMENTS = {"木", "火", "土", "金", "水"};
    /** 地支的五行（自然顺序） */
    static final int[] BRANCH_ELEMENTS = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4};
    /** 十神，{@link ShiShenCalculator} 的序号 */
    static final String[] TEN_GODS = {"比肩", "劫财", "伤官", "食神", "正财", "偏财", "正官", "七杀", "正印", "偏印"};
    /** 十二长生，{@link DishiCalculator} 的序号 */
    static final String[] STAGES = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    static final String[] PILLARS = {"年", "月", "日", "时"};

    final String name;
    final boolean male;
    final Calendar birth;
    final Lunar lunar;
    /** 四柱的干支序号 0..59 */
    final int[] cyclicals;
    final int dayStem;
    /** 日主旺衰的分数 0..100（{@link DayMasterStrength}） */
    final int strengthScore;
    /** 喜用神的五行 */
    final int favourable;
    final int[] daYunYears;
    final int[] daYunCyclicals;

    private Chart(String name, boolean male, Calendar birth) {
        this.name = name;
        this.male = male;
        this.birth = birth;
        lunar = LunarConverter.solarToLundar(birth);
        cyclicals = new int[]{lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(),
                lunar.getCyclicalTime()};
        dayStem = stem(2);
        strengthScore = DayMasterStrength.getRizhuWangruoScore(lunar);
        int[][] pillars = new int[2][4];
        for (int i = 0; i < 4; i++) {
            pillars[0][i] = stem(i);
            pillars[1][i] = branch(i);
        }
        favourable = new XiYongWuXingCalculator(pillars).getXiYongWuXingId();
        DaYunCalculator daYun = new DaYunCalculator(lunar, male ? 1 : 0);
        daYunYears = daYun.getDaYunYears();
        daYunCyclicals = daYun.getDaYunCyclicaYears();
    }

    /**
     * @param birthday 公历出生时刻的数字：年 4 位、月、日、时各 2 位，之后可有分、秒（"1990051708"、
     *                 "199005170830"、"19900517083000"），其余字符不计（"1990-05-17 08"）
     * @param gender   "male" 为男（或 "1"），其余为女
     */
    static Chart of(String name, String birthday, String gender) {
        String digits = birthday == null ? "" : birthday.replaceAll("[^0-9]", "");
        if (digits.length() < 10) {
            throw new IllegalArgumentException("birthday needs year, month, day and hour: " + birthday);
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
                Integer.parseInt(digits.substring(6, 8)), Integer.parseInt(digits.substring(8, 10)),
                digits.length() >= 12 ? Integer.parseInt(digits.substring(10, 12)) : 0, 0);
        return new Chart(name == null ? "" : name, "male".equalsIgnoreCase(gender) || "1".equals(gender), birth);
    }

    int stem(int pillar) {
        return Lunar.getTianGanIndex(cyclicals[pillar]);
    }

    int branch(int pillar) {
        return Lunar.getDiZhiIndex(cyclicals[pillar]);
    }

    /** 日主的五行 */
    int self() {
        return stemElement(dayStem);
    }

    static int stemElement(int stem) {
        return Lunar.getTianGanIndex(stem) / 2;
    }

    /** 忌神：克喜用神的五行 */
    int unfavourable() {
        return (favourable + 3) % 5;
    }

    /** 财星的五行（日主所克） */
    int wealthElement() {
        return (self() + 2) % 5;
    }

    /** 官杀的五行（克日主） */
    int officerElement() {
        return (self() + 3) % 5;
    }

    /** 配偶星的五行：男看财星，女看官杀 */
    int spouseElement() {
        return male ? wealthElement() : officerElement();
    }

    /** 天干对日主的十神序号 */
    int god(int stem) {
        return ShiShenCalculator.getShiShenIndex(dayStem, Lunar.getTianGanIndex(stem));
    }

    String godName(int stem) {
        return TEN_GODS[god(stem)];
    }

    /** 一柱天干的十神；日柱为日主 */
    String stemGod(int pillar) {
        return pillar == 2 ? "日主" : godName(stem(pillar));
    }

    int[] hidden(int pillar) {
        return HiddenStems.getZangGanArray(branch(pillar));
    }

    /** 一柱的十二长生（日干临该柱地支） */
    String stage(int pillar) {
        return STAGES[DishiCalculator.getDishis(null, lunar)[pillar]];
    }

    /** 身旺、中和、身弱（与命盘页的分数线一致：60 及以上为旺，40 及以下为弱） */
    String strength() {
        if (strengthScore >= DayMasterStrength.STRONG_SCORE) {
            return "身旺";
        }
        return strengthScore <= 40 ? "身弱" : "中和";
    }

    /** 干支序号所在旬的空亡，如 "戌亥" */
    static String kongWang(int cyclical) {
        int first = Lunar.getDiZhiIndex(Lunar.getDiZhiIndex(cyclical) - Lunar.getTianGanIndex(cyclical) + 10);
        return Lunar.DATA_ZHI[first] + Lunar.DATA_ZHI[(first + 1) % 12];
    }

    static String naYin(int cyclical) {
        return Lunar.DATA_NAYIIN[cyclical / 2];
    }

    /** 干支的序号 0..59 */
    static int cyclical(int stem, int branch) {
        for (int c = 0; c < 60; c++) {
            if (c % 10 == stem && c % 12 == branch) {
                return c;
            }
        }
        throw new IllegalArgumentException("stem and branch of different polarity");
    }

    /** 胎元：月干进一位，月支进三位 */
    String taiYuan() {
        return Lunar.getCyclicalString(cyclical((stem(1) + 1) % 10, (branch(1) + 3) % 12));
    }

    /**
     * 命宫：寅 = 1 ... 丑 = 12 给月支与时支编号，两数之和小于 14 取 14 减之，否则取 26 减之，得命宫地支；
     * 天干按年干五虎遁。
     */
    int mingGongCyclical() {
        int month = (branch(1) + 10) % 12 + 1;
        int hour = (branch(3) + 10) % 12 + 1;
        int sum = month + hour;
        int palace = sum < 14 ? 14 - sum : 26 - sum;
        int branch = (palace + 1) % 12;
        int firstStem = (stem(0) % 5) * 2 + 2;
        return cyclical((firstStem + (branch - 2 + 12) % 12) % 10, branch);
    }

    /**
     * 月令下五行的旺相休囚死，如寅月 "木旺 火相 水休 金囚 土死"：当令者旺，令所生者相，生令者休，克令者囚，
     * 令所克者死
     */
    String seasonStates() {
        int ruling = BRANCH_ELEMENTS[branch(1)];
        int[] offsets = {0, 1, 4, 3, 2};
        String[] states = {"旺", "相", "休", "囚", "死"};
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 5; k++) {
            sb.append(k == 0 ? "" : " ").append(ELEMENTS[(ruling + offsets[k]) % 5]).append(states[k]);
        }
        return sb.toString();
    }

    /** 某公历年（立春换年）的年柱 */
    static int yearCyclical(int year) {
        return Math.floorMod(year - 4, 60);
    }

    /** 某日的日柱 */
    static int dayCyclical(Calendar day) {
        Calendar noon = (Calendar) day.clone();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        return LunarConverter.solarToLundar(noon).getCyclicalDay();
    }

    int birthYear() {
        return birth.get(Calendar.YEAR);
    }

    /** 两地支的关系：2 六合，1 三合，0 无，-1 相害，-2 六冲 */
    static int branchRelation(int a, int b) {
        if ((a + b) % 12 == 1) {
            return 2;
        }
        if (a != b && (a - b + 12) % 4 == 0) {
            return 1;
        }
        if ((a + 6) % 12 == b) {
            return -2;
        }
        if ((a + b) % 12 == 7) {
            return -1;
        }
        return 0;
    }
}

// Stand-in for the maker's servers: the BaZi algorithm and operating content (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.function.IntFunction;

import oms.mmc.app.eightcharacters.tools.WuxingTools;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

import stubs.server.ReplacementServer.Answer;
import stubs.server.ReplacementServer.Call;

/**
 * 算法接口（contact/BaziApi）：GET，参数 name、birthday（公历，数字依次为年月日时分）、gender（male/female），
 * 排盘另有 year、type。命盘由 {@link Chart} 排出，解读由 {@link Readings} 写出；答复为 {"data": 密文}，
 * 密文是 JSON 经 AES/CBC/PKCS5Padding 加密后的 Base64，密钥与向量即读取它的页面解密时用的：
 * <ul>
 * <li>/algorithm/v1/bazi/base：BaziPaipanBean，"abcdefghijklmnop"</li>
 * <li>/algorithm/v2/bazi/base/all：BaZiPaiPanBean 的 data 与 mingGong，"YOUR_DECRYPT_KEY"</li>
 * <li>/algorithm/v1/bazi/paipan：type All（PaiPanBean）与 MingGongXiangJie（BaZiMingGonBean）用
 * "abcdefghijklmnop"；ShiShenXiangJie（ShiShenBean）与 DiShiMiMi（DiShiMimiBean）用 "AES_KEY_PLACEHOLDER" 与
 * "AES_IV_PLACEHOLDER"</li>
 * <li>/algorithm/v1/bazi/yunshi：YunChengDetailBean（今日与本周），"AES_KEY_16_CHARS"/"AES_IV_16_CHARS!" as the daily fortune page and NotifyReceiver's reminder decrypt it</li>
 * </ul>
 * A page that decrypts one path with another key (XianTianMingPanGraphicFragment for the base chart,
 * DailyYunShiFragment for the daily fortune) gets null from CryptoUtils.
 *
 * <p>Operating content (/operating/v2/list questions, /operating/goods/group goods) is what the
 * maker's operators configure; the stand-in has none configured and answers empty.
 */
final class AlgorithmRoutes {

    private static final String KEY_V1 = "abcdefghijklmnop";
    private static final String KEY_V2 = "YOUR_DECRYPT_KEY";
    private static final String KEY_DETAIL = "AES_KEY_PLACEHOLDER";
    private static final String KEY_DAILY = "AES_KEY_16_CHARS";
    private static final String IV_DAILY = "AES_IV_16_CHARS!";
    private static final String IV_DETAIL = "AES_IV_PLACEHOLDER";

    void register(ReplacementServer server) {
        server.route("GET", "/algorithm/v1/bazi/base", call -> encrypted(baseChart(chart(call)), KEY_V1, KEY_V1));
        server.route("GET", "/algorithm/v2/bazi/base/all", call -> encrypted(fullChart(chart(call)), KEY_V2, KEY_V2));
        server.route("GET", "/algorithm/v1/bazi/paipan", this::paiPan);
        server.route("GET", "/algorithm/v1/bazi/yunshi",
                call -> encrypted(Readings.yunShi(chart(call), Calendar.getInstance()), KEY_DAILY, IV_DAILY));
        server.route("GET", "/operating/v2/list", call -> {
            JsonObject body = new JsonObject();
            body.add("list", new JsonArray());
            return Answer.ok(body);
        });
        server.route("GET", "/operating/goods/group", call -> {
            JsonObject body = new JsonObject();
            body.add("data", JsonNull.INSTANCE);
            return Answer.ok(body);
        });
    }

    private Answer paiPan(Call call) {
        String type = call.param("type");
        int year = call.intParam("year", Calendar.getInstance().get(Calendar.YEAR));
        JsonObject data = Readings.paiPan(chart(call), type, year);
        boolean detail = "ShiShenXiangJie".equals(type) || "DiShiMiMi".equals(type);
        return detail ? encrypted(data, KEY_DETAIL, IV_DETAIL) : encrypted(data, KEY_V1, KEY_V1);
    }

    private static Chart chart(Call call) {
        return Chart.of(call.param("name"), call.param("birthday"), call.param("gender"));
    }

    private static Answer encrypted(JsonObject data, String key, String iv) {
        JsonObject body = new JsonObject();
        body.addProperty("data", ReplacementServer.encrypt(data.toString(), key, iv));
        return Answer.ok(body);
    }

    // ------------------------------------------------------------------ /algorithm/v1/bazi/base

    /** BaziPaipanBean：四柱各项以年、月、日、时为键，一柱内的多项以 # 分隔 */
    static JsonObject baseChart(Chart c) {
        JsonObject pan = new JsonObject();
        pan.add("shiShen", pillars(c::stemGod));
        pan.add("qianZao", pillars(p -> Lunar.getTianGanString(c.stem(p)) + "#" + Lunar.DATA_ZHI[c.branch(p)]));
        pan.add("wuXing", pillars(p -> Chart.ELEMENTS[Chart.stemElement(c.stem(p))] + "#"
                + Chart.ELEMENTS[Chart.BRANCH_ELEMENTS[c.branch(p)]]));
        pan.add("zangGan", pillars(p -> hidden(c, p, "#", false)));
        pan.add("zhiShen", pillars(p -> hidden(c, p, "#", true)));
        pan.add("naYin", pillars(p -> Chart.naYin(c.cyclicals[p])));
        pan.add("diShi", pillars(c::stage));
        pan.add("kongWang", pillars(p -> Chart.kongWang(c.cyclicals[p])));

        JsonObject data = new JsonObject();
        data.add("baZiPan", pan);
        data.addProperty("gender", c.male ? 1 : 0);
        data.addProperty("genderText", c.male ? "男" : "女");
        data.addProperty("shengXiaoIndex", c.branch(0));
        data.addProperty("shengXiaoText", Lunar.DATA_ANIMALS[c.branch(0)]);
        data.addProperty("solarText", String.format("%d年%02d月%02d日 %02d:%02d", c.birthYear(),
                c.birth.get(Calendar.MONTH) + 1, c.birth.get(Calendar.DAY_OF_MONTH),
                c.birth.get(Calendar.HOUR_OF_DAY), c.birth.get(Calendar.MINUTE)));
        data.addProperty("lunarText", Lunar.getLunarDateString(c.lunar) + " " + Lunar.DATA_SHI[c.lunar.getLunarTime()]);
        data.addProperty("riKong", Chart.kongWang(c.cyclicals[2]));
        data.addProperty("riZhuWangRuo", c.strength());
        data.addProperty("taiYuan", c.taiYuan());
        data.addProperty("wangXiangXiuQiuSi", c.seasonStates());
        data.addProperty("mingGong", Lunar.getCyclicalString(c.mingGongCyclical()));
        data.addProperty("xiYongShenText", Chart.ELEMENTS[c.favourable]);
        data.addProperty("mQidayunTv", startOfLuck(c));
        // WuxingTools' element codes: 0 金, 1 木, 2 水, 3 火, 4 土
        String[] names = {"gold", "wood", "water", "fire", "earth"};
        int total = WuxingTools.getWuxings(c.lunar).length;
        String[] shares = {WuxingTools.getGoldProportionStr(c.lunar), WuxingTools.getWoodProportionStr(c.lunar),
                WuxingTools.getWaterProportionStr(c.lunar), WuxingTools.getFireProportionStr(c.lunar),
                WuxingTools.getEarthProportionStr(c.lunar)};
        for (int code = 0; code < 5; code++) {
            data.addProperty(names[code] + "Progress", WuxingTools.getWuxingCount(c.lunar, code) * 100 / total);
            data.addProperty(names[code] + "ProgressStr", shares[code]);
        }
        data.add("daYun", daYun(c));
        return data;
    }

    private static JsonObject pillars(IntFunction<String> value) {
        String[] keys = {"year", "month", "day", "hour"};
        JsonObject pillars = new JsonObject();
        for (int p = 0; p < 4; p++) {
            pillars.addProperty(keys[p], value.apply(p));
        }
        return pillars;
    }

    /** 一柱地支的藏干（或藏干的十神），本气在前 */
    private static String hidden(Chart c, int p, String separator, boolean gods) {
        StringBuilder sb = new StringBuilder();
        for (int stem : c.hidden(p)) {
            sb.append(sb.length() == 0 ? "" : separator).append(gods ? c.godName(stem) : Lunar.getTianGanString(stem));
        }
        return sb.toString();
    }

    private static String startOfLuck(Chart c) {
        return (c.daYunYears[0] - c.birthYear()) + "岁起运（" + c.daYunYears[0] + "年交运）";
    }

    /** 八步大运，每步十个流年，每年十二个流月（正月建寅） */
    private static JsonArray daYun(Chart c) {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int lunarMonth = LunarConverter.solarToLundar(now).getLunarMonth();
        int thisMonth = lunarMonth > 12 ? lunarMonth - 12 : lunarMonth;
        JsonArray steps = new JsonArray();
        for (int i = 0; i < c.daYunYears.length; i++) {
            int start = c.daYunYears[i];
            JsonArray years = new JsonArray();
            for (int y = start; y < start + 10; y++) {
                int cyc = Chart.yearCyclical(y);
                JsonArray months = new JsonArray();
                for (int m = 1; m <= 12; m++) {
                    JsonObject month = new JsonObject();
                    month.addProperty("liuYueMonth", Lunar.DATA_MOTH_LUNAR[m - 1]);
                    month.addProperty("tgdz", Lunar.getCyclicalString(Readings.monthCyclical(cyc, m)));
                    months.add(month);
                }
                JsonObject year = new JsonObject();
                year.addProperty("liuNianYear", y);
                year.addProperty("age", y - c.birthYear());
                year.addProperty("tgdz", Lunar.getCyclicalString(cyc));
                year.addProperty("shiShen", c.godName(Lunar.getTianGanIndex(cyc)));
                year.addProperty("liuYueIndex", y == thisYear ? thisMonth - 1 : 0);
                year.add("liuYue", months);
                years.add(year);
            }
            JsonObject step = new JsonObject();
            step.addProperty("startYear", start);
            step.addProperty("endYear", start + 9);
            step.addProperty("age", start - c.birthYear());
            step.addProperty("tgdz", Lunar.getCyclicalString(c.daYunCyclicals[i]));
            step.addProperty("liuNianIndex", thisYear >= start && thisYear < start + 10 ? thisYear - start : 0);
            step.add("liuNian", years);
            steps.add(step);
        }
        return steps;
    }

    // ------------------------------------------------------------------ /algorithm/v2/bazi/base/all

    /** BaZiPaiPanBean 的 data：先天命盘（各项为页面直接显示的文字，1..4 为年、月、日、时柱）、八字命宫、十神解说，及 mingGong */
    static JsonObject fullChart(Chart c) {
        JsonObject pan = new JsonObject();
        for (int p = 0; p < 4; p++) {
            int n = p + 1;
            pan.addProperty("mShishenTv" + n, c.stemGod(p));
            pan.addProperty("mQianzaoKunzaoTv" + n, Lunar.getTianGanString(c.stem(p)) + "\n" + Lunar.DATA_ZHI[c.branch(p)]);
            pan.addProperty("mZangganTv" + n, hidden(c, p, "", false));
            pan.addProperty("mZhishenTv" + n, stacked(hidden(c, p, "#", true)));
            pan.addProperty("mNayinTv" + n, Chart.naYin(c.cyclicals[p]));
            pan.addProperty("mDishiTv" + n, c.stage(p));
        }
        pan.addProperty("mXiyongshenTv", Chart.ELEMENTS[c.favourable]);
        pan.addProperty("mWangxiangxiuqiusiTv", c.seasonStates());
        pan.addProperty("mTaiyuanTv", c.taiYuan());
        pan.addProperty("mRikongTv", Chart.kongWang(c.cyclicals[2]));
        pan.addProperty("mQidayunTv", startOfLuck(c));
        for (int i = 0; i < c.daYunYears.length; i++) {
            pan.addProperty("mDayunYearTv" + (i + 1), c.daYunYears[i]);
            pan.addProperty("mDayunCyclicaYearTv" + (i + 1), Lunar.getCyclicalString(c.daYunCyclicals[i]));
        }

        JsonObject palace = new JsonObject();
        palace.addProperty("mMinggongMessageTv", Readings.palaceStar(c));
        palace.addProperty("mGongMessageTv", Readings.palaceSecret(c));

        JsonObject gods = new JsonObject();
        gods.addProperty("userNianganTv", "年干：" + c.stemGod(0));
        gods.addProperty("userNianzhiTv", "年支：" + Readings.branchGod(c, 0));
        gods.addProperty("userNianzhuLunmingTv", Readings.pillarReading(c, 0));
        gods.addProperty("userYueganTv", "月干：" + c.stemGod(1));
        gods.addProperty("userYuezhiTv", "月支：" + Readings.branchGod(c, 1));
        gods.addProperty("userYuezhuLunmingTv", Readings.pillarReading(c, 1));
        gods.addProperty("userRizhiTv", "日支：" + Readings.branchGodReading(c, 2));
        gods.addProperty("userShiganTv", "时干：" + c.stemGod(3));
        gods.addProperty("userShizhiTv", "时支：" + Readings.branchGod(c, 3));
        gods.addProperty("userShizhuLunmingTv", Readings.pillarReading(c, 3));

        JsonObject data = new JsonObject();
        data.addProperty("mingGong", Lunar.getCyclicalString(c.mingGongCyclical()));
        data.add("xianTianMingPan", pan);
        data.add("baZiMingGong", palace);
        data.add("shiShenJieShuo", gods);
        return data;
    }

    /** "正官#偏财" -> "正偏\n官财"：两字的名字上下两行排开，同命盘页显示支神的方式 */
    private static String stacked(String names) {
        StringBuilder top = new StringBuilder();
        StringBuilder bottom = new StringBuilder();
        for (String name : names.split("#")) {
            top.append(name.charAt(0));
            bottom.append(name.charAt(1));
        }
        return top + "\n" + bottom;
    }
}

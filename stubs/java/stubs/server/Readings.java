// Stand-in for the maker's servers: the readings of the algorithm paths (see ReplacementServer).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.tools.HiddenStems;
import oms.mmc.app.eightcharacters.tools.PeachBlossomHelper;
import oms.mmc.app.eightcharacters.tools.WuxingTools;
import oms.mmc.numerology.Lunar;

/**
 * 解读：由命盘（{@link Chart}）的事实——日主五行与旺衰、喜用神与忌神、各柱十神、十二长生、地支的合冲、
 * 流年流月的干支——按规则写成的文字与分数，字段名即各页读取的 JSON 键。
 *
 * <p>Every text is built from the chart of the request; the tables below hold only what an
 * element, a ten god or a life stage stands for.
 */
final class Readings {

    // ------------------------------------------------------------------ what the symbols stand for

    private static final String[] TRAITS = {"仁慈正直、积极上进", "热情开朗、讲究礼节", "稳重踏实、诚实守信",
            "刚毅果断、重情重义", "聪明灵活、善于思考"};
    private static final String[] FLAWS = {"有时固执己见，不易变通", "性子急，容易冲动", "有时过于保守，行动偏慢",
            "言语直接，有时过于强硬", "心思多，有时优柔寡断"};
    private static final String[] COLORS = {"绿色", "红色", "黄色", "白色", "黑色"};
    private static final String[] COLOR_PAIRS = {"绿色、青色", "红色、紫色", "黄色、咖啡色", "白色、金色", "黑色、蓝色"};
    private static final int[][] NUMBERS = {{3, 8}, {2, 7}, {5, 0}, {4, 9}, {1, 6}};
    private static final String[] DIRECTIONS = {"正东", "正南", "东北", "正西", "正北"};
    private static final String[] ORGANS = {"肝胆", "心脏与小肠", "脾胃", "肺与大肠", "肾与膀胱"};
    private static final String[] SYMPTOMS = {"眼睛干涩、肩颈僵硬、情绪烦躁", "心悸失眠、口舌生疮", "消化不良、胃胀、四肢乏力",
            "咳嗽、咽喉不适、皮肤干燥", "腰膝酸软、手脚冰凉、浮肿"};
    private static final String[] ROUTINES = {"早睡早起，多到户外舒展筋骨", "午间小憩，避免熬夜与大喜大怒",
            "三餐定时，饭后适当散步", "注意保暖与空气清新，多做深呼吸", "少熬夜，多喝温水，注意腰部保暖"};
    private static final String[][] INDUSTRIES = {{"教育培训", "文化出版", "园林花卉", "医药保健"},
            {"能源电力", "餐饮美食", "传媒广告", "电子科技"}, {"房地产", "建筑工程", "农业种植", "仓储物流"},
            {"金融财会", "机械制造", "法律", "汽车五金"}, {"贸易", "运输航运", "旅游", "咨询服务"}};
    private static final String[] FOODS = {"菠菜、芹菜", "番茄、红枣", "小米、南瓜", "白萝卜、梨", "黑豆、海带"};
    private static final String[] LOOKS = {"身材修长，气质清雅", "面色红润，神采飞扬", "体格敦实，面相厚道",
            "肤色白净，五官分明", "体态圆润，眼神灵动"};
    private static final String[] INVEST = {"文化教育、绿色环保类项目", "新能源、科技类资产", "房产、土地等实物资产",
            "贵金属与稳健型理财", "贸易流通与流动性好的基金"};

    /** 十神之义，{@link Chart#TEN_GODS} 的序号 */
    private static final String[] GOD_MEANINGS = {"比肩主自我与同辈，重视朋友，凡事喜欢靠自己",
            "劫财主竞争与合作，敢拼敢闯，但要防破财与争执", "伤官主才华与表现，聪明好胜，言语需留分寸",
            "食神主福气与才艺，性情温和，人缘与口福俱佳", "正财主稳定的收入，踏实守信，务实理财",
            "偏财主意外之财与交际，慷慨大方，善抓机会", "正官主名誉与规矩，正直自律，利于仕途",
            "七杀主魄力与压力，果敢有威严，能在逆境中成事", "正印主学业与贵人，仁厚好学，得长辈照顾",
            "偏印主偏门学问与悟性，思维独特，专注内省"};
    private static final String[] GOD_TRAITS = {"独立自主，自尊心强", "敢拼敢闯，好胜心强", "才思敏捷，个性鲜明",
            "温和随性，乐观豁达", "勤恳务实，精打细算", "慷慨大方，交际广泛", "正直守规，责任心强",
            "果断有魄力，敢于担当", "仁厚好学，心地善良", "思维独特，悟性很高"};
    private static final String[] GOD_ADVICE = {"多听取他人意见，合作能走得更远", "控制冲动，量入为出",
            "说话留有余地，尊重规则", "在安逸中保持进取心", "适度放开手脚，勇于尝试", "守住钱财，避免投机冒进",
            "遇事适当变通，不必过于拘谨", "刚柔并济，注意缓解压力", "把想法付诸行动，少些依赖", "多与人交流，分享所学"};
    private static final String[] GOD_LOVE = {"感情中重视平等与尊重，伴侣多像朋友", "感情热烈主动，但需防争执与第三者",
            "对伴侣要求较高，言语上需多包容", "感情温馨，懂得经营生活情趣", "感情专一踏实，重视家庭责任",
            "异性缘佳，感情丰富，需专一用心", "择偶看重人品，婚姻稳定", "感情来得快而强烈，相处需多些耐心",
            "伴侣体贴照顾，感情中有依赖之心", "感情较为内敛，不善表达，需主动沟通"};

    /** 十二长生之义，{@link Chart#STAGES} 的序号 */
    private static final String[] STAGE_MEANINGS = {"如初生之苗，生机勃勃，得人关照", "如婴孩沐浴，心性未定，多变动与尝试",
            "如少年成冠，渐有所成，开始崭露头角", "如官员上任，自立自强，渐入佳境", "如日中天，精力充沛，最有作为",
            "盛极转衰，宜守成稳健，不宜冒进", "精力有所不足，宜量力而行", "动力减弱，宜静不宜动，沉淀积累",
            "如入库收藏，重在积蓄，守成有余", "旧事了结，新机将至，宜耐心等待", "如胎孕育，酝酿新计划，前景可期",
            "如养育成长，得人扶持，平稳积累"};

    /** 命宫十二星，命宫地支子..亥 */
    private static final String[] PALACE_STARS = {"天贵星", "天厄星", "天权星", "天破星", "天奸星", "天文星", "天福星",
            "天驿星", "天孤星", "天刃星", "天艺星", "天寿星"};
    private static final String[] PALACE_STAR_MEANINGS = {"主聪明富贵，一生多得贵人相助", "主早年多波折，经磨练后方能成就",
            "主有权柄威望，适合担当领导", "主一生多变动，宜守成，防破耗", "主机敏灵活，善于谋略，宜用于正途",
            "主文采出众，聪慧好学，利于文职", "主福禄双全，衣食无忧，心性宽厚", "主奔波走动，宜外出发展",
            "主性情独立，喜清静，宜修身养性", "主性格刚强，行事果决，宜凭技术立身", "主多才多艺，手巧心灵，宜以技艺立身",
            "主心地善良，福寿绵长"};

    /** 咸池桃花所在地支（子、卯、午、酉）之花 */
    private static final String[][] FLOWERS = {{"水仙花", "冬日之花，清雅脱俗，桃花含蓄而持久"}, null, null,
            {"桃花", "春日之花，明艳动人，异性缘最旺"}, null, null, {"石榴花", "夏日之花，热情似火，感情来得直接"},
            null, null, {"桂花", "秋日之花，芬芳内敛，感情细水长流"}, null, null};

    private static final String[] LUCK = {"运势起伏，宜守不宜攻", "运势平稳，按部就班即可", "运势向好，稳中有进",
            "运势上扬，诸事顺遂"};

    /** 财神方位，按日干：甲乙东北、丙丁西南、戊己正北、庚辛正东、壬癸正南 */
    private static final String[] WEALTH_GOD_DIRECTIONS = {"东北", "西南", "正北", "正东", "正南"};

    private Readings() {
    }

    // ------------------------------------------------------------------ chart facts in words

    /** 天干五行对命主的吉凶：3 为喜用神，2 生喜用神，0 为忌神，其余 1 */
    static int luck(Chart c, int element) {
        if (element == c.favourable) {
            return 3;
        }
        if ((element + 1) % 5 == c.favourable) {
            return 2;
        }
        return element == c.unfavourable() ? 0 : 1;
    }

    private static String gan(int stem) {
        return Lunar.getTianGanString(stem);
    }

    private static String element(int e) {
        return Chart.ELEMENTS[e];
    }

    private static String godOfElement(Chart c, int e) {
        String[] names = {"比劫", "食伤", "财星", "官杀", "印星"};
        return names[(e - c.self() + 5) % 5];
    }

    /** 原局（天干及地支本气，日干除外）中某五行出现的次数 */
    private static int presence(Chart c, int e) {
        int n = 0;
        for (int p = 0; p < 4; p++) {
            if (p != 2 && Chart.stemElement(c.stem(p)) == e) {
                n++;
            }
            if (Chart.stemElement(c.hidden(p)[0]) == e) {
                n++;
            }
        }
        return n;
    }

    /** 五行在天干与藏干中的个数（{@link WuxingTools} 的计数），自然顺序 */
    private static int[] counts(Chart c) {
        int[] code = {1, 3, 4, 0, 2};
        int[] counts = new int[5];
        for (int e = 0; e < 5; e++) {
            counts[e] = WuxingTools.getWuxingCount(c.lunar, code[e]);
        }
        return counts;
    }

    // ------------------------------------------------------------------ /algorithm/v1/bazi/paipan

    /** 排盘：type "All" 为全部，"MingGongXiangJie"、"ShiShenXiangJie"、"DiShiMiMi" 为单项 */
    static JsonObject paiPan(Chart c, String type, int year) {
        JsonObject data = new JsonObject();
        if ("MingGongXiangJie".equals(type)) {
            JsonObject detail = new JsonObject();
            detail.addProperty("ming_gong_jie_xi", mingGongAnalysis(c));
            detail.addProperty("gong_heng_xing_yao", palaceStar(c));
            detail.addProperty("gong_wei_mi_mi", palaceSecret(c));
            data.add("ming_gong_xiang_jie", detail);
        } else if ("ShiShenXiangJie".equals(type)) {
            JsonObject detail = new JsonObject();
            String[] keys = {"nian_zhu", "yue_zhu", "ri_zhu", "shi_zhu"};
            for (int p = 0; p < 4; p++) {
                detail.add(keys[p], pillarGods(c, p));
            }
            data.add("shi_shen_xiang_jie", detail);
        } else if ("DiShiMiMi".equals(type)) {
            JsonObject detail = new JsonObject();
            String[] keys = {"you_nian_shi_qi", "qing_nian_shi_qi", "zhong_nian_shi_qi", "wan_nian_shi_qi"};
            for (int p = 0; p < 4; p++) {
                detail.addProperty(keys[p], c.stage(p) + "：" + STAGE_MEANINGS[stageIndex(c.stage(p))] + "。");
            }
            detail.addProperty("kai_yun_ji_se", COLOR_PAIRS[c.favourable] + "（喜用神" + element(c.favourable) + "之色）");
            detail.addProperty("mei_yun_xiong_se", COLOR_PAIRS[c.unfavourable()] + "（忌神" + element(c.unfavourable()) + "之色）");
            data.add("di_shi_mi_mi", detail);
        } else {
            data.add("hun_lian_jian_yi", love(c, year));
            data.add("jian_kang_yang_sheng", health(c));
            data.add("shi_ye_fa_zhan", career(c, year));
            data.add("cai_yun_fen_xi", wealth(c, year));
            data.add("xing_ge_fen_xi", character(c));
            data.add("shi_nian_da_yun", daYun(c));
            JsonArray months = new JsonArray();
            months.add(months(c, year));
            data.add("liu_yue_yun_cheng", months);
            JsonArray years = new JsonArray();
            years.add(yearReading(c, year));
            data.add("liu_nian_yun_cheng", years);
        }
        return data;
    }

    private static int stageIndex(String stage) {
        for (int i = 0; i < Chart.STAGES.length; i++) {
            if (Chart.STAGES[i].equals(stage)) {
                return i;
            }
        }
        return 0;
    }

    static String mingGongAnalysis(Chart c) {
        int mg = c.mingGongCyclical();
        return "命宫在" + Lunar.DATA_ZHI[Lunar.getDiZhiIndex(mg)] + "（" + Lunar.getCyclicalString(mg) + "），由出生的"
                + Lunar.DATA_ZHI[c.branch(1)] + "月与" + Lunar.DATA_SHI[c.branch(3)] + "推得，纳音"
                + Chart.naYin(mg) + "。";
    }

    static String palaceStar(Chart c) {
        int branch = Lunar.getDiZhiIndex(c.mingGongCyclical());
        return "命宫坐" + PALACE_STARS[branch] + "，" + PALACE_STAR_MEANINGS[branch] + "。";
    }

    static String palaceSecret(Chart c) {
        int mg = c.mingGongCyclical();
        int e = Chart.stemElement(Lunar.getTianGanIndex(mg));
        int luck = luck(c, e);
        return "命宫天干" + gan(mg) + "属" + element(e) + "，为命主的" + godOfElement(c, e) + "，"
                + (luck >= 2 ? "与喜用神相合，一生根基稳固，宜向" + DIRECTIONS[c.favourable] + "发展"
                : luck == 0 ? "恰为忌神，早年多磨练，宜修身养性、以静制动" : "吉凶参半，成就多靠后天努力")
                + "。";
    }

    /** 一柱的十神详解，每段以 <br> 结尾（页面按 HTML 显示） */
    private static JsonArray pillarGods(Chart c, int p) {
        JsonArray lines = new JsonArray();
        String pillar = Chart.PILLARS[p];
        if (p == 2) {
            lines.add("日干" + gan(c.dayStem) + "为日主，五行属" + element(c.self()) + "，" + c.strength() + "。<br>");
        } else {
            int god = c.god(c.stem(p));
            lines.add(pillar + "干" + gan(c.stem(p)) + "为" + Chart.TEN_GODS[god] + "：" + GOD_MEANINGS[god] + "。<br>");
        }
        int[] hidden = c.hidden(p);
        StringBuilder stems = new StringBuilder();
        for (int h : hidden) {
            stems.append(gan(h));
        }
        int god = c.god(hidden[0]);
        lines.add(pillar + "支" + Lunar.DATA_ZHI[c.branch(p)] + "藏" + stems + "，本气" + gan(hidden[0]) + "为"
                + Chart.TEN_GODS[god] + "：" + GOD_MEANINGS[god] + "。<br>");
        return lines;
    }

    /** 一柱论命（/algorithm/v2/bazi/base/all 的十神解说） */
    static String pillarReading(Chart c, int p) {
        int god = c.god(c.stem(p));
        return Chart.PILLARS[p] + "柱" + Lunar.getCyclicalString(c.cyclicals[p]) + "，" + GOD_MEANINGS[god] + "；"
                + c.stage(p) + "之地，" + STAGE_MEANINGS[stageIndex(c.stage(p))] + "。";
    }

    static String branchGod(Chart c, int p) {
        return Chart.TEN_GODS[c.god(c.hidden(p)[0])];
    }

    static String branchGodReading(Chart c, int p) {
        int god = c.god(c.hidden(p)[0]);
        return Chart.TEN_GODS[god] + "，" + GOD_MEANINGS[god] + "。";
    }

    private static JsonObject love(Chart c, int year) {
        JsonObject advice = new JsonObject();
        JsonArray analysis = new JsonArray();
        int dayGod = c.god(c.hidden(2)[0]);
        analysis.add("日支为夫妻宫，坐" + Lunar.DATA_ZHI[c.branch(2)] + "，本气" + Chart.TEN_GODS[dayGod] + "："
                + GOD_LOVE[dayGod] + "。");
        int spouse = c.spouseElement();
        int n = presence(c, spouse);
        analysis.add((c.male ? "男命以财星为妻" : "女命以官杀为夫") + "，配偶星属" + element(spouse) + "，原局"
                + (n == 0 ? "不显，缘分多在后天，宜主动结识"
                : "见" + n + "处，" + (n > 2 ? "异性缘旺，择偶宜专一" : "姻缘有根，婚姻可期")) + "。");
        advice.add("ai_qing_fen_xi", analysis);
        advice.addProperty("xi_yong_shen", element(c.favourable));
        advice.add("hun_pei_sheng_xiao_nian_fen", zodiacMatches(c));
        JsonArray matches = new JsonArray();
        for (int e = 0; e < 5; e++) {
            JsonObject match = new JsonObject();
            match.addProperty("nv_yong_shen", element(c.male ? e : c.favourable));
            match.addProperty("nan_yong_shen", element(c.male ? c.favourable : e));
            match.addProperty("fen_xi", elementMatch(c.favourable, e));
            matches.add(match);
        }
        advice.add("wu_xing_hun_pei", matches);

        JsonObject peach = new JsonObject();
        int peachBranch = PeachBlossomHelper.XIANCHI_TAOHUA[c.branch(0)];
        int inChart = PeachBlossomHelper.getQiangneiTaohuaCount(c.lunar);
        peach.addProperty("fen_xi", inChart > 0
                ? "命带桃花（" + Lunar.DATA_ZHI[peachBranch] + "），原局见" + inChart + "处，异性缘佳，魅力十足，宜珍惜眼前人。"
                : "桃花在" + Lunar.DATA_ZHI[peachBranch] + "，原局不见，感情多由日久生情而来，逢"
                + Lunar.DATA_ZHI[peachBranch] + "年桃花较旺。");
        JsonArray flowers = new JsonArray();
        JsonObject flower = new JsonObject();
        flower.addProperty("hua_ming", FLOWERS[peachBranch][0]);
        flower.addProperty("jian_jie", FLOWERS[peachBranch][1] + "。");
        flower.addProperty("photo_url", "");
        flowers.add(flower);
        peach.add("tao_hua", flowers);

        JsonObject marriage = new JsonObject();
        JsonArray marriageText = new JsonArray();
        boolean clash = false;
        boolean combine = false;
        for (int p = 0; p < 4; p++) {
            if (p != 2) {
                int relation = Chart.branchRelation(c.branch(2), c.branch(p));
                clash |= relation == -2;
                combine |= relation == 2;
            }
        }
        marriageText.add(clash ? "夫妻宫逢冲，婚姻中多变动，宜晚婚或多些包容。"
                : combine ? "夫妻宫逢合，夫妻和睦，感情稳定。" : "夫妻宫安稳，婚姻平顺，贵在经营。");
        marriageText.add(c.strength().equals("身旺") ? "日主身旺，主见强，相处中宜多倾听对方。"
                : "日主" + c.strength() + "，待人随和，宜选性格稳重的伴侣。");
        marriage.add("gan_qing_hun_yin_fen_xi", marriageText);
        marriage.addProperty("wai_mao", LOOKS[spouse] + "。");
        marriage.addProperty("xing_ge", TRAITS[spouse] + "。");

        JsonArray loveGood = new JsonArray();
        JsonArray loveFair = new JsonArray();
        JsonArray weddingGood = new JsonArray();
        JsonArray weddingFair = new JsonArray();
        for (int y = year; y < year + 12; y++) {
            int cyc = Chart.yearCyclical(y);
            int relation = Chart.branchRelation(c.branch(2), Lunar.getDiZhiIndex(cyc));
            if (PeachBlossomHelper.isHaveLiunianTaohua(c.lunar, y) || relation == 2) {
                loveGood.add(String.valueOf(y));
            } else if (relation == 1) {
                loveFair.add(String.valueOf(y));
            }
            if (Chart.stemElement(Lunar.getTianGanIndex(cyc)) == spouse) {
                weddingGood.add(String.valueOf(y));
            } else if (Chart.BRANCH_ELEMENTS[Lunar.getDiZhiIndex(cyc)] == spouse) {
                weddingFair.add(String.valueOf(y));
            }
        }
        JsonObject loveTime = new JsonObject();
        loveTime.add("jiao_hao_nian_fen", loveGood);
        loveTime.add("yi_ban_nian_fen", loveFair);
        JsonObject weddingTime = new JsonObject();
        weddingTime.add("jiao_hao_nian_fen", weddingGood);
        weddingTime.add("yi_ban_nian_fen", weddingFair);

        JsonObject love = new JsonObject();
        love.add("hun_lian_jian_yi", advice);
        love.add("lian_ai_tao_hua", peach);
        love.add("gan_qing_hun_yin", marriage);
        love.add("lian_ai_shi_ji", loveTime);
        love.add("jie_hun_shi_ji", weddingTime);
        return love;
    }

    /** 婚配生肖：与年支六合为上上，三合为上，同属或五行相生为中，无关系为中下，相害为下，相冲为下下 */
    private static JsonObject zodiacMatches(Chart c) {
        int own = c.branch(0);
        StringBuilder[] levels = new StringBuilder[6];
        for (int i = 0; i < 6; i++) {
            levels[i] = new StringBuilder();
        }
        String best = "";
        for (int b = 0; b < 12; b++) {
            int relation = Chart.branchRelation(own, b);
            int level;
            if (relation == 2) {
                level = 0;
                best = Lunar.DATA_ANIMALS[b];
            } else if (relation == 1) {
                level = 1;
            } else if (relation == -1) {
                level = 4;
            } else if (relation == -2) {
                level = 5;
            } else {
                int e = Chart.BRANCH_ELEMENTS[b];
                int ownE = Chart.BRANCH_ELEMENTS[own];
                level = e == ownE || (e + 1) % 5 == ownE ? 2 : 3;
            }
            levels[level].append(levels[level].length() == 0 ? "" : "#").append(Lunar.DATA_ANIMALS[b]);
        }
        JsonObject matches = new JsonObject();
        matches.addProperty("shi_he_sheng_xiao", best);
        String[] keys = {"shang_shang_deng", "shang_deng", "zhong_deng", "zhong_xia_deng", "xia_deng", "xia_xia_deng"};
        for (int i = 0; i < 6; i++) {
            matches.addProperty(keys[i], levels[i].toString());
        }
        return matches;
    }

    private static String elementMatch(int own, int other) {
        if (own == other) {
            return "五行相同，志趣相投，需互相谦让。";
        }
        if ((other + 1) % 5 == own) {
            return "对方五行生扶己方，得其照顾，婚姻和顺。";
        }
        if ((own + 1) % 5 == other) {
            return "己方五行生扶对方，付出较多，婚姻尚可。";
        }
        if ((other + 2) % 5 == own) {
            return "对方五行克己方，易受压制，需多沟通。";
        }
        return "己方五行克对方，宜多体谅对方。";
    }

    private static JsonObject health(Chart c) {
        int[] counts = counts(c);
        int weakest = 0;
        int strongest = 0;
        StringBuilder all = new StringBuilder();
        for (int e = 0; e < 5; e++) {
            weakest = counts[e] < counts[weakest] ? e : weakest;
            strongest = counts[e] > counts[strongest] ? e : strongest;
            all.append(e == 0 ? "" : " ").append(element(e)).append(counts[e]);
        }
        JsonObject health = new JsonObject();
        health.addProperty("zhai_yao", "八字五行（" + all + "）中" + element(strongest) + "最旺，" + element(weakest)
                + "最弱。五行失衡之处，便是健康需要留意之处。");
        health.addProperty("yi_huan_ji_bing", element(weakest) + "弱，易有" + ORGANS[weakest] + "方面的问题；"
                + element(strongest) + "过旺，也需留意" + ORGANS[strongest] + "。");
        health.addProperty("yi_fa_zheng_zhuang", SYMPTOMS[weakest] + "。");
        JsonArray keep = new JsonArray();
        keep.add("饮食上多吃" + FOODS[weakest] + "等属" + element(weakest) + "的食物，补益五行之不足。");
        keep.add("衣着与居室多用" + COLOR_PAIRS[c.favourable] + "，有助于调和五行。");
        keep.add("定期检查" + ORGANS[weakest] + "，防患于未然。");
        health.add("bao_chi_jian_kang", keep);
        health.addProperty("sheng_huo_qi_ju", ROUTINES[weakest] + "。");
        return health;
    }

    private static JsonObject career(Chart c, int year) {
        JsonObject career = new JsonObject();
        int officers = presence(c, c.officerElement());
        career.addProperty("shi_ye_cheng_jiu", "日主" + c.strength() + "，"
                + (officers > 0 ? "官杀有" + officers + "处，事业上能得上级赏识，有望担当要职。"
                : "官杀不显，宜凭专业技能立足，以才华取胜。"));
        JsonArray jobs = new JsonArray();
        for (String job : INDUSTRIES[c.favourable]) {
            jobs.add(job);
        }
        career.add("fa_zhan_zhi_ye", jobs);
        career.addProperty("zhi_ye_fang_xiang", "喜用神为" + element(c.favourable) + "，宜往" + DIRECTIONS[c.favourable]
                + "方向发展，从事属" + element(c.favourable) + "的行业。");
        int cyc = Chart.yearCyclical(year);
        int god = c.god(Lunar.getTianGanIndex(cyc));
        career.addProperty("jin_qi_shi_ye_yun", year + "年" + Lunar.getCyclicalString(cyc) + "，流年天干为"
                + Chart.TEN_GODS[god] + "：" + careerText(god) + "。");
        JsonArray nobles = new JsonArray();
        for (int b = 0; b < 12; b++) {
            int relation = Chart.branchRelation(c.branch(0), b);
            if (relation == 1 || relation == 2) {
                JsonObject noble = new JsonObject();
                noble.addProperty("sheng_xiao", Lunar.DATA_ANIMALS[b]);
                noble.addProperty("photo_url", "");
                nobles.add(noble);
            }
        }
        career.add("san_cai_gui_ren", nobles);
        return career;
    }

    private static JsonObject wealth(Chart c, int year) {
        JsonObject wealth = new JsonObject();
        int wealthElement = c.wealthElement();
        int n = presence(c, wealthElement);
        boolean strong = c.strength().equals("身旺");
        wealth.addProperty("cai_wei", DIRECTIONS[wealthElement]);
        wealth.addProperty("xian_tian_cai_yun", "财星属" + element(wealthElement) + "，原局"
                + (n == 0 ? "不显，财多靠后天积累，宜细水长流。"
                : strong ? "见" + n + "处，身旺能任财，一生财运较佳。"
                : c.strength().equals("身弱") ? "见" + n + "处，财多身弱，宜与人合作求财。" : "见" + n + "处，身财相当，求财顺遂。"));
        int cyc = Chart.yearCyclical(year);
        int god = c.god(Lunar.getTianGanIndex(cyc));
        wealth.addProperty("zong_ti", year + "年" + Lunar.getCyclicalString(cyc) + "：" + wealthText(god) + "。");
        int rivals = presence(c, c.self());
        wealth.addProperty("zhu_yi_shi_xiang", rivals > 1 ? "比劫较多，忌与人合伙、借贷担保，钱财宜自己掌管。"
                : "理财宜量入为出，大额支出前多做比较。");
        JsonArray attitude = new JsonArray();
        int monthGod = c.god(c.stem(1));
        attitude.add("您" + GOD_TRAITS[monthGod] + "，理财上" + GOD_ADVICE[monthGod] + "。");
        attitude.add(strong ? "敢于投资，但需控制仓位。" : "偏向稳健，宜以储蓄与保本为主。");
        wealth.add("li_cai_xin_tai", attitude);
        JsonArray invest = new JsonArray();
        invest.add(INVEST[c.favourable]);
        invest.add(INVEST[(c.favourable + 4) % 5]);
        wealth.add("tou_zi_fang_xiang", invest);
        return wealth;
    }

    private static JsonObject character(Chart c) {
        JsonObject character = new JsonObject();
        JsonObject summary = new JsonObject();
        JsonArray analysis = new JsonArray();
        analysis.add("日主" + gan(c.dayStem) + element(c.self()) + "，" + TRAITS[c.self()] + "；" + c.strength() + "，"
                + (c.strength().equals("身旺") ? "自信有主见，行动力强。"
                : c.strength().equals("身弱") ? "待人随和，善于合作。" : "刚柔相济，处事有分寸。"));
        analysis.add("性格上的不足：" + FLAWS[c.self()] + "。");
        summary.add("fen_xi", analysis);
        character.add("xing_ge_fen_xi", summary);

        int monthGod = c.god(c.stem(1));
        JsonObject real = new JsonObject();
        real.addProperty("biao_ti", Chart.TEN_GODS[monthGod] + "格");
        real.add("fen_xi", list("月干" + Chart.TEN_GODS[monthGod] + "，您" + GOD_TRAITS[monthGod] + "。"));
        real.add("biao_xian", list(GOD_MEANINGS[monthGod] + "。"));
        real.add("jian_yi", list(GOD_ADVICE[monthGod] + "。"));
        character.add("zhen_shi_de_nin", real);

        int yearGod = c.god(c.stem(0));
        JsonObject others = new JsonObject();
        others.addProperty("biao_ti", Chart.TEN_GODS[yearGod]);
        others.add("kan_fa", list("在别人眼中，您" + GOD_TRAITS[yearGod] + "。"));
        others.add("biao_xian", list(GOD_MEANINGS[yearGod] + "。"));
        others.add("jian_yi", list(GOD_ADVICE[yearGod] + "。"));
        character.add("bie_ren_yin_xiang", others);

        int hourGod = c.god(c.stem(3));
        JsonObject strengths = new JsonObject();
        strengths.add("you_shi", list(TRAITS[c.self()] + "。", GOD_TRAITS[hourGod] + "。"));
        strengths.add("jian_yi", list(GOD_ADVICE[hourGod] + "。"));
        character.add("wo_de_you_shi", strengths);
        return character;
    }

    private static JsonArray daYun(Chart c) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < c.daYunCyclicals.length; i++) {
            int cyc = c.daYunCyclicals[i];
            int stem = Lunar.getTianGanIndex(cyc);
            int god = c.god(stem);
            int branchGod = c.god(HiddenStems.getZangGanArray(Lunar.getDiZhiIndex(cyc))[0]);
            int luck = (luck(c, Chart.stemElement(stem)) + luck(c, Chart.BRANCH_ELEMENTS[Lunar.getDiZhiIndex(cyc)]) + 1) / 2;
            JsonObject step = new JsonObject();
            step.addProperty("tgdz", Lunar.getCyclicalString(cyc));
            step.addProperty("kai_shi_nian", c.daYunYears[i]);
            step.addProperty("biao_ti", Lunar.getCyclicalString(cyc) + "运（" + c.daYunYears[i] + "—" + (c.daYunYears[i] + 9) + "年）");
            step.add("da_yun_ge", list("天干" + gan(stem) + "为" + Chart.TEN_GODS[god] + "，" + GOD_MEANINGS[god] + "。",
                    "地支" + Lunar.DATA_ZHI[Lunar.getDiZhiIndex(cyc)] + "为" + Chart.TEN_GODS[branchGod] + "，"
                            + GOD_TRAITS[branchGod] + "。"));
            step.addProperty("fen_xi", "这十年" + LUCK[luck] + "。" + GOD_ADVICE[god] + "。");
            list.add(step);
        }
        return list;
    }

    private static JsonObject months(Chart c, int year) {
        int yearCyc = Chart.yearCyclical(year);
        JsonArray months = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            int cyc = monthCyclical(yearCyc, m);
            int stem = Lunar.getTianGanIndex(cyc);
            int god = c.god(stem);
            String label = Lunar.DATA_MOTH_LUNAR[m - 1] + Lunar.getCyclicalString(cyc) + "，";
            JsonObject month = new JsonObject();
            month.add("zhong_ti_yun_cheng", list(label + Chart.TEN_GODS[god] + "主事，" + LUCK[luck(c, Chart.stemElement(stem))] + "。"));
            month.add("cai_yun_fen_xi", list(wealthText(god) + "。"));
            month.add("gan_qing_hun_yin_qing_kuang", list(loveText(c, god) + "。"));
            month.add("zhang_bei_shang_si_guan_xi", list(elderText(god) + "。"));
            month.add("zi_nv_xia_shu_guan_xi", list(juniorText(god) + "。"));
            months.add(month);
        }
        JsonObject result = new JsonObject();
        result.add("yun_cheng", months);
        return result;
    }

    /** 流年的五项：0 整体、1 感情、2 事业、3 财运、4 健康 */
    private static JsonObject yearReading(Chart c, int year) {
        int cyc = Chart.yearCyclical(year);
        int stem = Lunar.getTianGanIndex(cyc);
        int god = c.god(stem);
        int e = Chart.stemElement(stem);
        String label = year + "年" + Lunar.getCyclicalString(cyc) + "，流年天干为" + Chart.TEN_GODS[god] + "，";
        JsonArray items = new JsonArray();
        String[] texts = {label + LUCK[luck(c, e)] + "。" + GOD_ADVICE[god] + "。", loveText(c, god) + "。",
                careerText(god) + "。", wealthText(god) + "。",
                "流年" + element(e) + "气当旺，" + (luck(c, e) == 0 ? "与命局相忌，" : "") + "留意" + ORGANS[e] + "的保养。"};
        for (String text : texts) {
            JsonObject item = new JsonObject();
            item.add("fen_xi", list(text));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("yun_cheng", items);
        return result;
    }

    /** 流年干支为 yearCyc 的农历第 m 个月（正月建寅）的月柱：五虎遁 */
    static int monthCyclical(int yearCyc, int m) {
        int stem = ((Lunar.getTianGanIndex(yearCyc) % 5) * 2 + 2 + m - 1) % 10;
        return Chart.cyclical(stem, (m + 1) % 12);
    }

    private static String wealthText(int god) {
        switch (god) {
            case 4:
                return "正财到位，收入稳定增加，宜踏实经营";
            case 5:
                return "偏财运旺，常有意外收获，但忌贪心冒进";
            case 0:
            case 1:
                return "比劫争财，开支增多，忌借贷与合伙投资";
            case 2:
            case 3:
                return "食伤生财，凭技能与创意可得财";
            case 6:
            case 7:
                return "官杀当令，财来财去，宜量入为出";
            default:
                return "印星当令，财运平平，宜守成";
        }
    }

    private static String careerText(int god) {
        switch (god) {
            case 6:
            case 7:
                return "事业上有升迁与表现的机会，也伴随压力与责任";
            case 8:
            case 9:
                return "利于进修学习、考取证书，得长辈贵人提携";
            case 2:
            case 3:
                return "利于发挥才华与创意，适合开拓新项目";
            case 4:
            case 5:
                return "忙于求财，事业宜务实，以业绩说话";
            default:
                return "同辈竞争激烈，宜与人合作，共同进退";
        }
    }

    private static String loveText(Chart c, int god) {
        if (c.male ? god == 4 || god == 5 : god == 6 || god == 7) {
            return "配偶星透出，感情升温，单身者易遇良缘";
        }
        switch (god) {
            case 0:
            case 1:
                return "感情中易有竞争或争执，宜多包容";
            case 2:
            case 3:
                return c.male ? "感情浪漫，约会出游皆宜" : "言语易起摩擦，相处宜温和";
            case 8:
            case 9:
                return "感情平稳，多陪伴家人";
            default:
                return "感情平顺，贵在用心经营";
        }
    }

    private static String elderText(int god) {
        switch (god) {
            case 6:
            case 7:
                return "与上司往来密切，多表现可得提携，亦需承受压力";
            case 8:
            case 9:
                return "长辈贵人相助，遇事多请教";
            case 2:
                return "伤官见官，与上司易有分歧，言行需谨慎";
            default:
                return "与长辈上司关系平稳";
        }
    }

    private static String juniorText(int god) {
        switch (god) {
            case 2:
            case 3:
                return "与下属、子女互动良好，付出能得回报";
            case 9:
                return "与子女下属沟通不畅，需多些耐心";
            case 0:
            case 1:
                return "同辈相助，团队协作顺利";
            default:
                return "与子女下属关系平稳";
        }
    }

    private static JsonArray list(String... texts) {
        JsonArray array = new JsonArray();
        for (String text : texts) {
            array.add(text);
        }
        return array;
    }

    // ------------------------------------------------------------------ /algorithm/v1/bazi/yunshi

    /** 某日对命主的分数：0 整体、1 事业、2 感情、3 财运，按当日天干的五行与十神 */
    static int[] dayScores(Chart c, int dayCyclical) {
        int stem = Lunar.getTianGanIndex(dayCyclical);
        int god = c.god(stem);
        int base = 58 + 6 * luck(c, Chart.stemElement(stem));
        int career = base + (god == 6 || god == 7 ? 12 : god >= 8 ? 6 : god <= 1 ? -6 : 0);
        int love = base + ((c.male ? god == 4 || god == 5 : god == 6 || god == 7) ? 15 : god <= 1 ? -8 : 0);
        int wealth = base + (god == 4 || god == 5 ? 15 : god <= 1 ? -10 : god == 2 || god == 3 ? 6 : 0);
        int[] scores = {(career + love + wealth) / 3, career, love, wealth};
        for (int i = 0; i < 4; i++) {
            scores[i] = Math.max(40, Math.min(99, scores[i]));
        }
        return scores;
    }

    /** 今日运势与本周（周一至周日）的分数 */
    static JsonObject yunShi(Chart c, Calendar today) {
        int dayCyc = Chart.dayCyclical(today);
        int stem = Lunar.getTianGanIndex(dayCyc);
        int god = c.god(stem);
        int[] scores = dayScores(c, dayCyc);

        JsonObject day = new JsonObject();
        day.addProperty("commentary", "今日" + Lunar.getCyclicalString(dayCyc) + "日，" + Chart.TEN_GODS[god] + "当值："
                + GOD_MEANINGS[god] + "，" + LUCK[luck(c, Chart.stemElement(stem))] + "。");
        day.addProperty("score_today", scores[0]);
        day.addProperty("score_career", scores[1]);
        day.addProperty("score_emotion", scores[2]);
        day.addProperty("score_wealth", scores[3]);
        day.addProperty("color", COLORS[c.favourable]);
        int number = NUMBERS[c.favourable][dayCyc % 2];
        day.addProperty("num", number);
        day.addProperty("num_content", "数字" + number + "属" + element(c.favourable) + "，与您的喜用神相合，今日可多加留意。");
        day.addProperty("cai_wei", WEALTH_GOD_DIRECTIONS[stem / 2]);
        day.addProperty("wealth_commentary", wealthText(god) + "。");
        int peachBranch = PeachBlossomHelper.XIANCHI_TAOHUA[c.branch(0)];
        day.addProperty("tao_hua_wei", DIRECTIONS[Chart.BRANCH_ELEMENTS[peachBranch]]);
        day.addProperty("food", FOODS[c.favourable]);
        day.addProperty("food_content", FOODS[c.favourable] + "属" + element(c.favourable) + "，可补益喜用神。");
        day.addProperty("emotion_commentary", loveText(c, god) + "；" + GOD_ADVICE[god] + "。");
        day.add("wealth", list(scores[3] >= 70 ? "宜：求财、谈合作" : "宜：记账、储蓄", scores[3] >= 70 ? "忌：贪多冒进" : "忌：冲动消费"));
        day.add("emotion", list(scores[2] >= 70 ? "宜：约会、表白" : "宜：陪伴家人", scores[2] >= 70 ? "忌：冷落对方" : "忌：翻旧账"));
        day.add("career", list(scores[1] >= 70 ? "宜：争取表现" : "宜：处理积压事务", scores[1] >= 70 ? "忌：独断专行" : "忌：与人争执"));

        JsonArray daily = new JsonArray();
        JsonArray career = new JsonArray();
        JsonArray emotion = new JsonArray();
        JsonArray wealth = new JsonArray();
        Calendar monday = (Calendar) today.clone();
        monday.add(Calendar.DAY_OF_MONTH, -((today.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (int i = 0; i < 7; i++) {
            Calendar d = (Calendar) monday.clone();
            d.add(Calendar.DAY_OF_MONTH, i);
            int[] s = dayScores(c, Chart.dayCyclical(d));
            daily.add(s[0]);
            career.add(s[1]);
            emotion.add(s[2]);
            wealth.add(s[3]);
        }
        JsonObject week = new JsonObject();
        week.add("daily_scores", daily);
        week.add("career_scores", career);
        week.add("emotion_scores", emotion);
        week.add("wealth_scores", wealth);

        JsonObject result = new JsonObject();
        result.add("today", day);
        result.add("week", week);
        return result;
    }
}

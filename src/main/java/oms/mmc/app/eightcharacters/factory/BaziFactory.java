package oms.mmc.app.eightcharacters.factory;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.api.AppConstants;
import oms.mmc.app.eightcharacters.entity.Bazi;
import oms.mmc.app.eightcharacters.tools.DayMasterStrength;
import oms.mmc.app.eightcharacters.tools.KongWangHelper;
import oms.mmc.app.eightcharacters.tools.WuxingTools;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * 由出生信息排出命盘（{@link Bazi}）中本地计算的部分：日主旺弱、命宫、五行占比、四柱空亡。
 *
 * <p>Five elements are coded 0 金, 1 木, 2 水, 3 火, 4 土 throughout the app
 * ({@link WuxingTools}, the 五行 icons and colours).
 */
public class BaziFactory {

    /** 天干的五行：甲乙木、丙丁火、戊己土、庚辛金、壬癸水 */
    public static final int[] TIAGNGAN_WUXING = WuxingTools.TIAGNGAN_WUXING;

    /** 五行：0 金, 1 木, 2 水, 3 火, 4 土 */
    public static final int[] WUXING = {0, 1, 2, 3, 4};

    /** 相生：下标的五行所生的五行。金生水、木生火、水生木、火生土、土生金 */
    public static final int[] WUXING_XIANGSHENG = {2, 3, 1, 4, 0};

    /** 相克：下标的五行所克的五行。金克木、木克土、水克火、火克金、土克水 */
    public static final int[] WUXING_XIANGKE = {1, 4, 3, 0, 2};

    private static final String WANG = "身旺";
    private static final String RUO = "身弱";
    private static final String ZHONGHE = "中和";
    /** 40 及以下为身弱，60 及以上为身旺（{@link DayMasterStrength#STRONG_SCORE}） */
    private static final int WEAK_SCORE = 40;

    /**
     * @param context 取文字资源
     * @param name    姓名
     * @param gender  1 男，其余为女
     * @param time    出生时刻（毫秒）
     * @param isGongli true：time 是公历时刻；false：time 的年、月、日读作农历日期（时、分照用）
     * @param person  命盘的联系人，用于判断时辰是否未知；可为 null（视为时辰已知）
     */
    public static Bazi getBaziFromPersonInfo(Context context, String name, int gender, long time, boolean isGongli,
                                             ContactWrapper person) {
        Calendar solar = Calendar.getInstance();
        solar.setTimeInMillis(time);
        if (!isGongli) {
            Calendar converted = LunarConverter.lunarToSolar(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1,
                    solar.get(Calendar.DAY_OF_MONTH));
            converted.set(Calendar.HOUR_OF_DAY, solar.get(Calendar.HOUR_OF_DAY));
            converted.set(Calendar.MINUTE, solar.get(Calendar.MINUTE));
            converted.set(Calendar.SECOND, solar.get(Calendar.SECOND));
            solar = converted;
        }
        Lunar lunar = LunarConverter.solarToLundar(solar);
        boolean unknownHour = person != null && AppConstants.DefaultHour.isDefaultHour(person.getDefaultHour());
        String unknown = context.getString(R.string.eightcharacters_unknown_birthdayhour);

        Bazi bazi = new Bazi();
        bazi.setName(name);
        bazi.setSex(context.getString(gender == 1 ? R.string.eightcharacters_male : R.string.eightcharacters_female));
        bazi.setBirthYear(solar.get(Calendar.YEAR));

        bazi.setRizhuWangruo(getRizhuWangruo(lunar));
        bazi.setMinggong(unknownHour ? unknown : getMinggong(lunar));

        int[] wuxings = WuxingTools.getWuxings(lunar);
        bazi.setGoldProgress(getProgress(lunar, 0, wuxings.length));
        bazi.setWoodProgress(getProgress(lunar, 1, wuxings.length));
        bazi.setWaterProgress(getProgress(lunar, 2, wuxings.length));
        bazi.setFireProgress(getProgress(lunar, 3, wuxings.length));
        bazi.setEarthProgress(getProgress(lunar, 4, wuxings.length));
        bazi.setGoldProgressStr(WuxingTools.getGoldProportionStr(lunar));
        bazi.setWoodProgressStr(WuxingTools.getWoodProportionStr(lunar));
        bazi.setWaterProgressStr(WuxingTools.getWaterProportionStr(lunar));
        bazi.setFireProgressStr(WuxingTools.getFireProportionStr(lunar));
        bazi.setEarthProgressStr(WuxingTools.getEarthProportionStr(lunar));

        bazi.setNiankong(getKongWang(context, lunar.getCyclicalYear()));
        bazi.setYuekong(getKongWang(context, lunar.getCyclicalMonth()));
        bazi.setRikong(getKongWang(context, lunar.getCyclicalDay()));
        bazi.setShikong(unknownHour ? unknown : getKongWang(context, lunar.getCyclicalTime()));
        return bazi;
    }

    /** 五行在天干与藏干中所占的百分比（取整数部分），与占比文字一致 */
    private static int getProgress(Lunar lunar, int wuxing, int total) {
        if (total <= 0) {
            return 0;
        }
        return WuxingTools.getWuxingCount(lunar, wuxing) * 100 / total;
    }

    /** 日主旺弱：身旺、中和、身弱 */
    private static String getRizhuWangruo(Lunar lunar) {
        int score = DayMasterStrength.getRizhuWangruoScore(lunar);
        if (score >= DayMasterStrength.STRONG_SCORE) {
            return WANG;
        } else if (score <= WEAK_SCORE) {
            return RUO;
        }
        return ZHONGHE;
    }

    /**
     * 命宫：寅 = 1 ... 丑 = 12 给月支（节令月）与时支编号，两数之和小于 14 取 14 减之，否则取 26 减之，
     * 得命宫地支；天干按年干五虎遁（甲己之年丙作首……）。如 寅月卯时 命宫在子。
     */
    private static String getMinggong(Lunar lunar) {
        int monthNumber = (Lunar.getDiZhiIndex(lunar.getCyclicalMonth()) + 10) % 12 + 1;
        int hourNumber = (Lunar.getDiZhiIndex(lunar.getCyclicalTime()) + 10) % 12 + 1;
        int sum = monthNumber + hourNumber;
        int palaceNumber = sum < 14 ? 14 - sum : 26 - sum;
        int branch = (palaceNumber + 1) % 12;
        int yinStem = (Lunar.getTianGanIndex(lunar.getCyclicalYear()) % 5) * 2 + 2;
        int stem = (yinStem + (branch - 2 + 12) % 12) % 10;
        return Lunar.getTianGanString(stem) + Lunar.DATA_ZHI[branch];
    }

    /** 一柱所在旬的空亡 */
    private static String getKongWang(Context context, int cyclical) {
        return KongWangHelper.getKongWang(context, Lunar.getTianGanIndex(cyclical), Lunar.getDiZhiIndex(cyclical));
    }
}

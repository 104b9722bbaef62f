/*
 * Builds health texts and Wuxing proportion values from a Lunar chart. getJiankangFenxiSimple
 * derives an index from the day stem and stores it in wuxingIndex. getBaochiJiankang,
 * getJuzhuFangwei, getYifaZhengzhuang and getYihuanJibing then pick their string-array entry by
 * that stored index rather than by their own Lunar argument, so getJiankangFenxiSimple must be
 * called first for the same chart. The progress methods read WuxingTools proportion strings and
 * return either the text or its leading number.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.numerology.Lunar;

public class HealthTipHelper {
    /**
     * Stays 0 until getJiankangFenxiSimple runs, and is shared by every caller because it is
     * static.
     */
    private static int wuxingIndex;

    /**
     * Parses exactly the first two characters, e.g. a string starting "35" gives 35. If the string
     * has fewer than two characters, or those characters are not digits, substring or parseInt
     * throws.
     */
    private static int parseLeadingInt(String value) {
        return Integer.parseInt(value.substring(0, 2));
    }

    public static String getBaochiJiankang(Context context, Lunar lunar) {
        return context.getResources().getStringArray(R.array.eightcharacters_baochi_jiankangs)[wuxingIndex];
    }

    public static int getEarthProgress(Lunar lunar) {
        return parseLeadingInt(WuxingTools.getEarthProportionStr(lunar));
    }

    public static String getEarthProgressStr(Lunar lunar) {
        return WuxingTools.getEarthProportionStr(lunar);
    }

    public static int getFireProgress(Lunar lunar) {
        return parseLeadingInt(WuxingTools.getFireProportionStr(lunar));
    }

    public static String getFireProgressStr(Lunar lunar) {
        return WuxingTools.getFireProportionStr(lunar);
    }

    public static int getGoldProgress(Lunar lunar) {
        return parseLeadingInt(WuxingTools.getGoldProportionStr(lunar));
    }

    public static String getGoldProgressStr(Lunar lunar) {
        return WuxingTools.getGoldProportionStr(lunar);
    }

    public static String getJiankangFenxiSimple(Context context, Lunar lunar) {
        wuxingIndex = getRiGanWuXingID(lunar);
        return String.format(context.getResources().getString(R.string.eightcharacters_jiankang_yangsheng_message),
                context.getResources().getStringArray(R.array.oms_mmc_wuxing)[wuxingIndex]);
    }

    public static String getJuzhuFangwei(Context context, Lunar lunar) {
        return context.getResources().getStringArray(R.array.eightcharacters_juzhu_fangweis)[wuxingIndex];
    }

    /**
     * Halving the day-stem index pairs stems 0-1, 2-3 up to 8-9 into groups 0 to 4. The groups are
     * remapped 0 to 1, 1 to 3, 2 to 4, 3 to 0 and 4 to 2, so stem 5 falls in group 2 and returns
     * 4. The result indexes R.array.oms_mmc_wuxing and the advice arrays.
     */
    public static int getRiGanWuXingID(Lunar lunar) {
        int targetId;
        int wuxingId = Lunar.getTianGanIndex(lunar.getCyclicalDay()) / 2;
        if (wuxingId == 0) {
            targetId = 1;
        } else if (wuxingId == 1) {
            targetId = 3;
        } else if (wuxingId == 2) {
            targetId = 4;
        } else if (wuxingId == 3) {
            targetId = 0;
        } else {
            targetId = 2;
        }
        return targetId;
    }

    public static int getWaterProgress(Lunar lunar) {
        return parseLeadingInt(WuxingTools.getWaterProportionStr(lunar));
    }

    public static String getWaterProgressStr(Lunar lunar) {
        return WuxingTools.getWaterProportionStr(lunar);
    }

    public static int getWoodProgress(Lunar lunar) {
        return parseLeadingInt(WuxingTools.getWoodProportionStr(lunar));
    }

    public static String getWoodProgressStr(Lunar lunar) {
        return WuxingTools.getWoodProportionStr(lunar);
    }

    /**
     * Computes a separate index through XiYongShenAnalyzer and leaves wuxingIndex untouched.
     */
    public static int getWuxingIndex(Context context, Lunar lunar) {
        return new XiYongShenAnalyzer(lunar, context).getXiyongshenIndex();
    }

    public static SpannableStringBuilder getYifaZhengzhuang(Context context, Lunar lunar) {
        SpannableStringBuilder style = new SpannableStringBuilder(String.format(context.getString(R.string.eightcharacters_yifa_zhengzhuang),
                context.getResources().getStringArray(R.array.eightcharacters_yifa_zhengzhuangs)[wuxingIndex]));
        // Colours characters 0 to 3 of the formatted text. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        // so text inserted at either edge stays uncoloured. The text must be at least four
        // characters long, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.eightcharacters_color_title_main)),
                0, 4, 33);
        return style;
    }

    public static SpannableStringBuilder getYihuanJibing(Context context, Lunar lunar) {
        SpannableStringBuilder style = new SpannableStringBuilder(String.format(context.getString(R.string.eightcharacters_yihuan_jibing),
                context.getResources().getStringArray(R.array.eightcharacters_yihuan_jibings)[wuxingIndex]));
        // Uses the same four-character colouring as getYifaZhengzhuang, applied to the illness
        // text.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.eightcharacters_color_title_main)),
                0, 4, 33);
        return style;
    }
}

package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.text.SpannableString;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.io.InputStream;
import java.util.Calendar;

/**
 * 命盘页的文字格式：生日、天干、百分比。The formats themselves live in {@link StringUtils}; this is
 * the name the chart and person screens use.
 */
public class EightCharFormatter {

    /**
     * 公历生日，如 "1990年1月1日 12时"；时辰未知时以"未知时辰"代替时。
     */
    public static String getGongliStr2(Context ctx, ContactWrapper person) {
        return StringUtils.getGongliStr2(ctx, person);
    }

    /**
     * 农历生日，如 "己巳年 腊月 初五 午时"；time 为公历时刻（毫秒）。
     */
    public static String getNongliStr2(Context ctx, long time, ContactWrapper person) {
        return StringUtils.getNongliStr2(ctx, time, person);
    }

    /**
     * 月日，如 "3月5日"；yesterday 为 true 时先把 cal 退一天（会改动 cal）。
     */
    public static String getGongliYueriStr(Context ctx, Calendar cal, boolean yesterday) {
        return StringUtils.getGongliYueriStr(ctx, cal, yesterday);
    }

    /**
     * 按 UTF-8 读出全部文字，每行以 "\n" 结尾；读取失败返回 null。
     */
    public static String getStringByInputStream(InputStream inputStream) {
        return StringUtils.getStringByInputStream(inputStream);
    }

    /**
     * 按五行着色的天干；showWuXing 为 true 时在字后加五行图标。
     *
     * @param tianganIndex 天干 0..9
     */
    public static SpannableString getTianganSpannableString(Context context, int tianganIndex, boolean showWuXing) {
        return StringUtils.getTianganSpannableString(context, tianganIndex, showWuXing);
    }

    /**
     * p1 / p2 的百分比，两位小数，个位数前补 0，如 3 / 14 为 "21.43%"，1 / 20 为 "05.00%"。
     */
    public static String percent(double p1, double p2) {
        return StringUtils.percent(p1, p2);
    }
}

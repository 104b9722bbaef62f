/*
 * Supplies the labels that DefaultLunarDataSource hands out for stems, branches, months, days,
 * hours, zodiac animals, na yin, day elements and solar terms, using built-in English or Chinese
 * tables. The constructor reads the resource language code once through
 * LocaleUtils.getResConfigCode. Every override then indexes an English array for code 2 or a
 * Chinese array for code 0, and defers to the superclass for any other code. Each English array
 * and its Chinese counterpart have the same length and the same meaning at each position.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;

import com.velviria.alg.lunar.DefaultLunarDataSource;

import oms.mmc.util.Logger;
import oms.mmc.d.almanac.util.LocaleUtils;

/**
 * Lunar calendar texts in English (language code 2) or Chinese (language code 0).
 */
public class LunarLocaleData extends DefaultLunarDataSource {

    /**
     * Ten stems, valid indexes 0–9. DATA_RIGANWUXING uses the same order, so index 0 is Jia and
     * Yang Wood.
     */
    public static final String[] DATA_GAN         = { "Jia", "Yi", "Bing", "Ding", "Wu", "Ji", "Geng", "xin",
            "ren", "Gui" };
    /**
     * Twelve branches, indexes 0–11, starting at Zi. DATA_RIZHIWUXING, DATA_ANIMALS and the first
     * twelve DATA_SHI entries follow this order: index 2 gives Yin, Yang Wood, Tiger and Yin
     * period.
     */
    public static final String[] DATA_ZHI         = { "Zi", "Chou", "Yin", "Mao", "Chen", "Si", "Wu", "Wei", "Shen",
            "You", "Xu", "Hai" };
    /**
     * Index 0 is the first month, so a leap fourth month is index 3, "Leap Apr.".
     */
    public static final String[] DATA_MOTH_LEAP   = { "Leap Jan.", "Leap Feb.", "Leap Mar.", "Leap Apr.", "Leap May.",
            "Leap Jun.", "Leap Jul.", "Leap Aug.", "Leap Sep.", "Leap Oct.", "Leap Nov.", "Leap Dec." };
    public static final String[] DATA_MOTH_LUNAR  = { "Lunar Jan.", "Lunar Feb.", "Lunar Mar.", "Lunar Apr.",
            "Lunar May.", "Lunar Jun.", "Lunar Jul.", "Lunar Aug.", "Lunar Sep.", "Lunar Oct.", "Lunar Nov.",
            "Lunar Dec." };
    /**
     * 31 entries where index 0 means the first day, so dayLunar(14) returns "Lunar 15th". An index
     * below 0 or above 30 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] DATA_DAYS        = { "Lunar 1st", "Lunar 2nd", "Lunar 3rd", "Lunar 4th", "Lunar 5th",
            "Lunar 6th", "Lunar 7th", "Lunar 8th", "Lunar 9th", "Lunar 10th", "Lunar 11th", "Lunar 12th",
            "Lunar 13th", "Lunar 14th", "Lunar 15th", "Lunar 16th", "Lunar 17th", "Lunar 18th", "Lunar 19th",
            "Lunar 20th", "Lunar 21st", "Lunar 22nd", "Lunar 23rd", "Lunar 24th", "Lunar 25th", "Lunar 26th",
            "Lunar 27th", "Lunar 28th", "Lunar 29th", "Lunar 30th", "Lunar 31st" };
    /**
     * Indexes 0–11 are the twelve periods in branch order. Indexes 12 and 13 are extra entries for
     * the night and day halves of the Zi period.
     */
    public static final String[] DATA_SHI         = { "Zi period", "Chou period", "Yin period", "Mao period",
            "Chen period", "Si period", "Wu period", "Wei period", "Shen period", "You period", "Xu period",
            "Hai period", "Night Zi period", "Day Zi period" };
    public static final String[] DATA_ANIMALS     = { "Rat", "Ox", "Tiger", "Rabbit", "Dragon", "Snake", "Horse",
            "Goat", "Monkey", "Cock", "Dog", "Pig" };
    /**
     * Thirty entries, indexes 0–29. Each English entry gives only the element of the Chinese entry
     * at the same position, so index 0 is "Gold" here and 海中金 in DATA_NAYIIN_CN.
     */
    public static final String[] DATA_NAYIIN      = { "Gold", "Fire", "Wood", "Soil", "Gold", "Fire", "Water", "Soil",
            "Gold", "Wood", "Water", "Soil", "Fire", "Wood", "Water", "Gold", "Fire", "Wood", "Soil", "Gold", "Fire",
            "Water", "Soil", "Gold", "Wood", "Water", "Soil", "Fire", "Wood", "Water" };
    public static final String[] DATA_RIGANWUXING = { "Yang Wood", "Yin Wood", "Yang Fire", "Yin Fire", "Yang Soil",
            "Yin Soil", "Yang Gold", "Yin Gold", "Yang Water", "Yin Water" };
    public static final String[] DATA_RIZHIWUXING = { "Yang Water", "Yin Soil", "Yang Wood", "Yin Wood", "Yang Soil",
            "Yin Fire", "Yang Fire", "Yin Soil", "Yang Gold", "Yin Gold", "Yang Soil", "Yin Water" };
    /**
     * Twenty-four terms, indexes 0–23, beginning with Slight cold, so jieQi(2) returns "Spring
     * begins".
     */
    public static final String[] DATA_JIEQI       = { "Slight cold", "Great cold", "Spring begins", "The rains",
            "Insects awaken", "Vernal Equinox", "Clear and bright", "Grain rain", "Summer begins", "Grain buds",
            "Grain in ear", "Summer solstice", "Slight heat", "Great heat", "Autumn begins", "Stopping the heat",
            "White dews", "Autumn Equinox", "Cold dews", "Hoar-frost falls", "Winter begins", "Slight snow",
            "Heavy snow", "Winter Solstice" };

    /**
     * The Chinese tables match the English ones entry for entry, so an index valid for one
     * language is valid for the other.
     */
    public static final String[] DATA_GAN_CN         = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
    public static final String[] DATA_ZHI_CN         = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌",
            "亥" };
    public static final String[] DATA_MOTH_LEAP_CN   = { "闰正", "闰二", "闰三", "闰四", "闰五", "闰六", "闰七", "闰八", "闰九", "闰十",
            "闰冬", "闰腊" };
    public static final String[] DATA_MOTH_LUNAR_CN  = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
            "冬月", "腊月" };
    public static final String[] DATA_DAYS_CN        = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "廿", "廿一",
            "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十", "三十一" };
    public static final String[] DATA_SHI_CN         = { "子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时",
            "酉时", "戌时", "亥时", "晚子", "早子" };
    public static final String[] DATA_ANIMALS_CN     = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
    public static final String[] DATA_NAYIIN_CN      = { "海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水",
            "城墙土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木",
            "壁上土", "金箔金", "佛灯火", "天河水", "大驿土", "钗钏金", "桑松木", "大溪水", "沙中土", "天上火", "石榴木",
            "大海水" };
    public static final String[] DATA_RIGANWUXING_CN = { "阳木", "阴木", "阳火", "阴火", "阳土", "阴土", "阳金", "阴金", "阳水",
            "阴水" };
    public static final String[] DATA_RIZHIWUXING_CN = { "阳水", "阴土", "阳木", "阴木", "阳土", "阴火", "阳火", "阴土", "阳金", "阴金",
            "阳土", "阴水" };
    public static final String[] DATA_JIEQI_CN       = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
            "小雪", "大雪", "冬至" };

    /**
     * Set only in the constructor. A locale change after construction therefore shows up only in a
     * new instance.
     */
    int mLanguageCode = 0;

    public LunarLocaleData(Context context) {
        // A code other than 0 or 2 leaves every method below on the superclass text.
        mLanguageCode = LocaleUtils.getResConfigCode(context);
        log("[instance] mLanguageCode = " + mLanguageCode);
    }

    /**
     * Each override in this class has the same shape and does no range check. An out-of-range
     * index under code 0 or 2 throws ArrayIndexOutOfBoundsException instead of falling back to the
     * superclass.
     */
    @Override
    public String gan(int nianGan) {
        if (mLanguageCode == 2) {
            return DATA_GAN[nianGan];
        } else if (mLanguageCode == 0) {
            return DATA_GAN_CN[nianGan];
        }
        return super.gan(nianGan);
    }

    @Override
    public String zhi(int nianZhi) {
        if (mLanguageCode == 2) {
            return DATA_ZHI[nianZhi];
        } else if (mLanguageCode == 0) {
            return DATA_ZHI_CN[nianZhi];
        }
        return super.zhi(nianZhi);
    }

    /**
     * Returns the shared static array itself, not a copy, so a caller writing into it changes the
     * text every instance returns.
     */
    @Override
    public String[] monthLeap() {
        if (mLanguageCode == 2) {
            return DATA_MOTH_LEAP;
        } else if (mLanguageCode == 0) {
            return DATA_MOTH_LEAP_CN;
        }
        return super.monthLeap();
    }

    /**
     * Like monthLeap, this hands out the static array, indexed 0–11 from the first month.
     */
    @Override
    public String[] monthLunar() {
        if (mLanguageCode == 2) {
            return DATA_MOTH_LUNAR;
        } else if (mLanguageCode == 0) {
            return DATA_MOTH_LUNAR_CN;
        }
        return super.monthLunar();
    }

    /**
     * The index is zero-based: dayLunar(0) gives "Lunar 1st" in English and 初一 in Chinese.
     */
    @Override
    public String dayLunar(int day) {
        if (mLanguageCode == 2) {
            return DATA_DAYS[day];
        } else if (mLanguageCode == 0) {
            return DATA_DAYS_CN[day];
        }
        return super.dayLunar(day);
    }

    /**
     * Accepts 0–13. Values 12 and 13 reach the two Zi-period entries that sit outside the
     * twelve-branch order.
     */
    @Override
    public String shiChen(int shiChenZhi) {
        if (mLanguageCode == 2) {
            return DATA_SHI[shiChenZhi];
        } else if (mLanguageCode == 0) {
            return DATA_SHI_CN[shiChenZhi];
        }
        return super.shiChen(shiChenZhi);
    }

    /**
     * The argument is used directly as an index and must already be 0–11. A calendar year such as
     * 2023 would throw under code 0 or 2.
     */
    @Override
    public String animals(int year) {
        if (mLanguageCode == 2) {
            return DATA_ANIMALS[year];
        } else if (mLanguageCode == 0) {
            return DATA_ANIMALS_CN[year];
        }
        return super.animals(year);
    }

    /**
     * Under code 0 or 2 the index must be 0–29.
     */
    @Override
    public String naYin(int index) {
        if (mLanguageCode == 2) {
            return DATA_NAYIIN[index];
        } else if (mLanguageCode == 0) {
            return DATA_NAYIIN_CN[index];
        }
        return super.naYin(index);
    }

    @Override
    public String riGanWuXing(int riGan) {
        if (mLanguageCode == 2) {
            return DATA_RIGANWUXING[riGan];
        } else if (mLanguageCode == 0) {
            return DATA_RIGANWUXING_CN[riGan];
        }
        return super.riGanWuXing(riGan);
    }

    /**
     * Index 0–11 in branch order, so riZhiWuXing(0) is "Yang Water" for Zi.
     */
    @Override
    public String riZhiWuXing(int riZhi) {
        if (mLanguageCode == 2) {
            return DATA_RIZHIWUXING[riZhi];
        } else if (mLanguageCode == 0) {
            return DATA_RIZHIWUXING_CN[riZhi];
        }
        return super.riZhiWuXing(riZhi);
    }

    @Override
    public String jieQi(int jieqi) {
        if (mLanguageCode == 2) {
            return DATA_JIEQI[jieqi];
        } else if (mLanguageCode == 0) {
            return DATA_JIEQI_CN[jieqi];
        }
        return super.jieQi(jieqi);
    }

    /**
     * Adds the "[data] [lunar] " prefix to every message from this class before passing it to
     * Logger.d.
     */
    private static void log(Object msg) {
        Logger.d("[data] [lunar] " + msg);
    }

}

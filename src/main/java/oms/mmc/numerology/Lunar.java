package oms.mmc.numerology;

import android.content.Context;

import com.velviria.alg.lunar.LunarDataSource;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 农历日期及八字（年、月、日、时的干支）。
 *
 * <p>Conventions used throughout the app:
 * <ul>
 * <li>Cyclical (六十甲子) values are 0..59 with 0 = 甲子, so the stem is {@code cyclical % 10}
 * (0..9 = 甲乙丙丁戊己庚辛壬癸) and the branch is {@code cyclical % 12} (0..11 = 子丑寅卯辰巳午未申酉戌亥).</li>
 * <li>Lunar months are 1..12; a leap month is stored as month + 12 (闰二月 = 14).</li>
 * <li>The year pillar turns at 立春 and the month pillar at each of the twelve 节, at the exact
 * moment (Beijing time). The lunar year ({@link #getLunarYear()}) and the zodiac animal
 * ({@link #getAnimal()}) turn at the lunar new year (正月初一).</li>
 * <li>From 23:00 the day pillar is already the next day's and the hour is that day's 子时
 * (子初换日); the lunar date itself stays on the civil date.</li>
 * <li>Lunar time index ({@link #getLunarTime(int)}): 0..11 = 子..亥, 12 = 23:00 (晚子).</li>
 * </ul>
 */
public class Lunar implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 天干 */
    public static final String[] DATA_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    /** 地支 */
    public static final String[] DATA_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    /** 农历月，下标 0 = 正月 */
    public static final String[] DATA_MOTH_LUNAR = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
            "冬月", "腊月"};
    /** 农历闰月，下标 0 = 闰正月 */
    public static final String[] DATA_MOTH_LEAP = {"闰正月", "闰二月", "闰三月", "闰四月", "闰五月", "闰六月", "闰七月", "闰八月", "闰九月",
            "闰十月", "闰冬月", "闰腊月"};
    /** 农历日，下标 0 = 初一 */
    public static final String[] DATA_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /** 时辰，0..11 = 子时..亥时，12 = 晚子（23 点），13 = 早子（0 点） */
    public static final String[] DATA_SHI = {"子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时", "酉时", "戌时",
            "亥时", "晚子", "早子"};
    /** 十二生肖，与地支同序 */
    public static final String[] DATA_ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** 纳音，每两个甲子一个，下标 = cyclical / 2 */
    public static final String[] DATA_NAYIIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城墙土", "白蜡金",
            "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金", "覆灯火",
            "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    /** 日干五行，与天干同序 */
    public static final String[] DATA_RIGANWUXING = {"阳木", "阴木", "阳火", "阴火", "阳土", "阴土", "阳金", "阴金", "阳水", "阴水"};
    /** 日支五行，与地支同序 */
    public static final String[] DATA_RIZHIWUXING = {"阳水", "阴土", "阳木", "阴木", "阳土", "阴火", "阳火", "阴土", "阳金", "阴金",
            "阳土", "阴水"};
    /** 二十四节气，0 = 小寒 ... 23 = 冬至；偶数为节，奇数为气 */
    public static final String[] DATA_JIEQI = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
            "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private int lunarTime;
    private int cyclicalYear;
    private int cyclicalMonth;
    private int cyclicalDay;
    private int cyclicalTime;
    private int animal;

    Lunar(int lunarYear, int lunarMonth, int lunarDay, int lunarTime, int cyclicalYear, int cyclicalMonth,
          int cyclicalDay, int cyclicalTime) {
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
        this.cyclicalYear = cyclicalYear;
        this.cyclicalMonth = cyclicalMonth;
        this.cyclicalDay = cyclicalDay;
        this.cyclicalTime = cyclicalTime;
        this.animal = mod(lunarYear - 4, 12);
    }

    /**
     * 当前时刻的农历
     */
    public static Lunar getInstance() {
        return LunarConverter.solarToLundar(Calendar.getInstance());
    }

    /** 农历年（正月初一换年） */
    public int getLunarYear() {
        return lunarYear;
    }

    /** 农历月 1..12，闰月为月份 + 12 */
    public int getLunarMonth() {
        return lunarMonth;
    }

    /** 农历日 1..30 */
    public int getLunarDay() {
        return lunarDay;
    }

    /** 时辰序号 0..12，见 {@link #getLunarTime(int)} */
    public int getLunarTime() {
        return lunarTime;
    }

    /** 年柱干支序号 0..59（立春换年） */
    public int getCyclicalYear() {
        return cyclicalYear;
    }

    /** 月柱干支序号 0..59（节换月） */
    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    /** 日柱干支序号 0..59（23 点换日） */
    public int getCyclicalDay() {
        return cyclicalDay;
    }

    /** 时柱干支序号 0..59 */
    public int getCyclicalTime() {
        return cyclicalTime;
    }

    /** 生肖序号 0..11（鼠..猪），按农历年（正月初一换年） */
    public int getAnimal() {
        return animal;
    }

    // ------------------------------------------------------------------ indices

    /** 干支序号的天干序号：cyclical % 10 */
    public static int getTianGanIndex(int cyclical) {
        return mod(cyclical, 10);
    }

    /** 干支序号的地支序号：cyclical % 12 */
    public static int getDiZhiIndex(int cyclical) {
        return mod(cyclical, 12);
    }

    /**
     * 小时（0..23）所在时辰的序号：0 = 子（0 点）... 11 = 亥，23 点为 12（晚子，属下一日的子时）。
     */
    public static int getLunarTime(int hourOfDay) {
        return (hourOfDay + 1) / 2;
    }

    // ------------------------------------------------------------------ strings without a context

    /** 干支，如 "甲子" */
    public static String getCyclicalString(int cyclical) {
        return DATA_GAN[getTianGanIndex(cyclical)] + DATA_ZHI[getDiZhiIndex(cyclical)];
    }

    /** 天干，参数取 % 10（干支序号或天干序号均可） */
    public static String getTianGanString(int index) {
        return DATA_GAN[mod(index, 10)];
    }

    /** 农历年的干支，如 2023 -> "癸卯" */
    public static String getLunarYearString(int lunarYear) {
        return getCyclicalString(mod(lunarYear - 4, 60));
    }

    /** 农历日期，如 "癸卯年闰二月初一" */
    public static String getLunarDateString(Lunar lunar) {
        return getLunarYearString(lunar.getLunarYear()) + "年" + monthName(lunar.getLunarMonth()) + DATA_DAYS[dayIndex(lunar.getLunarDay())];
    }

    // ------------------------------------------------------------------ strings from a data source

    public static String getCyclicalString(int cyclical, LunarDataSource source) {
        return source.gan(getTianGanIndex(cyclical)) + source.zhi(getDiZhiIndex(cyclical));
    }

    public static String getTianGanString(int index, LunarDataSource source) {
        return source.gan(mod(index, 10));
    }

    public static String getDiZhiString(int index, LunarDataSource source) {
        return source.zhi(mod(index, 12));
    }

    /** 生肖名，参数为地支序号（取 % 12） */
    public static String getAnimal(int zhiIndex, LunarDataSource source) {
        return source.animals(mod(zhiIndex, 12));
    }

    /** 节气名，0 = 小寒 ... 23 = 冬至 */
    public static String getJieQiString(int jieqi, LunarDataSource source) {
        return source.jieQi(jieqi);
    }

    /** 纳音五行，参数为干支序号 */
    public static String getNaYingWuXingFromCyclica(int cyclical, LunarDataSource source) {
        return source.naYin(mod(cyclical, 60) / 2);
    }

    /** 农历日 1..30 */
    public static String getLunarDayString(int lunarDay, LunarDataSource source) {
        return source.dayLunar(lunarDay - 1);
    }

    /** 农历月 1..12，闰月为月份 + 12 */
    public static String getLunarMonthString(int lunarMonth, LunarDataSource source) {
        if (lunarMonth > 12) {
            return source.monthLeap()[(lunarMonth - 13) % 12];
        }
        return source.monthLunar()[mod(lunarMonth - 1, 12)];
    }

    // ------------------------------------------------------------------ strings for the screens

    public static String getCyclicalString(Context context, int cyclical) {
        return getCyclicalString(cyclical);
    }

    public static String getTianGanString(Context context, int index) {
        return getTianGanString(index);
    }

    public static String getDiZhiString(Context context, int index) {
        return DATA_ZHI[mod(index, 12)];
    }

    /** 生肖名，参数为地支序号 */
    public static String getAnimal(Context context, int zhiIndex) {
        return DATA_ANIMALS[mod(zhiIndex, 12)];
    }

    /** 农历年的干支，如 "癸卯"（调用者自己加 "年"） */
    public static String getLunarYearString(Context context, Lunar lunar) {
        return getLunarYearString(lunar.getLunarYear());
    }

    /** 如 "正月"、"闰二月" */
    public static String getLunarMonthString(Context context, Lunar lunar) {
        return monthName(lunar.getLunarMonth());
    }

    /** 如 "正月"、"闰二月"；月份 1..12，闰月为月份 + 12 */
    public static String getLunarMonthString(Context context, int lunarMonth) {
        return monthName(lunarMonth);
    }

    /** 如 "初一"、"廿三" */
    public static String getLunarDayString(Context context, Lunar lunar) {
        return DATA_DAYS[dayIndex(lunar.getLunarDay())];
    }

    /** 时辰名，0..11 = 子时..亥时，12 = 晚子，13 = 早子 */
    public static String getLunarTimeString(Context context, int lunarTime) {
        if (lunarTime >= 0 && lunarTime < DATA_SHI.length) {
            return DATA_SHI[lunarTime];
        }
        return DATA_SHI[mod(lunarTime, 12)];
    }

    /** 如 "癸卯年正月初一" */
    public static String getLunarDateString(Context context, Lunar lunar) {
        return getLunarDateString(lunar);
    }

    // ------------------------------------------------------------------ solar terms

    /**
     * 公历某年第 index 个节气的时刻（北京时间的年月日时分，放在默认时区的 Calendar 里）。
     *
     * @param year  公历年
     * @param index 0 = 小寒, 1 = 大寒, 2 = 立春 ... 22 = 大雪, 23 = 冬至
     */
    public static Calendar getSolarTermCalendar(int year, int index) {
        return SolarTerms.toCalendar(SolarTerms.termTime(year, index));
    }

    // ------------------------------------------------------------------ helpers

    static String monthName(int lunarMonth) {
        if (lunarMonth > 12) {
            return DATA_MOTH_LEAP[(lunarMonth - 13) % 12];
        }
        return DATA_MOTH_LUNAR[mod(lunarMonth - 1, 12)];
    }

    private static int dayIndex(int lunarDay) {
        return Math.max(0, Math.min(DATA_DAYS.length - 1, lunarDay - 1));
    }

    static int mod(int value, int m) {
        int r = value % m;
        return r < 0 ? r + m : r;
    }

    @Override
    public String toString() {
        return "Lunar{" + getLunarDateString(this) + " " + DATA_SHI[Math.min(lunarTime, 12)]
                + ", cyclical=" + getCyclicalString(cyclicalYear) + "/" + getCyclicalString(cyclicalMonth) + "/"
                + getCyclicalString(cyclicalDay) + "/" + getCyclicalString(cyclicalTime) + "}";
    }
}

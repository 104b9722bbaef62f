/*
 * Loads fixed-width festival lines from text data files into month-indexed lists when the object
 * is built. getFeast matches those lines against one HuangLi day to produce a sorted list of Feast
 * objects, and sets the day's holiday flags along the way. The steps run in this order: solar-date
 * lines, Easter, lunar-date lines, weekday lines, solar-term lines, and finally the overrides from
 * the holiday file. In each line, digit characters at fixed indexes carry the id, month, day key,
 * category codes and a start/end year range, and the name starts at index 18. One instance exists
 * at a time through getInstance; release empties the lists and clears that instance.
 */
package com.velviria.feast.core;

import com.velviria.alg.huangli.core.HuangLi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.core.data.util.DataLoader;

/**
 * 节日数据管理类.
 */

public class FeastManager {
    /**
     * Created lazily. The field is volatile so the double-checked lock in getInstance publishes a
     * fully initialised object.
     */
    private static volatile FeastManager instance = null;

    /**
     * 数据解析
     */
    private List<String>[] solarFeasts; // 公历节日列表
    /**
     * Each of the three arrays holds 12 lists indexed by month minus one, as read from characters
     * 3-4 of each line. jieFeasts and holidays are flat lists that are scanned in full.
     */
    private List<String>[] lunarFeasts; // 阴历节日列表
    private List<String>[] weekFeasts; // 特殊节日列表
    private List<String> jieFeasts; // 节气节日列表
    private List<String> holidays; // 国内法定节日

    /**
     * region and version choose which data files init reads, and version also decides how Easter
     * is typed.
     */
    private int region = -1;
    private int version = -1;

    /**
     * Flags that choose which categories getFeast reports; every flag starts false.
     */
    public static class FeastOptions {
        /**
         * 国际
         */
        public boolean isInternational;

        /**
         * 国内
         */
        public boolean isNative;
        /**
         * 传统（节气）
         */
        public boolean isTraditional;

        /**
         * 佛历
         */
        public boolean isFo;
        public boolean isDao;

        @Override
        public String toString() {
            return "Options{" +
                    "isInternational=" + isInternational +
                    ", isNative=" + isNative +
                    ", isTraditional=" + isTraditional +
                    ", isFo=" + isFo +
                    ", isDao=" + isDao +
                    '}';
        }
    }

    /**
     * Both data files are read synchronously here, so the first getInstance call pays the loading
     * cost.
     */
    private FeastManager(int region, int version) {
        this.region = region;
        this.version = version;
        init();
    }

    public static void setAndroidContext(Object context) {
        sContext = context;
    }

    public static FeastOptions getDefaultOptions() {
        FeastOptions options = new FeastOptions();
        options.isNative = true;
        options.isTraditional = true;
        return options;
    }

    public static FeastOptions getDefaultFullOptions() {
        FeastOptions options = getDefaultOptions();
        options.isInternational = true;
        options.isFo = true;
        options.isDao = true;
        return options;
    }

    /**
     * Only the first call's region and version take effect. Later calls return the existing
     * instance whatever they pass, until release clears it.
     */
    public static FeastManager getInstance(int region, int version) {
        if (instance == null) {
            synchronized (FeastManager.class) {
                if (instance == null) {
                    instance = new FeastManager(region, version);
                }
            }
        }
        return instance;
    }

    /**
     * 解析一行节日数据，年份符合时加入列表.
     */
    private void parseFeastLine(List<Feast> feasts, HuangLi hl, String feastLine) {

        // Characters 10-13 and 14-17 are a four-digit start year and end year, decoded digit by
        // digit. Both bounds are inclusive, e.g. "1949" and "9999" accept every year from 1949 on.
        int startYear = (feastLine.charAt(10) - 0x30) * 1000
                + (feastLine.charAt(11) - 0x30) * 100
                + (feastLine.charAt(12) - 0x30) * 10
                + (feastLine.charAt(13) - 0x30);

        int endYear = (feastLine.charAt(14) - 0x30) * 1000
                + (feastLine.charAt(15) - 0x30) * 100
                + (feastLine.charAt(16) - 0x30) * 10
                + (feastLine.charAt(17) - 0x30);

        int year = hl.solarYear;
        if (year < startYear || year > endYear) {
            logFeast("年份不满足条件:" + year + "::" + feastLine);
            return;
        }

        // Characters 0-2 form the id. The single digits at indexes 7, 8 and 9 are passed to Feast
        // in that order, and the name runs from index 18 to the end of the line.
        int id = (feastLine.charAt(0) - 0x30) * 100
                + (feastLine.charAt(1) - 0x30) * 10
                + (feastLine.charAt(2) - 0x30);
        int type = feastLine.charAt(7) - 0x30;
        int lang = feastLine.charAt(8) - 0x30;
        int free = feastLine.charAt(9) - 0x30;
        String content = feastLine.substring(18);

        Feast feast = new Feast(id, type, lang, free, content);

        // A '0' at index 7 marks the day as a holiday; the override step at the end of getFeast
        // can still change this.
        if (type == 0) {
            // 是否是法定节假日
            hl.isHoliday = true;
        }
        logFeast("feast= " + feast);

        feasts.add(feast);
    }

    private void addEaster(List<Feast> feasts, HuangLi hl) {
        // Outside version 1, Easter is reported with type 3 and leaves the holiday flag unchanged.
        int type = 3;
        if (version == 1) {
            // 是否是节日的时候，需要将当前日期设置为节假日
            hl.isHoliday = true;
            type = 0;
        }
        Feast feast = new Feast(180, type, 0, 0, "复活节");

        feasts.add(feast);
    }

    /**
     * 计算复活节日期（以1900年为基准）
     *
     * @param year 公历年
     * @return [0]: 月; [1]: 日
     */
    private int[] computeEasterDate(int year) {
        // Worked example for 2025: n=125, a=11, q=31, b=4, m=5, and w=20-(182%7)=20, giving April
        // 20. For 2024 w is 0, which selects March 31. A negative w means March, with 31 added to
        // get the day.
        int n = year - 1900;
        int a = n % 19;
        int q = n / 4;
        int b = (a * 7 + 1) / 19;
        int m = (a * 11 + 4 - b) % 29;
        int w = 25 - m - (n + q + 31 - m) % 7;
        int month = 4;
        int day = 31;
        if (w != 0) {
            if (w >= 0) {
                day = w;
            } else {
                day = w + 31;
                month = 3;
            }
        } else {
            month = 3;
        }
        return new int[]{month, day};
    }

    /**
     * 日志打印.
     *
     * @param message 内容
     */
    private static void logFeast(Object message) {
        System.out.println("[data] [feast] " + message);
    }

    private void applyHolidayOverrides(HuangLi hl) {
        // 公历年
        int year = hl.solarYear;
        // Splits the year into four digit characters, so a four-digit year is expected; e.g. 2024
        // gives '2','0','2','4'.
        char yearC4 = (char) ('0' + year % 10);
        year /= 10;
        char yearC3 = (char) ('0' + year % 10);
        year /= 10;
        char yearC2 = (char) ('0' + year % 10);
        year /= 10;
        char yearC1 = (char) ('0' + year);
        // 公历月
        int month = hl.solarMonth + 1;
        char monthC1 = (char) ('0' + month / 10);
        char monthC2 = (char) ('0' + month % 10);
        // 公历日
        int day = hl.solarDay;
        char dayC1 = (char) ('0' + day / 10);
        char dayC2 = (char) ('0' + day % 10);

        // Each line is "YYYYMMDD" followed by a flag at index 8. For example, "202410010" on
        // 2024-10-01 marks a public holiday, while any other flag marks a make-up working day and
        // clears isHoliday. Lines shorter than 9 characters are skipped, and the first matching
        // line wins.
        for (String holiday : holidays) {
            // 法定节假日的构成：年月日类型
            if (holiday.length() < 9) {
                continue;
            }
            if (holiday.charAt(0) != yearC1
                    || holiday.charAt(1) != yearC2
                    || holiday.charAt(2) != yearC3
                    || holiday.charAt(3) != yearC4) {
                continue;
            }
            if (holiday.charAt(4) != monthC1
                    || holiday.charAt(5) != monthC2) {
                continue;
            }
            if (holiday.charAt(6) != dayC1
                    || holiday.charAt(7) != dayC2) {
                continue;
            }
            if (holiday.charAt(8) == '0') {
                // 法定假日
                hl.isHoliday = true;
                hl.isPublicHoliday = true;
            } else {
                // 调休的法定假日
                hl.isHoliday = false;
                hl.isTiaoXiu = true;
            }
            break;
        }
    }

    /**
     * 获取节日
     *
     * @param huangli 黄历
     * @param options 选项
     * @return 节日
     */
    public List<Feast> getFeast(HuangLi huangli, FeastOptions options) {
        List<Feast> feasts = new ArrayList<>();

        // 是否是周末——过
        boolean isWeekEnd = huangli.isWeekEnd;
        // A weekend starts out as a holiday. Matched lines and the final holiday overrides may
        // change that, so the order of the steps below matters.
        if (isWeekEnd) {
            // 周末是假日！
            huangli.isHoliday = true;
        }

        int week = huangli.week; // 星期，用阿拉伯数字表示几。
        // The week-of-month and weekday become single characters, so both must be 0-9 to compare
        // with the weekday lines.
        char weekOfMonth = (char) ('0' + huangli.weekOfMonth); // 一个月中的第n个xx.
        char charDay = (char) ('0' + week); /* 星期几 */

        if (options.isInternational || options.isNative) {
            // 国内国外的公历节日
            char charSD1 = (char) ('0' + huangli.solarDay / 10); // 公历日
            char charSD2 = (char) ('0' + huangli.solarDay % 10);
            /* 通过阳历索引确定当前的magic */
            List<String> feastLines = solarFeasts[huangli.solarMonth];
            for (int i = 0; i < feastLines.size(); i++) {
                String feastLine = feastLines.get(i);
                // Index 8 filters by category: '0' needs isInternational and '1' needs isNative.
                // Lines with any other value at index 8 are never filtered here.
                char type = feastLine.charAt(8);
                if (type == '0' && !options.isInternational) {
                    continue;
                }
                if (type == '1' && !options.isNative) {
                    continue;
                }
                if (charSD1 == feastLine.charAt(5) && charSD2 == feastLine.charAt(6)) {
                    parseFeastLine(feasts, huangli, feastLine);
                }
            }
        }

        if (options.isInternational) {
            // 阳历的复活节
            if (huangli.solarMonth == 2
                    || huangli.solarMonth == 3) {
                // 如果是3月份或4月份
                int[] easterDate = this.computeEasterDate(huangli.solarYear);
                int easterMonth = easterDate[0] - 1;
                int esasterDay = easterDate[1];
                if (easterMonth == huangli.solarMonth
                        && esasterDay == huangli.solarDay) {
                    addEaster(feasts, huangli);
                }
            }
        }

        boolean isLeapMonth = huangli.isLeapMonth;
        int lunarDay = huangli.lunarDay;
        int lunarMonth = huangli.lunarMonth;
        boolean isLunarEndDay = (huangli.maxLunarDays == lunarDay);
        // Lunar festivals are skipped in a leap lunar month. lunarMonth is one-based, hence the -1
        // in the index.
        if (!isLeapMonth && (options.isTraditional || options.isDao || options.isFo)) {
            // 传统节日——节气，阴历的，必须不能为闰月
            char charLD1 = (char) ('0' + lunarDay / 10); // 农历日
            char charLD2 = (char) ('0' + lunarDay % 10);
            /* 通过阴历索引找当前的magic 阴历月份(但要先-1下) */
            List<String> feastLines = lunarFeasts[lunarMonth - 1];
            for (int i = 0; i < feastLines.size(); i++) {
                String feastLine = feastLines.get(i);
                char type = feastLine.charAt(8);
                // Categories '2', '3' and '4' are gated by isTraditional, isDao and isFo
                // respectively.
                if (type == '2' && !options.isTraditional) {
                    continue;
                }
                if (type == '3' && !options.isDao) {
                    continue;
                }
                if (type == '4' && !options.isFo) {
                    continue;
                }
                // On the last day of a lunar month, every line whose day tens digit is '3' also
                // matches. This keeps a day-30 festival in a 29-day month, e.g. lunarDay 29 with
                // maxLunarDays 29.
                if ((charLD1 == feastLine.charAt(5) && charLD2 == feastLine.charAt(6))
                        || (isLunarEndDay && (feastLine.charAt(5) == '3'))) {
                    parseFeastLine(feasts, huangli, feastLine);
                }
            }
        }

        if (options.isInternational || options.isNative) {
            List<String> weekFeastLines = this.weekFeasts[huangli.solarMonth];
            for (String weekFeastLine : weekFeastLines) {
                char type = weekFeastLine.charAt(8);
                if (type == '0' && !options.isInternational) {
                    continue;
                }
                if (type == '1' && !options.isNative) {
                    continue;
                }

                // Index 6 holds the weekday and index 5 the week of the month. A '5' at index 5
                // also matches whenever the day is a weekend.
                if (charDay == weekFeastLine.charAt(6)) {
                    char weekOfMonthFine = weekFeastLine.charAt(5);
                    if (weekOfMonth == weekOfMonthFine
                            || (isWeekEnd && weekOfMonthFine == '5')) {
                        parseFeastLine(feasts, huangli, weekFeastLine);
                    }
                }
            }
        }

        // jie is -1 when the day is not a solar term. Otherwise its two-digit number is compared
        // with indexes 5-6 of each line, behind all five category gates.
        if (huangli.jie != -1) {
            // 节气
            char jie1 = (char) ('0' + huangli.jie / 10); // 节气序号十位
            char jie2 = (char) ('0' + huangli.jie % 10); // 节气序号个位
            for (String jieLine : jieFeasts) {
                char type = jieLine.charAt(8);
                if (type == '0' && !options.isInternational) {
                    continue;
                }
                if (type == '1' && !options.isNative) {
                    continue;
                }
                if (type == '2' && !options.isTraditional) {
                    continue;
                }
                if (type == '3' && !options.isDao) {
                    continue;
                }
                if (type == '4' && !options.isFo) {
                    continue;
                }
                if ((jie1 == jieLine.charAt(5) && jie2 == jieLine.charAt(6))) {
                    parseFeastLine(feasts, huangli, jieLine);
                }
            }
        }

        //  真正的法定节假日计算
        applyHolidayOverrides(huangli);

        // 排序
        Collections.sort(feasts);

        return feasts;
    }

    /**
     * 释放.
     */
    public void release() {
        // Leaves every list null and clears the singleton, so this object must not be used
        // afterwards; the next getInstance call loads fresh data.
        for (int i = 0; i < 12; i++) {
            solarFeasts[i].clear();
            solarFeasts[i] = null;

            lunarFeasts[i].clear();
            lunarFeasts[i] = null;

            weekFeasts[i].clear();
            weekFeasts[i] = null;
        }

        jieFeasts.clear();
        jieFeasts = null;

        holidays.clear();
        holidays = null;

        instance = null;
    }


    public static Object sContext;

    public void init() {
        // 初始化
        solarFeasts = new List[12]; // 公历节日列表
        lunarFeasts = new List[12]; // 阴历节日列表
        weekFeasts = new List[12]; // 特殊节日列表
        jieFeasts = new ArrayList<>(); // 节气节日列表
        holidays = new ArrayList<>(); // 国内法定节日
        for (int i = 0; i < 12; i++) {
            solarFeasts[i] = new ArrayList<String>();
            lunarFeasts[i] = new ArrayList<String>();
            weekFeasts[i] = new ArrayList<String>();
        }
        StringBuilder feastFileBuffer = new StringBuilder();
        feastFileBuffer.append("fesival_");
        // Example: version 1 with region 0 gives "fesival_10.txt", while region 2 or version 3
        // always uses "fesival_33.txt".
        if (region == 2 || version == 3) {
            feastFileBuffer.append(33);
        } else {
            feastFileBuffer.append(version).append(region);
        }
        feastFileBuffer.append(".txt");

        InputStream in = DataLoader.getInputStream(feastFileBuffer.toString());
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        String fesival = "";
        try {
            while ((fesival = reader.readLine()) != null) {
                // Index 9 decides where the line goes: '0' to the solar lists, '1' to the lunar
                // lists and '2' to the weekday lists, each by the month in indexes 3-4; '3' goes
                // to the solar-term list. Any other value is dropped.
                char c = fesival.charAt(9);
                if (c == '0') {
                    int month = Integer.parseInt(fesival.substring(3, 5)) - 1;
                    solarFeasts[month].add(fesival);
                } else if (c == '1') {
                    int month = Integer.parseInt(fesival.substring(3, 5)) - 1;
                    lunarFeasts[month].add(fesival);
                } else if (c == '2') {
                    int month = Integer.parseInt(fesival.substring(3, 5)) - 1;
                    weekFeasts[month].add(fesival);
                } else if (c == '3') {
                    jieFeasts.add(fesival);
                }
            }

            // The holiday file is chosen by version alone, e.g. "holiday_1.txt".
            reader = new BufferedReader(new InputStreamReader(
                    DataLoader.getInputStream("holiday_"
                            + version + ".txt")));

            while ((fesival = reader.readLine()) != null) {
                holidays.add(fesival);
            }
        } catch (IOException e) {
            // An IOException stops loading and leaves in the lists whatever lines were read before
            // it.
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }
}

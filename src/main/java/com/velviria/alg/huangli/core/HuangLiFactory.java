package com.velviria.alg.huangli.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.numerology.DateUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * 黄历数据的计算.
 *
 * <p>From a solar date it fills a {@link HuangLi}: the lunar date and the four pillars (from
 * {@link LunarConverter}), the week, the solar term of the day, and, as the options ask, the
 * jian-chu officer (建除十二神), the lunar mansion (二十八宿), the day god (值日星神), the clash
 * (冲煞), the lucky and unlucky hours (时辰吉凶), yi/ji (宜忌) and the 三伏/数九 count.
 *
 * <p>Almanac days follow the solar terms by date: on the day of a 节 the new month already rules
 * the day (so the officer of the day before repeats, 每月交节则叠两值日), and on the day of 立春
 * the new year does.
 *
 * <p>Indices: branches 0..11 = 子..亥, stems 0..9 = 甲..癸, solar terms 0..23 = 小寒..冬至.
 */
public class HuangLiFactory {

    /**
     * 读取数据文件的回调.
     */
    public interface InputStreamCallback {
        InputStream onObtainInputStream(String filename);
    }

    /**
     * 特殊日子的"宜"，文字由使用者按序号取（alc_data_yiji_auto）.
     */
    public enum YIJI {
        /** 四离日：春分、夏至、秋分、冬至的前一天，大事勿用 */
        SI_LI,
        /** 四绝日：立春、立夏、立秋、立冬的前一天，大事勿用 */
        SI_JUE,
        /** 岁破日：日支冲年支，大事不宜 */
        SUI_PO
    }

    /**
     * "宜"的附加项，文字由使用者按序号取（alc_data_yiji_ext）.
     */
    public enum YI_EXT {
        /** 余事勿取 */
        YU_SHI_WU_QU
    }

    /**
     * 计算选项.
     */
    public static class Options {
        /** 一周的第一天，Calendar.SUNDAY .. Calendar.SATURDAY */
        public int firstDayOfWeek = Calendar.SUNDAY;
        /** 周末是星期几（Calendar.DAY_OF_WEEK 的值） */
        public int[] weekend = {Calendar.SATURDAY, Calendar.SUNDAY};
        /** 建除十二神、二十八宿 */
        public boolean isJianchu;
        /** 冲煞 */
        public boolean isAnimals;
        /** 值日星神 */
        public boolean isXingshen;
        /** 十二时辰吉凶 */
        public boolean isShichenxiongji;
        /** 宜忌 */
        public boolean isYiji;
        /** 三伏、数九 */
        public boolean isFujiu;
        /*
         * The sections below are named by AlmanacFacade/AlmanacManager (widget pages); this factory
         * does not compute them, so their HuangLi fields keep their defaults.
         */
        /** 喜神、贵神、财神、生门方位（不计算） */
        public boolean isFangwei;
        /** 九宫飞星（不计算） */
        public boolean isFeixing;
        /** 吉神凶神（不计算） */
        public boolean isJixiongshen;
        /** 建禄（不计算） */
        public boolean isJianlu;
        /** 六曜（不计算） */
        public boolean isLiuyao;
        /** 金符经（不计算） */
        public boolean isJinfujig;
    }

    public static class HuangLiOptions extends Options {
    }

    /**
     * 九宫飞星一白入中的盘（上南下北）：第一行 东南 南 西南，第二行 东 中 西，第三行 东北 北 西北。
     * 第 n 星入中时每格为 (格值 - 1 + n) % 9，0 即 9。
     */
    public static final int[][] DATA_FEIXING = {
            {9, 5, 7},
            {8, 1, 3},
            {4, 6, 2}};

    /**
     * 值日星神（黄道黑道十二神）：[月支][神] = 该神值日的日支。
     * 神的次序：青龙 明堂 天刑 朱雀 金匮 天德 白虎 玉堂 天牢 玄武 司命 勾陈。
     */
    public static final int[][] DATA_XINGSHEN = new int[12][12];

    static {
        for (int month = 0; month < 12; month++) {
            for (int god = 0; god < 12; god++) {
                DATA_XINGSHEN[month][god] = (qingLongBranch(month) + god) % 12;
            }
        }
    }

    /** 黄道六神（青龙、明堂、金匮、天德、玉堂、司命）在十二神中的序号 */
    private static final boolean[] HUANG_DAO = {
            true, true, false, false, true, true, false, true, false, false, true, false};

    /** 煞方，按日支 % 4：申子辰煞南，巳酉丑煞东，寅午戌煞北，亥卯未煞西（东 0 南 1 西 2 北 3） */
    private static final int[] SHA_FANG = {1, 0, 3, 2};

    /** 二十八宿的毕宿序号（角 0 ... 轸 27）；星期一逢子、辰、申日值毕 */
    private static final int XIU_BI = 18;

    /**
     * 建除十二神的宜忌，次序 建 除 满 平 定 执 破 危 成 收 开 闭；每项为 {宜, 忌}，事项以 # 分隔.
     */
    private static final String[][] JIANCHU_YIJI = {
            {"出行#上任#会友#纳财#交易", "动土#开仓#掘井#乘船#安葬"},
            {"祭祀#沐浴#扫舍#求医#除服", "嫁娶#入宅#出行#开市#移徙"},
            {"祈福#祭祀#嫁娶#开市#入宅", "服药#求医#栽种#安葬#上任"},
            {"祭祀#修饰垣墙#平治道涂", "嫁娶#移徙#入宅#开市#安葬"},
            {"祭祀#祈福#嫁娶#交易#纳畜", "诉讼#出行#移徙#赴任#安葬"},
            {"祭祀#祈福#立约#捕捉#修造", "开市#交易#移徙#出行#开仓"},
            {"破屋#坏垣", "嫁娶#开市#出行#入宅#安葬"},
            {"祭祀#安床#伐木#捕捉#交易", "登高#乘船#出行#嫁娶#入宅"},
            {"嫁娶#开市#入学#修造#出行", "诉讼#破屋#伐木"},
            {"纳财#入学#捕捉#纳畜#收割", "出行#安葬#开市#放债#探病"},
            {"祭祀#祈福#开市#入学#嫁娶", "安葬#动土#伐木#破土"},
            {"祭祀#祈福#筑堤#补垣#安葬", "开市#出行#求医#嫁娶#动土"}};

    private static final int JIANCHU_PING = 3;
    private static final int JIANCHU_PO = 6;

    private static final String[] NINE_NAMES = {"一九", "二九", "三九", "四九", "五九", "六九", "七九", "八九", "九九"};

    private static final int TERM_LICHUN = 2;
    private static final int TERM_XIAZHI = 11;
    private static final int TERM_LIQIU = 14;
    private static final int TERM_DONGZHI = 23;

    private static volatile HuangLiFactory instance;

    private HuangLiFactory() {
    }

    /**
     * The factory's tables are in the code, so it reads no data file: the language code and the
     * file callback are accepted for the callers' sake and not used. Texts are simplified Chinese.
     *
     * @param resConfigCode 资源语言代码
     * @param callback      读取数据文件的回调
     */
    public static HuangLiFactory getInstance(int resConfigCode, InputStreamCallback callback) {
        if (instance == null) {
            synchronized (HuangLiFactory.class) {
                if (instance == null) {
                    instance = new HuangLiFactory();
                }
            }
        }
        return instance;
    }

    /** The app's context, handed in at start-up as to the feast library; the tables need no resources. */
    public static Object sContext;

    public static void setAndroidContext(Object context) {
        sContext = context;
    }

    /**
     * 释放，之后 getInstance 会重新创建.
     */
    public void release() {
        synchronized (HuangLiFactory.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * 默认选项：只有日期、农历、干支、星期和节气.
     */
    public static HuangLiOptions getDefaultOptions() {
        return new HuangLiOptions();
    }

    /**
     * 香港：只有星期日是周末.
     */
    public static HuangLiOptions getDefaultHKOptions() {
        HuangLiOptions options = getDefaultOptions();
        options.weekend = new int[]{Calendar.SUNDAY};
        return options;
    }

    /**
     * 本类计算的全部内容.
     *
     * @param firstDayOfWeek 一周的第一天（Calendar.SUNDAY 为 1）
     */
    public static HuangLiOptions getDefaultFullOptions(int firstDayOfWeek) {
        HuangLiOptions options = getDefaultOptions();
        options.firstDayOfWeek = firstDayOfWeek;
        options.isJianchu = true;
        options.isAnimals = true;
        options.isXingshen = true;
        options.isShichenxiongji = true;
        options.isYiji = true;
        options.isFujiu = true;
        return options;
    }

    /**
     * 一天的黄历.
     *
     * @param time    日期（只看年月日）；不会被修改，黄历的 solar 是它的副本
     * @param options 选项
     */
    public HuangLi getHuangliData(Calendar time, Options options) {
        HuangLi hl = new HuangLi();
        hl.solar = (Calendar) time.clone();
        Calendar day = startOfDay(time);
        hl.solarYear = day.get(Calendar.YEAR);
        hl.solarMonth = day.get(Calendar.MONTH);
        hl.solarDay = day.get(Calendar.DAY_OF_MONTH);

        Lunar lunar = LunarConverter.solarToLundar(day);
        hl.lunar = lunar;
        hl.lunarYear = lunar.getLunarYear();
        hl.lunarMonth = lunar.getLunarMonth();
        hl.lunarDay = lunar.getLunarDay();
        hl.lunarTime = lunar.getLunarTime();
        hl.cyclicalYear = lunar.getCyclicalYear();
        hl.cyclicalMonth = lunar.getCyclicalMonth();
        hl.cyclicalDay = lunar.getCyclicalDay();
        hl.cyclicalTime = lunar.getCyclicalTime();
        hl.isLeapMonth = lunar.getLunarMonth() > 12;
        hl.maxLunarDays = getLunarMonthDays(day, lunar.getLunarDay());

        hl.week = day.get(Calendar.DAY_OF_WEEK);
        hl.weekOfMonth = (hl.solarDay - 1) / 7 + 1;
        hl.isLastWeek = hl.solarDay + 7 > day.getActualMaximum(Calendar.DAY_OF_MONTH);
        hl.isWeekEnd = contains(options.weekend, hl.week);

        // 本月的节和气：公历 m 月（从 0 起）的节是第 2m 个节气，气是第 2m+1 个
        hl.jieInMonth = Lunar.getSolarTermCalendar(hl.solarYear, hl.solarMonth * 2);
        hl.qiInMonth = Lunar.getSolarTermCalendar(hl.solarYear, hl.solarMonth * 2 + 1);
        if (isSameDay(day, hl.jieInMonth)) {
            hl.jieqi = hl.solarMonth * 2;
        } else if (isSameDay(day, hl.qiInMonth)) {
            hl.jieqi = hl.solarMonth * 2 + 1;
        }
        hl.jie = hl.jieqi;

        int dayGan = Lunar.getTianGanIndex(hl.cyclicalDay);
        int dayZhi = Lunar.getDiZhiIndex(hl.cyclicalDay);
        // 月支、年干支按节气的日期：交节、立春当天已属新月、新年
        int monthZhi = dayKey(day) >= dayKey(hl.jieInMonth) ? (hl.solarMonth + 1) % 12 : hl.solarMonth;
        int yearCyclical = dayKey(day) >= dayKey(Lunar.getSolarTermCalendar(hl.solarYear, TERM_LICHUN))
                ? mod(hl.solarYear - 4, 60) : mod(hl.solarYear - 5, 60);
        int jianchu = mod(dayZhi - monthZhi, 12);

        hl.animal = dayZhi;

        if (options.isJianchu) {
            hl.jianchu = jianchu;
            hl.xingxiu = getXingXiu(hl.week, dayZhi);
        }
        if (options.isAnimals) {
            // 日冲：天干隔六位、地支对冲，即干支序号 + 54
            int chong = mod(hl.cyclicalDay + 54, 60);
            hl.animalzc = Lunar.getDiZhiIndex(chong);
            hl.animalfw = SHA_FANG[dayZhi % 4];
            // 生于冲日干支之年的人今年的虚岁（1..60）
            hl.animalns = mod(yearCyclical - chong, 60) + 1;
        }
        if (options.isXingshen) {
            hl.xingshen = mod(dayZhi - qingLongBranch(monthZhi), 12);
        }
        if (options.isShichenxiongji) {
            // 时辰的黄道黑道：以日支起青龙，子..亥十二个时辰，1 吉，-1 凶
            int[] shichen = new int[12];
            int start = qingLongBranch(dayZhi);
            for (int i = 0; i < 12; i++) {
                shichen[i] = HUANG_DAO[mod(i - start, 12)] ? 1 : -1;
            }
            hl.shichenxiongji = shichen;
        }
        if (options.isYiji) {
            hl.jidata = JIANCHU_YIJI[jianchu][1];
            int nextTerm = getTermOfDay(addDays(day, 1));
            if (nextTerm == 2 || nextTerm == 8 || nextTerm == 14 || nextTerm == 20) {
                hl.yidata = YIJI.SI_JUE;
            } else if (nextTerm == 5 || nextTerm == 11 || nextTerm == 17 || nextTerm == 23) {
                hl.yidata = YIJI.SI_LI;
            } else if (dayZhi == (Lunar.getDiZhiIndex(yearCyclical) + 6) % 12) {
                hl.yidata = YIJI.SUI_PO;
            } else {
                hl.yidata = JIANCHU_YIJI[jianchu][0];
                if (jianchu == JIANCHU_PING || jianchu == JIANCHU_PO) {
                    hl.yidataExt = YI_EXT.YU_SHI_WU_QU;
                }
            }
        }
        if (options.isFujiu) {
            hl.fujiu = getFuJiu(day, dayGan);
        }
        return hl;
    }

    /**
     * 月历：包含该月所有日期的整周（按 options.firstDayOfWeek），前后补上邻月的日子.
     */
    public List<HuangLi> getMonthHuangliDatas(Calendar time, Options options) {
        Calendar first = startOfDay(time);
        first.set(Calendar.DAY_OF_MONTH, 1);
        int leading = mod(first.get(Calendar.DAY_OF_WEEK) - options.firstDayOfWeek, 7);
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar last = addDays(first, days - 1);
        int trailing = mod(options.firstDayOfWeek + 6 - last.get(Calendar.DAY_OF_WEEK), 7);
        return getDays(addDays(first, -leading), leading + days + trailing, options);
    }

    /**
     * 该日所在的一周（从 options.firstDayOfWeek 起的 7 天）.
     */
    public List<HuangLi> getWeekHuangliDatas(Calendar time, Options options) {
        Calendar day = startOfDay(time);
        int offset = mod(day.get(Calendar.DAY_OF_WEEK) - options.firstDayOfWeek, 7);
        return getDays(addDays(day, -offset), 7, options);
    }

    private List<HuangLi> getDays(Calendar begin, int count, Options options) {
        List<HuangLi> list = new ArrayList<HuangLi>(count);
        for (int i = 0; i < count; i++) {
            list.add(getHuangliData(addDays(begin, i), options));
        }
        return list;
    }

    /**
     * 三伏、数九.
     *
     * <p>数九从冬至当天起，每九天一九，共八十一天。初伏为夏至起（含夏至）第三个庚日，中伏为第四个庚日，
     * 末伏为立秋起（含立秋）第一个庚日；初伏、末伏各十天，中伏到末伏前一天为止。
     *
     * @return 如 "三九第5天"、"中伏第12天"；不在伏九中为 null
     */
    private static String getFuJiu(Calendar day, int dayGan) {
        int year = day.get(Calendar.YEAR);

        Calendar dongZhi = Lunar.getSolarTermCalendar(year, TERM_DONGZHI);
        if (dayKey(day) < dayKey(dongZhi)) {
            dongZhi = Lunar.getSolarTermCalendar(year - 1, TERM_DONGZHI);
        }
        long fromDongZhi = DateUtils.daysBetween(dongZhi, day);
        if (fromDongZhi >= 0 && fromDongZhi < 81) {
            return NINE_NAMES[(int) (fromDongZhi / 9)] + "第" + (fromDongZhi % 9 + 1) + "天";
        }

        Calendar xiaZhi = Lunar.getSolarTermCalendar(year, TERM_XIAZHI);
        Calendar liQiu = Lunar.getSolarTermCalendar(year, TERM_LIQIU);
        long fromXiaZhi = DateUtils.daysBetween(xiaZhi, day);
        long xiaZhiToLiQiu = DateUtils.daysBetween(xiaZhi, liQiu);
        // 庚为天干 6；某日到其后（含当日）第一个庚日相隔的天数
        int xiaZhiGan = (int) mod(dayGan - fromXiaZhi, 10);
        int liQiuGan = (int) mod(dayGan - (fromXiaZhi - xiaZhiToLiQiu), 10);
        long chuFu = mod(6 - xiaZhiGan, 10) + 20;
        long zhongFu = chuFu + 10;
        long moFu = xiaZhiToLiQiu + mod(6 - liQiuGan, 10);
        if (fromXiaZhi >= chuFu && fromXiaZhi < zhongFu) {
            return "初伏第" + (fromXiaZhi - chuFu + 1) + "天";
        }
        if (fromXiaZhi >= zhongFu && fromXiaZhi < moFu) {
            return "中伏第" + (fromXiaZhi - zhongFu + 1) + "天";
        }
        if (fromXiaZhi >= moFu && fromXiaZhi < moFu + 10) {
            return "末伏第" + (fromXiaZhi - moFu + 1) + "天";
        }
        return null;
    }

    /**
     * 二十八宿（角 0 ... 轸 27）。宿与星期固定对应（角为木，星期四），又每天一宿、二十八天一周，
     * 所以由星期和日支 % 4 可定：星期一逢子、辰、申日值毕。
     */
    private static int getXingXiu(int dayOfWeek, int dayZhi) {
        int fromMonday = mod(dayOfWeek - Calendar.MONDAY, 7);
        // 8 ≡ 1 (mod 7) 且 ≡ 0 (mod 4)；21 ≡ 0 (mod 7) 且 ≡ 1 (mod 4)
        return (XIU_BI + 8 * fromMonday + 21 * (dayZhi % 4)) % 28;
    }

    /**
     * 青龙所在的地支：寅申起子，卯酉起寅，辰戌起辰，巳亥起午，子午起申，丑未起戌.
     * 以月支定值日星神，以日支定时辰.
     */
    private static int qingLongBranch(int branch) {
        return mod(branch - 2, 6) * 2;
    }

    /**
     * @return 该日交的节气序号，没有为 -1
     */
    private static int getTermOfDay(Calendar day) {
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH);
        if (isSameDay(day, Lunar.getSolarTermCalendar(year, month * 2))) {
            return month * 2;
        }
        if (isSameDay(day, Lunar.getSolarTermCalendar(year, month * 2 + 1))) {
            return month * 2 + 1;
        }
        return -1;
    }

    /**
     * 农历该月的天数：看本月三十日那天是否还是三十.
     */
    private static int getLunarMonthDays(Calendar day, int lunarDay) {
        Calendar thirtieth = addDays(day, 30 - lunarDay);
        return LunarConverter.solarToLundar(thirtieth).getLunarDay() == 30 ? 30 : 29;
    }

    private static Calendar startOfDay(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static Calendar addDays(Calendar day, int days) {
        Calendar result = (Calendar) day.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return dayKey(a) == dayKey(b);
    }

    private static boolean contains(int[] values, int value) {
        if (values == null) {
            return false;
        }
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static int mod(int value, int m) {
        int r = value % m;
        return r < 0 ? r + m : r;
    }

    private static long mod(long value, int m) {
        long r = value % m;
        return r < 0 ? r + m : r;
    }
}

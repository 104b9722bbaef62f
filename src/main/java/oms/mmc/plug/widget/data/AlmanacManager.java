/*
 * Builds display-ready AlmanacData records for a single day, a week or a month by combining
 * HuangLi results from HuangLiFactory, feast lookups from FeastManager and localized resource
 * strings. A lazily created singleton holds the factory, the feast manager and the lunar locale
 * names, all set up once in init from the application context's resource config code and region.
 * getAlmanacData(Calendar, HuangLi, ...) fills the text fields of one day. The week and month
 * paths pass each day through createDayAlmanac to add country holidays and choose the short label
 * shown under the date. release tears down the shared objects and clears the singleton, so the
 * next getInstance call builds a fresh one.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastManager;
import com.velviria.feast.core.FeastManager.FeastOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.util.log.core.LogUtils;
import app.util.time.core.CalendarUtils;
import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.d.almanac.util.DateUtil;
import oms.mmc.d.almanac.util.LocaleUtils;
import oms.mmc.lib.almanac.util.RandomUtils;
import oms.mmc.lib.almanac.util.StreamUtils;
import oms.mmc.plug.widget.modul.R;

public class AlmanacManager {

    private Resources resources;
    private Context context;
    private HuangLiFactory huangLiFactory;
    private FeastManager feastManager;
    private LunarLocaleData almanacNames;

    /**
     * A feast or solar-term id becomes the day's caiTuId only if it is in this set; init creates
     * it empty and release clears it and sets it to null.
     */
    private HashSet<Integer> enabledFeastIds;

    /**
     * Both stay -1 until init reads them; the factory and the feast manager are keyed on their
     * values.
     */
    private int resConfigCode = -1;
    private int region = -1;

    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile AlmanacManager instance = null;

    private AlmanacManager(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * The context argument is used only when the instance is first created; later calls ignore it
     * and return the existing manager until release sets instance back to null.
     */
    static AlmanacManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlmanacManager.class) {
                if (instance == null) {
                    instance = new AlmanacManager(context);
                    log("[instance] code=" + instance.resConfigCode);
                }
            }
        }
        return instance;
    }

    private String getString(int typeId) {
        return resources.getString(typeId);
    }

    private String getFormattedString(int typeId, Object... args) {
        return resources.getString(typeId, args);
    }

    private String[] getStringArray2(int typeId) {
        return resources.getStringArray(typeId);
    }

    /**
     * resConfigCode and region must be read before the factories are created, because both
     * getInstance calls below take them as keys.
     */
    private synchronized void init() {
        resources = context.getResources();

        resConfigCode = LocaleUtils.getResConfigCode(context);
        region = AlcPreferences.getRegion(context);

        almanacNames = new LunarLocaleData(context);

        // 黄历初始化
        huangLiFactory = HuangLiFactory.getInstance(resConfigCode, new HuangLiFactory.InputStreamCallback() {
            @Override
            public InputStream onObtainInputStream(String filename) {
                // Each named entry is read from the "data_hl.dt" asset container; any exception is
                // swallowed, so the callback returns null when the read fails.
                String path = "data_hl.dt";
                InputStream inputStream = null;
                try {
                    inputStream = StreamUtils.getInputStream(context, path, filename);
                } catch (Exception e) {
                }
                return inputStream;
            }
        });

        // Region values above 2 collapse to 3; for example, region 5 is passed as 3, and region 1
        // is passed unchanged.
        feastManager = FeastManager.getInstance(resConfigCode, region > 2 ? 3 : region);

        enabledFeastIds = new HashSet<Integer>();
    }

    /**
     * 获取甲子组合表示
     *
     * @return "天干#地支"，用#隔开，所以要String.split("#")
     */
    public static String getCyclicalString2(Context context, int index) {
        // The index is split into stem and branch positions by the Lunar helpers; the result is
        // joined with '#', so callers must split it.
        String[] tianGanArray = context.getResources().getStringArray(R.array.oms_mmc_tian_gan);
        String[] diZhiArray = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);
        return tianGanArray[Lunar.getTianGanIndex(index)] + "#" + diZhiArray[Lunar
                .getDiZhiIndex(index)];
    }

    /**
     * Samples 13 times of the given date at minute 18: hours 0, 2, ..., 22 for i = 0..11, plus
     * 23:18 for i = 12. For example, i = 5 samples 10:18. The context parameter is not used.
     */
    public static String[] getCyclicalTimesArray(Context context, int year, int month, int day) {
        Calendar build = Calendar.getInstance();
        String[] str = new String[13];
        for (int i = 0; i < 13; i++) {
            int cc = i == 12 ? 23 : i * 2;
            build.set(year, month, day, cc, 18);

            str[i] = Lunar.getCyclicalString(LunarConverter.solarToLundar(build).getCyclicalTime());
        }

        return str;
    }

    /**
     * Same 13-point sampling as getCyclicalTimesArray, but keeps only the heavenly-stem text of
     * each hour's cyclical value.
     */
    public static String[] getCyclicalTimsGanAarry(Context context, int year, int month, int day) {
        Calendar build = Calendar.getInstance();
        String[] str = new String[13];
        for (int i = 0; i < 13; i++) {
            int cc = i == 12 ? 23 : i * 2;
            build.set(year, month, day, cc, 18);

            str[i] = Lunar.getTianGanString(LunarConverter.solarToLundar(build).getCyclicalTime());
        }

        return str;
    }

    private static void log(Object msg) {
        LogUtils.d("[data] [almanac] " + msg);
    }

    /**
     * Copies the time into a new Calendar so the caller's object is not changed; only the hour is
     * zeroed, and the minutes and seconds of the input remain.
     */
    public AlmanacData getAlmanacData(Calendar time, AlmanacQuery almanacQuery, FeastOptions feastOptions) {
        Calendar dadte = Calendar.getInstance();
        dadte.clear();
        dadte.setTimeInMillis(time.getTimeInMillis());
        dadte.set(Calendar.HOUR_OF_DAY, 0);
        HuangLi huangLi = huangLiFactory.getHuangliData(dadte, almanacQuery.options);
        return getAlmanacData(dadte, huangLi, almanacQuery, feastOptions);
    }

    public HuangLiFactory getHuangLiFactory() {
        return huangLiFactory;
    }

    /**
     * The lunar-day names and the country-feast list are loaded once for the origin's year and
     * shared by every day in the month.
     */
    public List<AlmanacData> getMonthAlmanacDatas(Calendar origin, AlmanacQuery almanacQuery, FeastOptions feastOptions) {

        Calendar time = Calendar.getInstance();
        time.clear();
        time.setTimeInMillis(origin.getTimeInMillis());

        String[] lunarDayArrray = getStringArray2(R.array.oms_mmc_lunar_day);
        List<AlmanacData> datas = new ArrayList<AlmanacData>();
        List<HuangLi> huangLis = huangLiFactory.getMonthHuangliDatas(time, almanacQuery.options);

        List<String> countryFeasts = AlmanacTextUtils.getCountryFeast(context, time.get(Calendar.YEAR));
        for (HuangLi h : huangLis) {
            LogUtils.i("huangli->month:" + h.toString());
            AlmanacData data = createDayAlmanac(h, almanacQuery, feastOptions, lunarDayArrray, countryFeasts);
            datas.add(data);
        }
        return datas;
    }

    public List<AlmanacData> getWeekAlmanacDatas(Calendar origin, AlmanacQuery almanacQuery, FeastOptions feastOptions) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.setTimeInMillis(origin.getTimeInMillis());
        List<AlmanacData> datas = new ArrayList<AlmanacData>();

        String[] lunarDayArrray = getStringArray2(R.array.oms_mmc_lunar_day);
        List<HuangLi> huangLis = huangLiFactory.getWeekHuangliDatas(time, almanacQuery.options);
        // Country feasts come from the origin's year only, so every day of a week that crosses New
        // Year is matched against that one year's list.
        List<String> countryFeasts = AlmanacTextUtils.getCountryFeast(context, origin.get(Calendar.YEAR));
        for (HuangLi h : huangLis) {
            LogUtils.i("huangli->week:" + h.toString());
            AlmanacData data = createDayAlmanac(h, almanacQuery, feastOptions, lunarDayArrray, countryFeasts);
            datas.add(data);
        }
        return datas;
    }

    /**
     * Picks the short label for a day cell. The first feast comes first; then the solar term;
     * otherwise the lunar month name on day 1, and the lunar day name on any other day.
     */
    private AlmanacData createDayAlmanac(HuangLi h, AlmanacQuery almanacQuery, FeastOptions feastOptions, String[] lunarDayArrray, List<String> countryFeasts) {
        AlmanacData data = getAlmanacData(h.solar, h, almanacQuery, feastOptions);
        data.isLunarDay = false;
        String jieqiStr = h.jieqi != -1 ? Lunar.getJieQiString(h.jieqi, almanacNames) : null;

        //地区码大于2时清空节日
        if (AlcPreferences.getRegion(context) > 2) {
            data.festivalList.clear();
        }

        //从当前几号date历表中，查找是否有需要显示的节假日
        String time2015 = DateUtil.getEnTimeString(h.solar);
        String time2016 = DateUtil.getEn2TimeString(h.solar);
        LogUtils.i("[feast date tag] time2015:" + time2015 + " time2016:" + time2016);
        for (String s : countryFeasts) {
            if (s.contains(time2015) || s.contains(time2016)) {
                //生成一个随机id
                int id = RandomUtils.nextInt(999);
                //剔除掉日期
                String name = s.replace(time2015, "");
                name = name.replace(time2016, "");
                //创建
                Feast feast = new Feast(id, 9, 2, 0, name);
                data.festivalList.add(feast);
            }
        }

        // 选择第一个节日
        if (data.festivalList.size() > 0) {
            Feast feast = data.festivalList.get(0);
            data.lunarDayStr = feast.name;
            if (!TextUtils.isEmpty(jieqiStr) && 2 != feast.festivalType) {
                data.lunarDayStr = jieqiStr;
            }
        } else if (!TextUtils.isEmpty(jieqiStr)) {
            // 再次选择节气
            data.lunarDayStr = jieqiStr;
        } else {
            // 农历日期
            data.isLunarDay = true;
            // lunarMonth 1..12 maps to lunar_month[0..11], and values above 12 map to leap months;
            // for example, lunarMonth 14 gives leap_month[1]. Lunar day 15 gives
            // lunarDayArrray[14].
            if (data.lunarDay == 1) {
                int index = data.lunarMonth - 1;
                if (index < 12) {
                    data.lunarDayStr = getStringArray2(R.array.oms_mmc_lunar_month)[index];
                } else {
                    data.lunarDayStr = getStringArray2(R.array.oms_mmc_leap_month)[index - 12];
                }
            } else {
                data.lunarDayStr = lunarDayArrray[data.lunarDay - 1];
            }
        }
        return data;
    }

    public void close() {
    }

    /**
     * After this call the fields are null and the old object must not be used; getInstance creates
     * a new manager.
     */
    public synchronized void release() {
        enabledFeastIds.clear();
        enabledFeastIds = null;

        huangLiFactory.release();
        huangLiFactory = null;

        feastManager.release();
        feastManager = null;

        instance = null;
    }

    /**
     * Converts one HuangLi result into display strings. The always-filled fields come first, then
     * each optional group enabled in almanacQuery.options. The feast and solar-term steps together
     * decide caiTuId and isHoliday.
     */
    public AlmanacData getAlmanacData(Calendar srcDate, HuangLi h, AlmanacQuery almanacQuery, FeastOptions feastOptions) {
        final String[] JIANCHU = getString(R.string.almanac_jianchu).split(" ");
        final String[] XINGXIU = getString(R.string.almanac_xingxiu).split(" ");

        AlmanacData data = new AlmanacData(h);
        // Stem and branch come from the 60-cycle day index; for example, cyclicalDay 25 gives
        // tiangan 5 and dizhi 1, which then index the five-element arrays.
        final int dizhi = data.cyclicalDay % 12;
        final int tiangan = data.cyclicalDay % 10;

        // 日期
        data.solarStr = getFormattedString(R.string.almanac_calendar_year_month, data.solarYear, data.solarMonth);
        data.monthStrEn = getStringArray2(R.array.almanac_month_en)[data.solarMonth];
        data.lunarDateStr = Lunar.getLunarDateString(data.lunar);
        data.lunarDayStr = Lunar.getLunarDayString(data.lunarDay, almanacNames);
        data.lunarMonthStr = Lunar.getLunarMonthString(data.lunarMonth, almanacNames);
        data.lunarYearStr = Lunar.getLunarYearString(data.lunarYear);

        data.cyclicalYearStr = Lunar.getCyclicalString(data.cyclicalYear, almanacNames);
        data.cyclicalMonthStr = Lunar.getCyclicalString(data.cyclicalMonth, almanacNames);
        data.cyclicalDayStr = getCyclicalDayString(context, data.cyclicalDay);
        data.cyclicalTimeStr = Lunar.getCyclicalString(data.cyclicalTime, almanacNames);

        data.lunarStr = Lunar.getAnimal(data.cyclicalYear % 12, almanacNames) + getString(R.string.alc_base_year) + data.lunarMonthStr;
        // A 30-day lunar month gets the 大 suffix; any other length gets 小.
        if (data.maxLunarDays == 30) {
            data.lunarStr += "大";
        } else {
            data.lunarStr += "小";
        }

        // week is used as a 1-based index into both weekday arrays.
        data.weekCNStr = getStringArray2(R.array.almanac_week_cn)[data.week - 1];
        data.weekENStr = getStringArray2(R.array.almanac_week_en)[data.week - 1];

        data.nayinwuxingStr = Lunar.getNaYingWuXingFromCyclica(data.cyclicalDay, almanacNames);

        data.tianGanWuXingStr = getStringArray2(R.array.oms_mmc_rigan_wuxing)[tiangan];
        data.diZhiWuXingStr = getStringArray2(R.array.oms_mmc_rizhi_wuxing)[dizhi];

        // 读取节日
        int todayFetsId = -1;
        // The first feast's id counts as today's feast only if that id is in enabledFeastIds;
        // otherwise it falls back to -1.
        data.festivalList = feastManager.getFeast(data, feastOptions);
        if (data.festivalList.size() > 0) {
            Feast feast = data.festivalList.get(0);
            todayFetsId = feast.id;

            if (!enabledFeastIds.contains(todayFetsId)) {
                todayFetsId = -1;
            }
        }

        // jieQiStr starts from the fujiu text or an empty string, and the solar-term line is
        // appended to it below.
        if (!TextUtils.isEmpty(data.fujiu)) {
            data.jieQiStr = data.fujiu;
        } else {
            data.jieQiStr = "";
        }

        // jieqi
        if (data.jieqi != -1) {
            String jieqiStr = Lunar.getJieQiString(data.jieqi, almanacNames);
            // An even jieqi index takes its time from jieInMonth and an odd one from qiInMonth;
            // for example, jieqi 3 reads qiInMonth.
            Calendar calendar = (data.jieqi % 2 == 0) ? data.jieInMonth : data.qiInMonth;
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // 节气名(时:分)
            final String wrap = jieqiStr + "(" + getFormattedString(R.string.almanac_jieqi_time, hour, minute) + ")";

            // The newline separates the solar term from existing fujiu text only when that text is
            // present.
            if (!"".equals(data.jieQiStr)) {
                data.jieQiStr += "\n";
            }
            data.jieQiStr += wrap;
            if (todayFetsId == -1) {
                // Solar terms use ids 900 + jieqi (for example, jieqi 3 gives 903) and are used
                // only when no enabled feast was found.
                int feastId = 900 + data.jieqi;
                if (enabledFeastIds.contains(feastId)) {
                    todayFetsId = feastId;
                }
            }
        }

        // -1 means no highlighted day; isHoliday is only ever set to true here and never cleared.
        data.caiTuId = todayFetsId;
        if (todayFetsId != -1) {
            data.isHoliday = true;
        }

        // Each option group fills its strings only when requested; when it is off, those fields
        // keep whatever AlmanacData set.
        if (almanacQuery.options.isJianchu == true) {
            data.xingXiuStr = XINGXIU[data.xingxiu];
            data.jianChuStr = JIANCHU[data.jianchu];
        }
        if (almanacQuery.options.isAnimals == true) {
            final String[] ANIMALS = getStringArray2(R.array.oms_mmc_animals);

            data.animalfwStr = getStringArray2(R.array.almanac_chongsha_fanwei)[data.animalfw];
            data.animalzcStr = getFormattedString(R.string.almanac_zhengchong, ANIMALS[data.animal], getStringArray2(R.array.almanac_chongsha_fanwei)[data.animalfw], ANIMALS[data.animalzc], data.animalns);

            data.animalnsStr = String.valueOf(data.animalns);
        }

        if (almanacQuery.options.isXingshen == true) {
            data.xingshenStr = getStringArray2(R.array.almanac_zhirixingshen)[data.xingshen];
        }
        if (almanacQuery.options.isFangwei == true) {
            String[] FANGWEI = getStringArray2(R.array.almanac_fanwei);
            data.xishenfwStr = FANGWEI[data.xishenfw];
            data.guishenfwStr = FANGWEI[data.guishenfw];
            data.yinguishenfwStr = FANGWEI[data.yinguishenfw];
            data.caishenfwStr = FANGWEI[data.caishenfw];
            data.shengmenfwStr = FANGWEI[data.shengmenfw];
        }

        if (almanacQuery.options.isShichenxiongji == true) {
            // Holds the current time, used below to check whether srcDate is today and which hour
            // to highlight.
            Calendar calendar = Calendar.getInstance();

            final String XIONG = getString(R.string.almanac_xiong);
            final String JI = getString(R.string.almanac_ji);

            StringBuilder builder = new StringBuilder();
            int[] shichen = data.shichenxiongji;
            // -1 appends the inauspicious mark and 1 appends the auspicious mark; any other value
            // appends nothing, but the space separator is still written, so positions stay
            // aligned.
            for (int i = 0; i < shichen.length; i++) {
                if (shichen[i] == -1) {
                    builder.append(XIONG);
                } else if (shichen[i] == 1) {
                    builder.append(JI);
                }

                if (i != (shichen.length - 1)) {
                    builder.append(" ");
                }
            }

            String[] shichenTiangan = getCyclicalTimsGanAarry(context, data.solarYear, data.solarMonth, data.solarDay);
            StringBuilder tiangan2 = new StringBuilder();
            for (String temp : shichenTiangan) {
                tiangan2.append(temp);
                tiangan2.append(" ");
            }

            // Lunar.getLunarTime gives 0..12, and 12 is folded to 0. The highlight then spans
            // characters hour*2 to hour*2+1, which assumes one-character entries separated by
            // single spaces; for example, hour 3 colors index 6.
            if (CalendarUtils.isSameDay(calendar, srcDate)) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                hour = Lunar.getLunarTime(hour);// 求值后，十二时辰，0-11代表
                hour = hour == 12 ? 0 : hour;
                // 传递当前时辰，和当前时辰的时间
                SpannableString contentstr = new SpannableString(tiangan2.toString().substring(0, tiangan2.length() - 3));// 去掉最后一个时辰及空格
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                contentstr.setSpan(fcs, hour * 2, hour * 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                data.shichenGanStr = contentstr;

                SpannableString contentstr2 = new SpannableString(builder);
                contentstr2.setSpan(new ForegroundColorSpan(Color.BLUE), hour * 2, hour * 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                data.shichenjixiongStr = contentstr2;

                SpannableString contentstr3 = new SpannableString(getString(R.string.almanac_huangli_sier_shichen));
                contentstr3.setSpan(new ForegroundColorSpan(Color.BLUE), hour * 2, hour * 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                data.shichenZhiStr = contentstr3;
            } else {
                data.shichenGanStr = new SpannableString(tiangan2.toString().substring(0, tiangan2.length() - 3));
                data.shichenjixiongStr = new SpannableString(builder);
                data.shichenZhiStr = new SpannableString(getString(R.string.almanac_huangli_sier_shichen));
            }

        }
        if (almanacQuery.options.isYiji == true) {
            // yi/ji values that are still YIJI enums are replaced by text, using the enum's
            // ordinal to index alc_data_yiji_auto.
            if (data.yidata instanceof HuangLiFactory.YIJI) {
                HuangLiFactory.YIJI key = (HuangLiFactory.YIJI) data.yidata;
                String[] str = getStringArray2(R.array.alc_data_yiji_auto);
                data.yidata = str[key.ordinal()];
            }
            if (data.jidata instanceof HuangLiFactory.YIJI) {
                HuangLiFactory.YIJI key = (HuangLiFactory.YIJI) data.jidata;
                String[] str = getStringArray2(R.array.alc_data_yiji_auto);
                data.jidata = str[key.ordinal()];
            }

            boolean isJiString = true;
            // The HuangLi's own yidata is compared with alc_yiji_ji_items; the extension text is
            // appended only when there is no match.
            String[] alc_yiji_ji_arrays = context.getResources().getStringArray(R.array.alc_yiji_ji_items);
            for (String array : alc_yiji_ji_arrays) {
                if (array.equals(h.yidata)) {
                    isJiString = false;
                    break;
                }
            }
            if (isJiString == true) {
                // 判断附加项不为空
                if (data.yidataExt != null) {
                    // yidataExt is cast to YI_EXT, and its ordinal selects the suffix from
                    // alc_data_yiji_ext.
                    HuangLiFactory.YI_EXT yiExt = (HuangLiFactory.YI_EXT) data.yidataExt;
                    String[] str = getStringArray2(R.array.alc_data_yiji_ext);
                    data.yidata = data.yidata + str[yiExt.ordinal()];
                }
            }
        }
        return data;
    }

    /**
     * 获取天干地支表示
     */
    private String getCyclicalDayString(Context context, int index) {
        // Same stem#branch form as getCyclicalString2, built from this day's cyclical index.
        String[] tianGanArray = context.getResources().getStringArray(R.array.oms_mmc_tian_gan);
        String[] diZhiArray = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);
        return tianGanArray[Lunar.getTianGanIndex(index)] + "#" + diZhiArray[Lunar.getDiZhiIndex(index)];
    }

    /**
     * Wraps the HuangLiFactory options that decide which optional groups getAlmanacData fills;
     * isJD is not read in this class.
     */
    public static class AlmanacQuery {
        public AlmanacQuery(HuangLiFactory.Options options) {
            this.options = options;
        }

        /**
         * 是否获取中国具体精确的儒略日
         */
        public boolean isJD;
        public HuangLiFactory.Options options;
    }

}

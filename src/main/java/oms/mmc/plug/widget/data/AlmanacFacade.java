/*
 * Builds almanac day, week and month data for the widget by preparing HuangLiOptions and
 * FeastOptions and handing them, wrapped in an AlmanacQuery, to the AlmanacManager instance for
 * the context. Each builder starts from the library's default options and switches on the sections
 * it needs. Most builders then pass through applySettings, so the region and week-start
 * preferences apply. The item, full-day, week and month paths check the shared static AlmanacCache
 * first and store what they compute, while the single-section detail getters recompute on every
 * call. getMonthCalendar only lays out grid dates and does no almanac lookup.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.huangli.core.HuangLiFactory.HuangLiOptions;
import com.velviria.feast.core.FeastManager;
import com.velviria.feast.core.FeastManager.FeastOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.common.date.util.CalendarUtils;
import oms.mmc.util.Logger;
import oms.mmc.d.almanac.prefs.AlcPreferences;
import oms.mmc.plug.widget.data.AlmanacManager.AlmanacQuery;
import oms.mmc.plug.widget.data.cache.AlmanacCache;

/**
 * <p>黄历获取数据的门面
 */
public class AlmanacFacade {
    /**
     * One cache is shared by all callers and all contexts. Item, day, week and month results are
     * kept under separate get/put pairs, each keyed by the Calendar passed in.
     */
    private static final AlmanacCache almanacCache = AlmanacCache.getInstance();

    private static AlmanacManager getProvider(Context context) {
        return AlmanacManager.getInstance(context);
    }

    /**
     * Copies the five Jr switches from AlcPreferences onto the library defaults. Only the item,
     * full-day, week and month paths use this; the detail getters pass a fresh FeastOptions
     * instead.
     */
    private static FeastOptions getFeastOptions(Context context) {
        FeastOptions options = FeastManager.getDefaultOptions();
        boolean isJrDaoJiao = AlcPreferences.getJrDaoJiao(context);
        boolean isJrFojiao = AlcPreferences.getJrFojiao(context);
        boolean isJrInternational = AlcPreferences.getJrInternational(context);
        boolean isJrTraditional = AlcPreferences.getJrTraditional(context);
        boolean isJrNative = AlcPreferences.getJrNative(context);
        options.isDao = isJrDaoJiao;
        options.isFo = isJrFojiao;
        options.isInternational = isJrInternational;
        options.isTraditional = isJrTraditional;
        options.isNative = isJrNative;
        return options;
    }

    /**
     * Mutates and returns the same options object. isFujiu is always forced on and the week start
     * comes from preferences. Only for the HK region is the weekend taken from the library's HK
     * defaults; other regions keep whatever weekend the options already had.
     */
    private static HuangLiOptions applySettings(Context context, HuangLiOptions options) {
        CommonData.Settings.Country region = CommonData.Settings.Country.valueOf(AlcPreferences.getRegion(context));
        options.isFujiu = true;
        options.firstDayOfWeek = AlcPreferences.getWeekHead(context);
        if (region == CommonData.Settings.Country.HK) {
            HuangLiOptions hkOptions = HuangLiFactory.getDefaultHKOptions();
            options.weekend = hkOptions.weekend;
        }
        return options;
    }

    public static AlmanacData getFeixingData(Context context, Calendar cal) {
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        // Like the other detail getters, this enables one section flag, skips the cache and
        // ignores the holiday preferences, so each call recomputes.
        options.isFeixing = true;
        applySettings(context, options);
        return provider.getAlmanacData(cal, new AlmanacQuery(options), new FeastOptions());
    }

    public static AlmanacData getFullData(Context context, Calendar cal) {
        // Delegates with needOpenDay true, so a freshly computed day is stored in the day cache.
        return getFullData(context, cal, true);
    }

    public static AlmanacData getItemData(Context context, Calendar cal) {
        // A cache hit returns the stored object itself. On a miss, the day is computed with
        // default sections plus the user settings and holiday preferences, and the result is then
        // stored.
        AlmanacData data = almanacCache.getCachedItemData(cal);
        if (data != null) {
            return data;
        }
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        applySettings(context, options);
        data = provider.getAlmanacData(cal, new AlmanacQuery(options), getFeastOptions(context));
        //增加缓存
        almanacCache.putCachedItemDatas(cal, data);
        return data;
    }

    /**
     * Lays out the dates of a month grid. The list starts firstDayWeekIndex days before the 1st
     * and holds one Calendar per consecutive day, with firstDayWeekIndex + days in month +
     * lastDayWeekIndex entries. For example, indexes 3 and 2 with a 30-day month give 35 entries,
     * the first three from the previous month.
     */
    public static List<Calendar> getMonthCalendar(Context context, Calendar cal) {
        long l = System.currentTimeMillis();

        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        applySettings(context, options);

        Calendar calendar = Calendar.getInstance();
        int weekBegin = options.firstDayOfWeek;
        // Works on a copy so the caller's Calendar is left untouched. The week start is set on the
        // copy before the CalendarUtils calls read it.
        calendar.setTimeInMillis(cal.getTimeInMillis());
        calendar.setFirstDayOfWeek(weekBegin);

        int firstDayWeekIndex = CalendarUtils.getIndexDayInWeekOfMonth(calendar, weekBegin);
        int lastDayWeekIndex = CalendarUtils.getLastDayInWeekOfMonth(calendar, weekBegin);
        int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int dayOfView = firstDayWeekIndex + maxDayOfMonth + lastDayWeekIndex;

        Calendar calendarBegin = calendar;
        // Moving to day 1 and then back by the leading count gives the grid's first cell.
        calendarBegin.set(Calendar.DAY_OF_MONTH, 1);
        calendarBegin.add(Calendar.DAY_OF_MONTH, -firstDayWeekIndex);

        List<Calendar> calendars = new ArrayList<Calendar>();
        for (int i = 0; i < dayOfView; i++) {
            // The current object goes into the list and a clone is advanced for the next cell.
            // Without the clone, every entry would be the same instance holding the last date.
            calendars.add(calendarBegin);
            calendarBegin = (Calendar) calendarBegin.clone();
            calendarBegin.add(Calendar.DAY_OF_MONTH, 1);
        }

        Logger.w("[data] create month calendar data cost " + (System.currentTimeMillis() - l));

        return calendars;
    }

    public static List<AlmanacData> getMonthDatas(final Context context, Calendar cal, boolean cached) {
        // The cached flag only controls reading. With cached false the cache is skipped, but the
        // fresh list still replaces the cached one.
        List<AlmanacData> datas = almanacCache.getCachedMonthDatas(cal);
        if (datas != null && cached) {
            Logger.i("[data] datas has cache....");
            return datas;
        }

        long oldTime = System.currentTimeMillis();
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        applySettings(context, options);
        datas = provider.getMonthAlmanacDatas(cal, new AlmanacQuery(options), getFeastOptions(context));
        almanacCache.putCachedMonthDatas(cal, datas);

        Logger.d("[data] create month almanacdata cost: " + (System.currentTimeMillis() - oldTime));
        return datas;
    }

    public static AlmanacData getShenShaData(Context context, Calendar cal) {
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        options.isJixiongshen = true;
        applySettings(context, options);
        return provider.getAlmanacData(cal, new AlmanacQuery(options), new FeastOptions());
    }

    public static AlmanacData getShichenXiongji(Context context, Calendar cal) {
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        // Unlike the other getters, this skips applySettings, so the region and week-start
        // preferences are not applied. It uses the library default feast options and sets isJD on
        // the query, as getFullData does.
        options.isShichenxiongji = true;
        AlmanacQuery query = new AlmanacQuery(options);
        query.isJD = true;
        return provider.getAlmanacData(cal, query, FeastManager.getDefaultOptions());
    }

    public static List<AlmanacData> getWeekDatas(Context context, Calendar cal) {
        // Follows the same cache-first pattern as getItemData, over the list AlmanacManager
        // returns for the week query.
        List<AlmanacData> dataList = almanacCache.getCachedWeekDatas(cal);
        if (dataList != null) {
            return dataList;
        }
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        applySettings(context, options);
        dataList = provider.getWeekAlmanacDatas(cal, new AlmanacQuery(options), getFeastOptions(context));
        almanacCache.putCachedWeekDatas(cal, dataList);
        return dataList;
    }

    public static AlmanacData getXingxiuData(Context context, Calendar cal) {
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        options.isXingshen = true;
        options.isJianchu = true;
        applySettings(context, options);
        return provider.getAlmanacData(cal, new AlmanacQuery(options), new FeastOptions());
    }

    public static AlmanacData getXingyaoData(Context context, Calendar cal) {
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        // applySettings only touches isFujiu, firstDayOfWeek and weekend, so the section flags set
        // here survive it.
        options.isJixiongshen = true;
        options.isJianlu = true;
        options.isLiuyao = true;
        options.isJinfujig = true;
        applySettings(context, options);
        return provider.getAlmanacData(cal, new AlmanacQuery(options), new FeastOptions());
    }

    public static AlmanacData getYiJiData(Context context, Calendar cal) {
        AlmanacManager provider = getProvider(context);
        HuangLiOptions options = HuangLiFactory.getDefaultOptions();
        options.isYiji = true;
        applySettings(context, options);
        return provider.getAlmanacData(cal, new AlmanacQuery(options), new FeastOptions());
    }

    public static void release(Context context) {
        // The facade keeps no reference of its own, so later calls go through
        // AlmanacManager.getInstance again.
        AlmanacManager provider = getProvider(context);
        provider.release();
    }

    /**
     * @param cal         时间
     * @param needOpenDay 为 true 时将获取到的数据放入缓存
     */
    public static AlmanacData getFullData(Context context, Calendar cal, boolean needOpenDay) {
        // A cached day is returned even when needOpenDay is false. That flag only decides whether
        // a newly computed result is stored.
        AlmanacData data = almanacCache.getCachedDayData(cal);
        if (data != null) {
            return data;
        }
        AlmanacManager provider = getProvider(context);
        // Starts from getDefaultFullOptions rather than getDefaultOptions and sets isJD on the
        // query, unlike the item path, which shares no cache with this one.
        HuangLiOptions options = HuangLiFactory.getDefaultFullOptions(1);
        applySettings(context, options);
        AlmanacQuery query = new AlmanacQuery(options);
        query.isJD = true;
        data = provider.getAlmanacData(cal, query, getFeastOptions(context));
        if (needOpenDay) {
            almanacCache.putCachedDayDatas(cal, data);
        }
        return data;
    }
}

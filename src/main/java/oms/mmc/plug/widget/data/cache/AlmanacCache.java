/*
 * Keeps almanac results in memory through a lazily built singleton, so callers can skip rebuilding
 * day, item, week and month data. Every key comes from formatKey as a prefix plus year, zero-based
 * month and day. Day and item entries share dayCache, while week and month lists share monthCache.
 * The prefixes ("day", "week" or none) keep the kinds apart within each cache. Month lookups and
 * stores both normalize the date to day 1, so any day of a month finds the same list.
 */
package oms.mmc.plug.widget.data.cache;

import androidx.collection.LruCache;

import java.util.Calendar;
import java.util.List;

import oms.mmc.util.Logger;
import oms.mmc.plug.widget.data.AlmanacData;

/**
 * Cached data for almanac.
 */
public class AlmanacCache {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AlmanacCache instance;
    private LruCache<String, List<AlmanacData>> monthCache;
    private LruCache<String, AlmanacData> dayCache;

    private AlmanacCache() {
        // LruCache counts entries here because sizeOf is not overridden, so up to 4096 lists and
        // 2048 day objects are kept before the least recently used one is evicted.
        monthCache = new LruCache<String, List<AlmanacData>>(4096);
        dayCache = new LruCache<String, AlmanacData>(2048);
    }

    /**
     * The suffix is put in front of the date and becomes part of the format string, so it must not
     * contain '%'. Calendar.MONTH is zero-based, so the fifth day of the first month of year Y
     * with suffix "week" gives "weekY-0-5".
     */
    static String formatKey(String suffix, Calendar calendar) {
        return String.format(suffix + "%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static AlmanacCache getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two caches.
        if (instance == null) {
            synchronized (AlmanacCache.class) {
                if (instance == null) {
                    instance = new AlmanacCache();
                }
            }
        }
        return instance;
    }

    public void clearCachedDatas() {
        monthCache.evictAll();
        dayCache.evictAll();
    }

    public AlmanacData getCachedDayData(Calendar calendar) {
        final String key = formatKey("day", calendar);
        final AlmanacData data = dayCache.get(key);
        if (data != null) {
           Logger.d("[cache] has cached day data, key: " + key);
        }
        return data;
    }

    public AlmanacData getCachedItemData(Calendar calendar) {
        String key = formatKey("", calendar);

        // Item entries sit in dayCache under an empty prefix, so they never collide with the
        // "day"-prefixed entry for the same date.
        AlmanacData data = dayCache.get(key);

        if (null != data) {
            Logger.d("[cache] has cached item data, key: " + key);
        }

        return data;
    }


    public List<AlmanacData> getCachedMonthDatas(Calendar calendar) {
        // A separate calendar is adjusted so the caller's calendar is left unchanged. Setting day
        // 1 makes the tenth and the twenty-fifth of a month map to the same key. The time of day
        // is copied too but formatKey ignores it.
        Calendar fixCalendar = Calendar.getInstance();
        fixCalendar.clear();
        fixCalendar.setTimeInMillis(calendar.getTimeInMillis());
        fixCalendar.set(Calendar.DAY_OF_MONTH, 1);

        final String key = formatKey("", fixCalendar);
        final List<AlmanacData> datas = monthCache.get(key);
     if (datas != null) {
           Logger.d("[cache] has cached month data, key: " + key);
        }
        return monthCache.get(key);
    }

    public List<AlmanacData> getCachedWeekDatas(Calendar calendar) {
        // There is no normalization here: a hit needs the very same date that was passed to
        // putCachedWeekDatas.
        final String key = formatKey("week", calendar);

        final List<AlmanacData> datas = monthCache.get(key);
        if (datas != null) {
     Logger.d("[cache] has cached week data, key: " + key);
        }
        return datas;
    }


    public void putCachedDayDatas(Calendar calendar, AlmanacData data) {
        final String key = formatKey("day", calendar);

       Logger.d("[cache] cache day data, key: " + key);
        dayCache.put(key, data);
    }
    public void putCachedItemDatas(Calendar calendar, AlmanacData data) {
        String key = formatKey("", calendar);

        Logger.d("[cache] cache item data, key: " + key);

        dayCache.put(key, data);

    }



    /**
     * This must normalize to day 1 exactly as getCachedMonthDatas does, or stored months are never
     * found.
     */
    public void putCachedMonthDatas(Calendar calendar, List<AlmanacData> datas) {
        Calendar fixCalendar = Calendar.getInstance();
        fixCalendar.clear();
        fixCalendar.setTimeInMillis(calendar.getTimeInMillis());
        fixCalendar.set(Calendar.DAY_OF_MONTH, 1);

        final String key = formatKey("", fixCalendar);
        Logger.d("[cache] cache month data, key: " + key);
        monthCache.put(key, datas);
    }

    public void putCachedWeekDatas(Calendar calendar, List<AlmanacData> datas) {
        final String key = formatKey("week", calendar);

       Logger.d("[cache] cache week data, key: " + key);
        // Week lists share monthCache and its 4096-entry limit with month lists; the "week" prefix
        // keeps the two apart.
        monthCache.put(key, datas);
    }


}

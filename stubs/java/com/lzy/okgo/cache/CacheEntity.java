// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.cache;

import java.util.Calendar;

/** A stored answer (the converted body) and when it was stored. */
public class CacheEntity<T> {
    public static final long CACHE_NEVER_EXPIRE = -1;

    private final T data;
    private final long localExpire = System.currentTimeMillis();

    public CacheEntity(T data) {
        this.data = data;
    }

    public T getData() { return data; }

    /** Whether the entry may no longer answer a request of this mode and cache time at baseTime. */
    public boolean checkExpire(CacheMode mode, long cacheTime, long baseTime) {
        if (mode == CacheMode.VALID_FOR_TODAY) {
            Calendar stored = Calendar.getInstance();
            stored.setTimeInMillis(localExpire);
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(baseTime);
            return stored.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                    || stored.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
        }
        return cacheTime != CACHE_NEVER_EXPIRE && localExpire + cacheTime < baseTime;
    }
}

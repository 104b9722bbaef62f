// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.db;

import com.lzy.okgo.cache.CacheEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The cache of answers, by cache key; kept in memory for the life of the process. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, CacheEntity<?>> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() { return INSTANCE; }

    public CacheEntity<?> get(String key) {
        return key == null ? null : entries.get(key);
    }

    public void replace(String key, CacheEntity<?> entity) {
        if (key != null && entity != null) entries.put(key, entity);
    }

    public boolean remove(String key) {
        return key != null && entries.remove(key) != null;
    }
}

// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.cache;

/** How a request uses the cache (db.CacheManager). */
public enum CacheMode {
    /** Always asks the network and stores nothing. */
    NO_CACHE,
    /** Answers from the cache while the entry is younger than cacheTime (-1: never expires), else asks the network and stores the answer. */
    IF_NONE_CACHE_REQUEST,
    /** The fork's mode: answers from an entry stored today (cacheTime is not used), else asks the network and stores the answer. */
    VALID_FOR_TODAY
}

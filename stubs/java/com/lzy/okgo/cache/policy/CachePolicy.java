// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheMode;

/** How a request uses the cache: the mode the request then runs with. */
public interface CachePolicy<T> {
    CacheMode getCacheMode();
}

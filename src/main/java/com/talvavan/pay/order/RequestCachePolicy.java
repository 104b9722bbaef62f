package com.talvavan.pay.order;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.request.base.Request;

/**
 * The cache policy of a pay request: it follows the mode, key and lifetime already set on the
 * request itself.
 */
public class RequestCachePolicy<T> implements CachePolicy<T> {

    private final Request<T, ?> request;

    public RequestCachePolicy(Request<T, ?> request) {
        this.request = request;
    }

    @Override
    public CacheMode getCacheMode() {
        return request.getCacheMode();
    }
}

/*
 * Implements every HttpCallback method as a no-op, so a subclass overrides only the callbacks it
 * needs, such as onSuccess.
 */
package com.velviria.base.http;

import com.velviria.base.http.model.ApiResult;

/**
 * 简单的的网络请求回调
 *
 */
public class SimpleHttpCallback<T> implements HttpCallback<T> {
    @Override
    public void onResponse(HttpResponse result) {

    }

    @Override
    public void onError(ApiResult error) {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onFinish() {

    }
}

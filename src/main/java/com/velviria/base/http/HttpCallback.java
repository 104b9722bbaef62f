/*
 * Callback contract for one HTTP request: raw response, error, a parsed result of type T, and
 * completion.
 */
package com.velviria.base.http;

import com.velviria.base.http.model.ApiResult;

/**
 * HTTP请求的回调
 *
 */
public interface HttpCallback<T> {
    void onResponse(HttpResponse result);

    void onError(ApiResult error);

    void onSuccess(T t);// 解析json数据

    void onFinish();
}

// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * A request being built. execute(Callback) runs it on OkHttp's dispatcher and calls back on the
 * main thread: onStart, then onCacheSuccess, onSuccess or onError, then onFinish. A cancelled call
 * calls back nothing more. Any status outside 2xx is an error carrying an HttpException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    private static Handler mainHandler;

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    private final HttpMethod method;
    private Object tag;
    private OkHttpClient client;
    private CacheMode cacheMode;
    private long cacheTime;
    private String cacheKey;
    private int retryCount;
    private Converter<T> converter;

    protected Request(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
        OkGo go = OkGo.getInstance();
        cacheMode = go.getCacheMode();
        cacheTime = go.getCacheTime();
        retryCount = go.getRetryCount();
        params(go.getCommonParams());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cacheMode = cachePolicy.getCacheMode();
        return (R) this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Copies every param of the given set, replacing params of the same name; null adds nothing. */
    public R params(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                this.params.urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public String getUrl() { return url; }

    public HttpMethod getMethod() { return method; }

    /** The body of the request; null for methods whose params go into the URL. */
    protected RequestBody generateRequestBody() { return null; }

    /** Runs the request on the calling thread, without cache or converter. */
    public okhttp3.Response execute() throws IOException {
        return newRawCall().execute();
    }

    /** A call that runs the request on the calling thread, through the cache and the converter. */
    public Call<T> adapt() {
        return this::executeSync;
    }

    /** Any callback is taken, as the app's calls pass callbacks of other body types too. */
    public void execute(Callback<?> callback) {
        final Callback<Object> cb = (Callback<Object>) callback;
        post(() -> {
            cb.onStart((Request) this);
            String key = getCacheKey();
            CacheEntity<?> cached = readCache(key);
            if (cached != null) {
                cb.onCacheSuccess(Response.success(cached.getData(), null));
                cb.onFinish();
                return;
            }
            okhttp3.Call call;
            try {
                call = newRawCall();
            } catch (RuntimeException e) {
                cb.onError(Response.error(null, e));
                cb.onFinish();
                return;
            }
            call.enqueue(new NetCallback(cb, key));
        });
    }

    private Response<T> executeSync() {
        if (converter == null) throw new IllegalStateException("converter == null");
        String key = getCacheKey();
        CacheEntity<?> cached = readCache(key);
        if (cached != null) return Response.success((T) cached.getData(), null);
        okhttp3.Response raw = null;
        try {
            for (int tries = 0; raw == null; tries++) {
                try {
                    raw = newRawCall().execute();
                } catch (SocketTimeoutException e) {
                    if (tries >= retryCount) throw e;
                }
            }
            if (!raw.isSuccessful()) return Response.error(raw, httpError(raw));
            T body = converter.convertResponse(raw);
            writeCache(key, body);
            return Response.success(body, raw);
        } catch (Throwable e) {
            return Response.error(raw, e);
        } finally {
            if (raw != null) raw.close();
        }
    }

    private okhttp3.Call newRawCall() {
        RequestBody body = generateRequestBody();
        String fullUrl = body == null ? HttpUtils.createUrlFromParams(url, params.urlParamsMap) : url;
        Headers.Builder hb = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            hb.addUnsafeNonAscii(e.getKey(), e.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(fullUrl)
                .headers(hb.build())
                .method(method.toString(), body)
                .tag(tag)
                .build();
        return (client != null ? client : OkGo.getInstance().getOkHttpClient()).newCall(request);
    }

    /** The given key, else the full URL with every param. */
    private String getCacheKey() {
        return cacheKey != null ? cacheKey : HttpUtils.createUrlFromParams(url, params.urlParamsMap);
    }

    private CacheEntity<?> readCache(String key) {
        if (cacheMode == null || cacheMode == CacheMode.NO_CACHE) return null;
        CacheEntity<?> entity = CacheManager.getInstance().get(key);
        if (entity == null || entity.checkExpire(cacheMode, cacheTime, System.currentTimeMillis())) return null;
        return entity;
    }

    private void writeCache(String key, Object body) {
        if (cacheMode == null || cacheMode == CacheMode.NO_CACHE || body == null) return;
        CacheManager.getInstance().replace(key, new CacheEntity<>(body));
    }

    private static HttpException httpError(okhttp3.Response raw) {
        String text = "";
        try {
            if (raw.body() != null) text = raw.body().string();
        } catch (IOException ignored) {
        }
        return new HttpException(raw.code(), "HTTP " + raw.code() + " " + raw.message(), text);
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }

    /** Answers of the network, converted on the dispatcher's thread and handed to the main thread. */
    private class NetCallback implements okhttp3.Callback {
        private final Callback<Object> cb;
        private final String key;
        private int tries;

        NetCallback(Callback<Object> cb, String key) {
            this.cb = cb;
            this.key = key;
        }

        @Override
        public void onFailure(okhttp3.Call call, IOException e) {
            if (call.isCanceled()) return;
            if (e instanceof SocketTimeoutException && tries < retryCount) {
                tries++;
                newRawCall().enqueue(this);
                return;
            }
            deliver(Response.error(null, e));
        }

        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
            Response<Object> result;
            try {
                if (!raw.isSuccessful()) {
                    result = Response.error(raw, httpError(raw));
                } else {
                    Object body = cb.convertResponse(raw);
                    writeCache(key, body);
                    result = Response.success(body, raw);
                }
            } catch (Throwable e) {
                result = Response.error(raw, e);
            } finally {
                raw.close();
            }
            if (!call.isCanceled()) deliver(result);
        }

        private void deliver(Response<Object> result) {
            post(() -> {
                if (result.isSuccessful()) cb.onSuccess(result);
                else cb.onError(result);
                cb.onFinish();
            });
        }
    }
}

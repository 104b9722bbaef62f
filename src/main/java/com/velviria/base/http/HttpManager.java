/*
 * Process-wide entry point for network calls. One lazily created instance owns a Volley
 * RequestQueue backed by an OkHttp stack. Each request method wraps the caller's HttpRequest and
 * callback in a matching Volley request class, tags it and enqueues it, and cancelRequest drops
 * queued requests by tag. syncRequest blocks its thread on a RequestFuture. downLoadFile bypasses
 * Volley: it streams a URL to disk and reports on the main thread through mainHandler.
 */
package com.velviria.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velviria.base.http.stack.OkHttpStack;
import com.velviria.base.http.request.ByteArrayRequest;
import com.velviria.base.http.request.CallbackStringRequest;
import com.velviria.base.http.request.FileRequest;
import com.velviria.base.http.request.GsonRequest;
import com.velviria.base.http.request.JsonArrayRequest;
import com.velviria.base.http.request.JsonObjectRequest;
import com.velviria.base.http.request.ListenerStringRequest;
import com.velviria.base.http.request.MultipartRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求管理类
 *
 */
public class HttpManager implements HttpService {
    private static HttpManager instance;
    private static final int[] LOCK = new int[0];
    private final RequestQueue requestQueue;
    /**
     * Holds the application context rather than the one passed in, so the long-lived singleton
     * keeps no reference to a shorter-lived Activity or Service.
     */
    private final Context context;
    /**
     * Bound to the main looper; downLoadFile uses it to move every listener call from OkHttp's
     * worker thread onto the main thread.
     */
    private Handler mainHandler;

    private HttpManager(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        requestQueue = Volley.newRequestQueue(this.context, new OkHttpStack(new OkHttpClient()));
    }

    /**
     * 获取单例对象
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static HttpManager getInstance(Context context) {
        // Double-checked creation: the lock is taken only while no instance exists. The context
        // argument counts only on the first call; later calls ignore it and return the existing
        // instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 传入请求和标签
     *
     * @param request 请求
     * @param tag     标签，可以为NULL
     */
    public void addRequest(Request request, Object tag) {
        // tag不为空时才设置
        if (tag != null) {
            // Volley's default tag is null, so a request added without a tag is never matched when
            // cancelRequest is given a tag.
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    /**
     * 字符串请求
     */
    @Override
    public Request request(HttpRequest request, HttpCallback<String> callback, Object tag) {
        // Every asynchronous method below follows this pattern. It wraps the HttpRequest and
        // callback in a Volley request class, enqueues it with the tag, and returns the request so
        // the caller can also call cancel() on it directly.
        CallbackStringRequest req = new CallbackStringRequest(request, callback);
        addRequest(req, tag);
        return req;
    }

    /**
     * 字符串请求，不设置tag
     */
    @Override
    public void request(HttpRequest request, HttpCallback<String> callback) {
        CallbackStringRequest req = new CallbackStringRequest(request, callback);
        addRequest(req, null);
    }

    /**
     * 文件下载
     *
     * @param request  请求
     * @param file     保存文件位置
     * @param callback 回调
     * @param tag      标签
     * @return 返回请求
     */
    @Override
    public Request download(HttpRequest request, File file, HttpCallback<String> callback, Object tag) {
        // Goes through the Volley queue as a FileRequest, unlike downLoadFile, so it can be
        // cancelled by tag.
        FileRequest fileRequest = new FileRequest(request, file, callback);
        addRequest(fileRequest, tag);
        return fileRequest;
    }

    /**
     * 文件下载，没有标签的方法
     *
     * @param request  请求
     * @param file     保存文件位置
     * @param callback 回调
     */
    @Override
    public void download(HttpRequest request, File file, HttpCallback<String> callback) {
        FileRequest fileRequest = new FileRequest(request, file, callback);
        addRequest(fileRequest, null);
    }

    /**
     * 字节数组请求
     *
     * @param request  请求
     * @param callback 结果回调
     * @param tag      标签
     * @return 返回请求
     */
    @Override
    public Request byteRequest(HttpRequest request, HttpCallback<byte[]> callback, Object tag) {
        ByteArrayRequest req = new ByteArrayRequest(request, callback);
        addRequest(req, tag);
        return req;
    }

    /**
     * 以解析JSON对象请求的方法
     *
     * @param request  请求
     * @param callback 结果回调
     * @param tag      标签
     * @return 返回请求
     */
    @Override
    public Request jsonObjectRequest(HttpRequest request, HttpCallback<JSONObject> callback, Object tag) {
        JsonObjectRequest req = new JsonObjectRequest(request, callback);
        addRequest(req, tag);
        return req;
    }

    /**
     * 获取JSONArray
     *
     * @param request  请求
     * @param callback 结果回调
     * @param tag      标签
     * @return 返回请求
     */
    @Override
    public Request jsonArrayRequest(HttpRequest request, HttpCallback<JSONArray> callback, Object tag) {
        JsonArrayRequest req = new JsonArrayRequest(request, callback);
        addRequest(req, tag);
        return req;
    }

    /**
     * 通过GSON解析json对象
     * @param gson     GSON实例
     * @param clazz    Class
     * @param request  请求实体
     * @param callback 回调
     * @param tag      标签
     * @return 返回请求
     */
    @Override
    public <T> Request gsonRequest(Gson gson, Class<T> clazz, HttpRequest request, HttpCallback<T> callback, Object tag) {
        GsonRequest<T> req = new GsonRequest<T>(gson, clazz, request, callback);
        addRequest(req, tag);
        return req;
    }

    /**
     * 获取json对象，通过type解析 解析请求的方法
     */
    @Override
    public <T> Request gsonRequest(Gson gson, Type type, HttpRequest request, HttpCallback<T> callback, Object tag) {
        // Takes a java.lang.reflect.Type instead of a Class, so a parameterized result such as
        // List<Foo> can be described, for example with Gson's TypeToken.
        GsonRequest<T> req = new GsonRequest<T>(gson, type, request, callback);
        addRequest(req, tag);
        return req;
    }

    /**
     * 同步请求，注意不要放在主线程里
     *
     * @param request 请求
     * @param tag     标签
     * @return 返回结果，失败时为null
     */
    @Override
    public String syncRequest(HttpRequest request, Object tag) {
        // RequestFuture serves both as the request's listener and as the Future this thread blocks
        // on. Volley delivers results on the main looper, so a call from the main thread stalls
        // until the timeout and then returns null.
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        // The wait limit is read from the request's retry policy before enqueueing; with a current
        // timeout of 5000, get() below waits at most 5000 ms.
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        ListenerStringRequest stringRequest = new ListenerStringRequest(request, requestFuture);
        addRequest(stringRequest, tag);
        try {
            // Every failure is printed and turned into null, whether it is a timeout, an
            // interruption or an error the request reports, so callers cannot tell the causes
            // apart.
            return requestFuture.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Request uploadFile(HttpRequest request, Map<String, String> params, HttpCallback<String> callback, Object tag) {
        MultipartRequest req = new MultipartRequest(request, params, callback);
        addRequest(req, tag);
        return req;
    }

    @Override
    public Request uploadFile(HttpRequest request, Map<String, String> params, HttpCallback<String> callback) {
        MultipartRequest req = new MultipartRequest(request, params, callback);
        addRequest(req, null);
        return req;
    }

    // 开启线程下载
    public void downLoadFile(final String url, final String savePath, final DownloadListener listener) {
        // A fresh OkHttpClient runs the call asynchronously on OkHttp's own threads, so the method
        // returns at once and cancelRequest cannot stop it.
        final okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A status outside 200 to 299 closes the response and throws, and the catch
                    // below turns that into onDownloadFailed.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath);
                    // Creates or truncates the file at savePath; a missing parent directory makes
                    // this throw, which ends in onDownloadFailed.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes written so far: with total 10000, after the first
                        // 2048-byte chunk 2048.0 / 10000 * 100 = 20.48, truncated to 20. It is
                        // final so the Runnable can capture this chunk's value, and one post is
                        // made per read.
                        final int progress = (int) (sum * 1.0f / total * 100);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloading(progress);
                            }
                        });
                    }
                    fos.flush();
                    // 下载完成
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (final Exception e) {
                    // Any exception in the try block, including a write failure, reports failure;
                    // nothing here deletes a partly written file.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }

            }
        });
    }

    /**
     * 取消相应tag的请求
     */
    @Override
    public void cancelRequest(Object tag) {
        // Volley matches tags by identity, so pass the same object that was used when the requests
        // were added; cancelled requests deliver no response.
        requestQueue.cancelAll(tag);
    }

    /**
     * Callbacks for downLoadFile, each run on the main thread through mainHandler.
     */
    public interface DownloadListener {
        void onDownloadSuccess();//成功回调

        void onDownloading(int progress);//下载中

        void onDownloadFailed();//下载失败
    }

}

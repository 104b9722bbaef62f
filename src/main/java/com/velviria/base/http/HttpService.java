/*
 * Declares the request operations that HttpManager implements: asynchronous string, download,
 * byte-array, JSON and Gson requests, a blocking string request, multipart upload and cancellation
 * by tag.
 */
package com.velviria.base.http;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求
 *
 */
public interface HttpService {
    /**
     * 字符串请求
     */
    Request request(HttpRequest request, HttpCallback<String> callback, Object tag);

    /**
     * Same as the tagged form, but sets no tag and returns no Request, so the caller has nothing
     * to cancel it by.
     */
    void request(HttpRequest request, HttpCallback<String> callback);

    /**
     * 文件下载
     */
    Request download(HttpRequest request, File file, HttpCallback<String> callback, Object tag);

    void download(HttpRequest request, File file, HttpCallback<String> callback);

    /**
     * 字节数组
     */
    Request byteRequest(HttpRequest request, HttpCallback<byte[]> callback, Object tag);

    /**
     * 解析JSON
     */
    Request jsonObjectRequest(HttpRequest request, HttpCallback<JSONObject> callback, Object tag);

    /**
     * Like jsonObjectRequest, but the callback is typed for a JSONArray result.
     */
    Request jsonArrayRequest(HttpRequest request, HttpCallback<JSONArray> callback, Object tag);

    /**
     * 解析JSON，通过GSON
     */
    <T> Request gsonRequest(Gson gson, Class<T> clazz, HttpRequest request, HttpCallback<T> callback, Object tag);

    <T> Request gsonRequest(Gson gson, Type type, HttpRequest request, HttpCallback<T> callback, Object tag);

    /**
     * 同步请求
     *
     * @param request 请求
     * @param tag     标签
     * @return 返回结果
     */
    String syncRequest(HttpRequest request, Object tag);

    /**
     * 文件上传
     *
     * @param request  请求
     * @param params   文件
     * @param callback 结果
     * @param tag      标签
     * @return 返回请求
     */
    Request uploadFile(HttpRequest request, Map<String, String> params, HttpCallback<String> callback, Object tag);

    /**
     * Untagged upload that, unlike the untagged request and download, still returns the Request.
     */
    Request uploadFile(HttpRequest request, Map<String, String> params, HttpCallback<String> callback);

    /**
     * 取消相应tag的请求
     *
     * @param tag 标签
     */
    void cancelRequest(Object tag);
}

/*
 * Value object for one HTTP response, held in final fields: status code, body bytes, header map, a
 * not-modified flag and elapsed time. The shorter constructors fill in status 200, an empty header
 * map, false and zero. parseCharset reads the charset parameter from the Content-Type header, and
 * toString uses it to decode the body as text.
 */
package com.velviria.base.http;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 返回结果
 *
 */

public class HttpResponse {

    /**
     * HTTP响应的状态码
     */
    public final int statusCode;

    /**
     * HTTP的响应数据
     */
    public final byte[] data;

    /**
     * 响应头值
     */
    public final Map<String, String> headers;

    /**
     * 对于类似Volley的请求库来说
     * 是否服务器返回304，并使用缓存的数据
     */
    public final boolean notModified;

    /**
     * 请求经历的时间
     */
    public final long networkTimeMs;

    /**
     * Stores the given array and map references as they are, so the final fields still point at
     * contents the caller can change.
     */
    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified,
                        long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this(statusCode, data, headers, notModified, 0);
    }

    public HttpResponse(byte[] data) {
        this(HttpURLConnection.HTTP_OK, data, Collections.<String, String>emptyMap(), false, 0);
    }

    public HttpResponse(byte[] data, Map<String, String> headers) {
        this(HttpURLConnection.HTTP_OK, data, headers, false, 0);
    }

    /**
     * 从头中返回字符集，默认UTF-8
     *
     * @param headers 响应头
     * @return 字符集
     */
    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, "UTF-8");
    }

    /**
     * 从头中返回字符集
     *
     * @param headers        响应头
     * @param defaultCharset 默认字符集
     * @return 字符集
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        // The lookup uses the map's own key matching; with an ordinary HashMap the key must be
        // spelled in exactly this case, or the default is returned.
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            // For "text/html; charset=ISO-8859-1" the split yields the media type, which the loop
            // skips, and " charset=ISO-8859-1". Trimming and splitting on "=" gives ["charset",
            // "ISO-8859-1"], so "ISO-8859-1" is returned. "CHARSET=" in upper case does not match,
            // and a quoted value keeps its quotes.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "statusCode=" + statusCode +
                ", notModified=" + notModified +
                ", networkTimeMs=" + networkTimeMs +
                ", headers=" + formatHeaders(headers) +
                ", data=" + decodeBody(data) +
                '}';
    }

    /**
     * 将响应的字节数组转换成string字符串
     *
     * @param body 响应数据
     * @return 字符串
     */
    private String decodeBody(byte[] body) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, and the body is then
            // decoded with the platform default charset.
            return new String(body, parseCharset(headers));
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    /**
     * 格式化头集合
     *
     * @param headers 响应头
     * @return 字符串
     */
    private String formatHeaders(Map<String, String> headers) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        Set<Map.Entry<String, String>> set = headers.entrySet();
        for (Map.Entry<String, String> entry : set) {
            builder.append(entry.getKey()).append(" -> ").append(entry.getValue()).append("; ");
        }
        builder.append("}");
        return builder.toString();
    }

}

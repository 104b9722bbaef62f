package com.velviria.base.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求实体: URL, method, form parameters, headers and retry policy of one request, built with
 * {@link Builder} and sent through {@link HttpService}.
 */
public class HttpRequest {

    /**
     * Same names as Volley's Request.Priority, which BaseRequest maps to by name.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /**
     * Volley's default form content type; the parameters are sent as UTF-8.
     */
    public static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private final String url;
    private final int method;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String contentType;
    private final Priority priority;
    private final RetryPolicy retryPolicy;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
        this.contentType = builder.contentType;
        this.priority = builder.priority;
        this.retryPolicy = builder.retryPolicy != null ? builder.retryPolicy : new DefaultRetryPolicy();
    }

    public String getUrl() {
        return url;
    }

    /**
     * Volley's method code: 0 GET, 1 POST, 2 PUT, 3 DELETE.
     */
    public int getMethod() {
        return method;
    }

    /**
     * The form parameters, in the order added. The map is the request's own, so a caller may still
     * add to it before the request is sent.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Timeout and retries of this request; Volley counts its retries on this object, so one
     * HttpRequest is meant to be sent once.
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public static class Builder {
        private final String url;
        private int method = 0;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private final Map<String, String> headers = new HashMap<String, String>();
        private String contentType = DEFAULT_CONTENT_TYPE;
        private Priority priority = Priority.NORMAL;
        private RetryPolicy retryPolicy;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Volley's method code: 0 GET (the default), 1 POST, 2 PUT, 3 DELETE.
         */
        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * @param timeoutMs         timeout of the first try, in milliseconds
         * @param maxNumRetries     tries after the first one
         * @param backoffMultiplier the timeout grows by this factor at each retry
         */
        public Builder setRetryPolicy(int timeoutMs, int maxNumRetries, float backoffMultiplier) {
            this.retryPolicy = new DefaultRetryPolicy(timeoutMs, maxNumRetries, backoffMultiplier);
            return this;
        }

        /**
         * Adds a form parameter (a query parameter for GET). A null value is left out, as Volley
         * can't encode it.
         */
        public Builder addParam(String key, String value) {
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * A number parameter, sent as its decimal text.
         */
        public Builder addParam(String key, int value) {
            return addParam(key, String.valueOf(value));
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}

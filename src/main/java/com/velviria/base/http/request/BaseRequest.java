/*
 * Base for Volley requests that take their URL, method, params, headers, content type, priority
 * and retry policy from a wrapped HttpRequest. Results go to either a RequestFuture or an
 * HttpCallback, depending on which constructor ran. Subclasses implement parseNetworkResponse:
 * they call getResponse to hand the raw response to the callback, and getResponseString to get the
 * decoded body text. deliverResponse and deliverError then route the parsed value or the failure.
 * The callback always gets onFinish after onSuccess or onError.
 */
package com.velviria.base.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.model.ApiResult;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class BaseRequest<T> extends Request<T> {

    protected RequestFuture<T> listener;
    protected HttpRequest request;
    protected HttpCallback<T> callback;

    public BaseRequest(HttpRequest request, RequestFuture<T> listener) {
        super(request.getMethod(), request.getUrl(), null);
        this.request = request;
        this.listener = listener;
        // Must run after request is assigned, because the overridden getRetryPolicy reads it. This
        // copies the HttpRequest's policy into Volley's own field.
        setRetryPolicy(getRetryPolicy());
    }

    public BaseRequest(HttpRequest request, HttpCallback<T> callback) {
        super(request.getMethod(), request.getUrl(), null);
        this.request = request;
        this.callback = callback;
        setRetryPolicy(getRetryPolicy());
    }

    @Override
    protected void deliverResponse(T response) {
        if (callback != null) {
            callback.onSuccess(response);
            callback.onFinish();
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * A listener takes the error alone. For the callback, a response body is parsed as an
     * ApiResult so server-sent codes reach onError. Failures without a response, including
     * ParseErrors raised during parsing, get the network-error defaults.
     */
    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
            return;
        }
        if (callback == null) {
			return;
		}
        if (error.networkResponse != null) {
            String result = new String(error.networkResponse.data);
            callback.onError(ApiResult.parseResult(result));
            callback.onFinish();
        } else {
            callback.onError(ApiResult.setErrorInfo(new ApiResult()));
            callback.onFinish();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return request.getParams();
    }

	@Override
	public String getBodyContentType() {
		return request.getContentType();
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return request.getHeaders();
    }

    @Override
    public Priority getPriority() {
        // Maps by constant name, so the HttpRequest priority must use names that Volley's Priority
        // also has; otherwise valueOf throws IllegalArgumentException.
        return Priority.valueOf(request.getPriority().name());
    }

    /**
     * Runs inside parseNetworkResponse, so onResponse sees the raw status, body and headers before
     * the parsed value is delivered. With no callback it does nothing.
     */
    public void getResponse(NetworkResponse response) {
        if (response == null) {
            return;
        }
        HttpResponse httpResponse = new HttpResponse(response.statusCode,
                response.data, response.headers, response.notModified, response.networkTimeMs);
        if (callback != null) {
            callback.onResponse(httpResponse);
        }
    }

    /**
     * 解析返回结果 处理GZIP解压
     */
    public String getResponseString(NetworkResponse response) {
        // response.headers must be non-null. The gzip branch joins lines read by readLine, so line
        // breaks are dropped, and both branches use the platform default charset. A read failure
        // returns the literal "ParseError", which the subclasses compare against.
        StringBuilder text = new StringBuilder();
        String encodingType = response.headers.get("Content-Encoding");
        if (!TextUtils.isEmpty(encodingType) && encodingType.contains("gzip")) {
            try {
                GZIPInputStream is = new GZIPInputStream(new ByteArrayInputStream(response.data));
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader bufferedReader = new BufferedReader(isr);
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    text.append(line);
                }

                bufferedReader.close();
                isr.close();
                is.close();
            } catch (IOException e) {
                return "ParseError";
            }
        } else {
            text.append(new String(response.data));
        }
        return text.toString();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return request.getRetryPolicy();
    }

    /**
     * 添加参数到url
     */
    @Override
    public String getUrl() {
		try {
			if (getMethod() == Request.Method.GET) {
                if (getParams() != null && getParams().size() > 0) {
					String params = getUrlParams();
					StringBuilder builder = new StringBuilder();
					if (!TextUtils.isEmpty(params)) {
						if (!request.getUrl().endsWith("?")) {
							builder.append("?");
						}
						builder.append(params);
					}
					return request.getUrl() + builder.toString();
				}
			}
		} catch (AuthFailureError authFailureError) {
		}
        return request.getUrl();
    }

    /**
     * 返回url格式的参数
     */
    public String getUrlParams() throws AuthFailureError {
        // Skips entries with null values and trims the trailing "&". If every value is null the
        // result is empty, and getUrl then returns the URL unchanged.
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            if (entry.getValue() == null) {
				continue;
			}
            encodedParams.append(Uri.encode(entry.getKey()));
            encodedParams.append('=');
			encodedParams.append(Uri.encode(entry.getValue()));
            encodedParams.append('&');
        }
        if (encodedParams.length() > 0) {
			return encodedParams.substring(0, encodedParams.length() - 1);
		}
        return encodedParams.toString();
    }
}

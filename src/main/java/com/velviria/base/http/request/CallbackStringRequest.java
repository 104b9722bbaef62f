/*
 * Delivers the body as text to an HttpCallback, gunzipped when the Content-Encoding header says
 * gzip. A failed decompression becomes a Volley ParseError, so the callback gets onError instead.
 * FileRequest and MultipartRequest reuse this parsing.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

public class CallbackStringRequest extends BaseRequest<String> {

    public CallbackStringRequest(HttpRequest request, HttpCallback<String> callback) {
        super(request, callback);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        getResponse(response);
        String result = getResponseString(response);
        if (result.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}

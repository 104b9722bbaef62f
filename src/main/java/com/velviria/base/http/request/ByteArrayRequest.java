/*
 * Delivers the response body bytes as received, with no gzip decoding or text conversion, after
 * passing the raw response to the callback's onResponse. Cache headers come from the same
 * response.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

public class ByteArrayRequest extends BaseRequest<byte[]> {

    public ByteArrayRequest(HttpRequest request, HttpCallback<byte[]> callback) {
        super(request, callback);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        getResponse(response);
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}

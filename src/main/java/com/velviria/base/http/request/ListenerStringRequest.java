/*
 * String request for blocking use: it completes a Volley RequestFuture instead of calling an
 * HttpCallback, so the caller waits on the future for the decoded body or the error. With no
 * callback set, getResponse does nothing here.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.velviria.base.http.HttpRequest;

public class ListenerStringRequest extends BaseRequest<String> {

    public ListenerStringRequest(HttpRequest request, RequestFuture<String> listener) {
        super(request, listener);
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

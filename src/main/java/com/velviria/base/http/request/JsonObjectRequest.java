/*
 * Parses the decoded body into an org.json JSONObject for an HttpCallback. Both gzip failures and
 * bodies that are not a JSON object become a ParseError.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends BaseRequest<JSONObject> {

    public JsonObjectRequest(HttpRequest request, HttpCallback<JSONObject> callback) {
        super(request, callback);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        getResponse(response);
        String result = getResponseString(response);
        if (result.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        // A top-level array such as [1,2], or plain text, throws here. Volley passes the resulting
        // ParseError to deliverError, and since it has no networkResponse the callback gets the
        // network-error defaults.
        try {
            return Response.success(new JSONObject(result), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

}

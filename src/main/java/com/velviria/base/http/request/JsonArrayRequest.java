/*
 * Parses the decoded body into an org.json JSONArray for an HttpCallback. Both gzip failures and
 * bodies that are not a JSON array end as a ParseError.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends BaseRequest<JSONArray> {

    public JsonArrayRequest(HttpRequest request, HttpCallback<JSONArray> callback) {
        super(request, callback);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        getResponse(response);
        String result = getResponseString(response);
        if (result.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        // A body like {} is valid JSON but not an array, so the constructor throws, and the
        // ParseError keeps that JSONException as its cause.
        try {
            return Response.success(new JSONArray(result), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

}

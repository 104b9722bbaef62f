/*
 * Decodes the body text and maps the JSON with the supplied Gson instance into either a Class or a
 * generic Type, then delivers the object to an HttpCallback.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

import java.lang.reflect.Type;

public class GsonRequest<T> extends BaseRequest<T> {

    private Gson gson;
    private Class<T> clazz;
    /**
     * Set only by the second constructor; when it is null, parsing uses clazz instead.
     */
    private Type type;

    public GsonRequest(Gson gson, Class<T> clazz, HttpRequest request, HttpCallback<T> callback) {
        super(request, callback);
        this.gson = gson;
        this.clazz = clazz;
    }

    public GsonRequest(Gson gson, Type type, HttpRequest request, HttpCallback<T> callback) {
        super(request, callback);
        this.gson = gson;
        this.type = type;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        getResponse(response);
        String result = getResponseString(response);
        if (result.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        // Any exception from Gson, such as malformed JSON or a field type mismatch, is printed and
        // turned into a ParseError without its cause.
        if (type == null) {
            try {
                return Response.success(gson.fromJson(result, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Response.error(new ParseError());
        }
        try {
            // The Type path lets generic targets, such as a list of some model class, keep their
            // element type.
            return Response.success(gson.<T>fromJson(result, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response.error(new ParseError());
    }
}

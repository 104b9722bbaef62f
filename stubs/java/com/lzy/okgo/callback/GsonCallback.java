// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * The fork's generic JSON callback: converts the body to T with Gson, T being the type argument
 * the subclass gives (new GsonCallback<Bean>() { ... }). An empty body gives null.
 */
public abstract class GsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String text = body.string();
        if (text.trim().isEmpty()) return null;
        return GSON.fromJson(text, dataType());
    }

    private Type dataType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != GsonCallback.class) c = c.getSuperclass();
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) return ((ParameterizedType) type).getActualTypeArguments()[0];
        throw new IllegalStateException("GsonCallback needs a type argument: " + getClass());
    }
}

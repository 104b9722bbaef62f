// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/** Request headers; a null key or value is left out. */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public String toJSONString() {
        return new JSONObject(headersMap).toString();
    }
}

// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

/** HEAD request: its params go into the URL. */
public class HeadRequest<T> extends Request<T, HeadRequest<T>> {
    public HeadRequest(String url) {
        super(url, HttpMethod.HEAD);
    }
}

// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.adapter;

import com.lzy.okgo.model.Response;

/** A request adapted to run on the calling thread (Request.adapt()). */
public interface Call<T> {
    /** Failures come back as an error Response rather than as a throw. */
    Response<T> execute() throws Exception;
}

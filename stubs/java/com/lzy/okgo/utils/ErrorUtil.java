// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.utils;

import android.text.TextUtils;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the server's error out of a failed Response: its JSON body {"code": ..., "msg": ...}. */
public class ErrorUtil {
    public static ErrorInfo getErrorInfo(Response<?> response) {
        Throwable e = response == null ? null : response.getException();
        int code = -1;
        String text = null;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            text = ((HttpException) e).getErrorBody();
        } else if (response != null && response.body() instanceof String) {
            text = (String) response.body();
        }
        String msg = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                code = json.optInt("code", code);
                msg = json.optString("msg", json.optString("message", null));
            } catch (JSONException ignored) {
            }
        }
        if (TextUtils.isEmpty(msg)) {
            msg = e == null || e instanceof HttpException ? "请求失败，请稍后重试" : "网络连接失败，请检查网络后重试";
        }
        return new ErrorInfo(code, msg);
    }

    /** The error's code (the server's, else the HTTP status, else -1) and message. */
    public static class ErrorInfo {
        private final int code;
        private final String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() { return code; }

        public String getMsg() { return msg; }
    }
}

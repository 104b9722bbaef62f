// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.exception;

/** An answer outside 2xx, with the text of its body. */
public class HttpException extends RuntimeException {
    private final int code;
    private final String errorBody;

    public HttpException(int code, String message, String errorBody) {
        super(message);
        this.code = code;
        this.errorBody = errorBody;
    }

    public int code() { return code; }

    public String getErrorBody() { return errorBody; }
}

// Stand-in for the OkGo fork (com.lzy.okgo), written from the app's calls; requests are handed on to OkHttp.
package com.lzy.okgo.model;

/** The outcome handed to callbacks: the converted body, or the error; a cached answer has no raw response. */
public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(null, exception, rawResponse);
    }

    /** The HTTP status, or -1 when there was no answer (network failure, cache). */
    public int code() { return rawResponse == null ? -1 : rawResponse.code(); }

    /** The HTTP reason phrase, or null when there was no answer. */
    public String message() { return rawResponse == null ? null : rawResponse.message(); }

    public T body() { return body; }

    public Throwable getException() { return exception; }

    public boolean isSuccessful() { return exception == null; }
}

package com.vallanex.sst.http.listener;

/**
 * The outcome of an HttpClient request, delivered on the main thread.
 */
public interface HttpClientListener<T> {
    void onSuccess(T data);

    /** code is the business code, the HTTP status, or -1 for other failures. */
    void onFailure(int code, String msg);
}

package com.vallanex.sst.http.listener;

import io.reactivex.disposables.Disposable;

/**
 * What BaseObserver reports: the subscription, the payload of a code-200 Result, or an error code
 * and message.
 */
public interface ObserverListener<T> {
    void onLoading(Disposable disposable);

    void onNext(T data);

    void onError(int code, String msg);
}

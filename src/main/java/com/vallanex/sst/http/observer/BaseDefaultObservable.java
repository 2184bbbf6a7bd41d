/*
 * Turns each decoded Result into one listener callback: a Result code of 200 sends its data to
 * onNext, and any other code sends that code and message to onError. Stream failures classified by
 * BaseObserver also reach onError.
 */
package com.vallanex.sst.http.observer;

import com.vallanex.sst.http.listener.ObserverListener;

/**
 * @Description 实现Observer的中间类，实现了一些基本的逻辑
 * 1.预设了一个SUCCESSCODE = 200代表正常请求数据
 * 2.实现了onResponse的方法，如果是成功的请求数据，则通过listener调用成功方法，否则调用错误方法
 */

public class BaseDefaultObservable<T> extends BaseObserver<T> {
    private final static int SUCCESSCODE = 200;

    public BaseDefaultObservable(ObserverListener<T> listener) {
        super(listener);
    }

    @Override
    void onResponse(T data, int exCode, String exMsg) {
        if (exCode != SUCCESSCODE) {
            listener.onError(exCode, exMsg);
        } else {
            listener.onNext(data);
        }
    }

    @Override
    void onResponseError(int exCode, String exMsg, T data) {
        listener.onError(exCode, exMsg);
    }
}

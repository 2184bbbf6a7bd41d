/*
 * Single-method callback that BaseLiveData calls with each observed value.
 */
package com.vallanex.sst.mvvm.base.livedata;

public interface LiveDataAction<T> {
    void onNext(T t);
}

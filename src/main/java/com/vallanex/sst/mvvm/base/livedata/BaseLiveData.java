/*
 * Adds two shortcuts for observing a MutableLiveData through a single-method callback. Each is
 * bound to a lifecycle owner, so the observer is removed when that owner is destroyed.
 */
package com.vallanex.sst.mvvm.base.livedata;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public class BaseLiveData<T> extends MutableLiveData<T> {

    /**
     * Null values never reach the callback; each one is logged as an error instead.
     */
    public void doNullCheckObserver(LifecycleOwner lifecycleOwner, LiveDataAction<T> action){
        observe(lifecycleOwner, t -> {
            if (t != null){
                action.onNext(t);
            }else {
                Log.e("BaseLiveData","LiveData数据为空!!");
            }
        });
    }

    public void doObserver(LifecycleOwner lifecycleOwner, LiveDataAction<T> action){
        // Unlike doNullCheckObserver, this passes null values straight to the callback.
        observe(lifecycleOwner, action::onNext);
    }
}

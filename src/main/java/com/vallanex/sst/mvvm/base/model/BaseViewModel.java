/*
 * Base ViewModel that makes HTTP calls through a lazily created HttpClient and sends common screen
 * commands as status codes through a LiveData. ViewModelFactoryUtils observes that LiveData and
 * maps each code to finishing the screen or to stopping a refresh layout. The client is created on
 * the first call to httpClient or api. onCleared disposes it and drops the stored lifecycle owner.
 */
package com.vallanex.sst.mvvm.base.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.vallanex.sst.bean.Result;
import com.vallanex.sst.http.APIService;
import com.vallanex.sst.http.HttpClient;
import com.vallanex.sst.http.listener.HttpClientListener;
import com.vallanex.sst.mvvm.base.livedata.BaseLiveData;

import io.reactivex.Observable;

/**
 * 无需Repository进行Http回调处理的ViewModel
 */
public abstract class BaseViewModel extends ViewModel {
    /**
     * Shared by httpClient and api and null until one of them is called, so onCleared disposes
     * only a client that exists.
     */
    private HttpClient mClient;
    /**
     * Set by ViewModelFactoryUtils and cleared in onCleared, so the ViewModel holds no reference
     * to the screen after it is cleared.
     */
    private LifecycleOwner mOwner;
    /**
     * Values are set with setValue, so stopRefreshOrLoad and finish must be called on the main
     * thread.
     */
    public BaseLiveData<ViewModelStatus> mCommonStatusLiveData = new BaseLiveData<>();

    public static class ViewModelStatus {
        /**
         * 通用的一个ViewModel状态
         */
        private int statue;

        /**
         * Leaves the code at 0, which matches none of the constants, so the factory's observers
         * ignore it.
         */
        public ViewModelStatus() {
        }

        public ViewModelStatus(int statue) {
            this.statue = statue;
        }

        /**
         * 停止刷新和加载
         */
        public static final int STOP_REFRESH_LOAD = 1;
        /**
         * 关闭当前页面
         */
        public static final int FINISH_ACTIVITY = 2;
        /**
         * 没有更多数据
         */
        public static final int NO_MORE_DATA = 3;

        public int getStatue() {
            return statue;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }

        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public LifecycleOwner getOwner() {
        return mOwner;
    }

    public void setOwner(LifecycleOwner owner) {
        mOwner = owner;
    }

    public <T> void httpClient(Observable<Result<T>> observable, HttpClientListener<T> clientListener) {
        if (mClient == null) {
            mClient = new HttpClient();
        }
        mClient.client(observable, clientListener);
    }

    public APIService api() {
        if (mClient == null) {
            mClient = new HttpClient();
        }
        return mClient.getApiService();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mClient != null) mClient.dispose();
        mOwner = null;
    }

    /**
     * 根据是否还有更多数据，去发出相应不同的ViewModel状态
     * @param noMoreData 是否没有更多数据
     */
    public void stopRefreshOrLoad(boolean noMoreData) {
        // Example: true emits code 3 (NO_MORE_DATA) and false emits code 1 (STOP_REFRESH_LOAD).
        if (noMoreData ){
            mCommonStatusLiveData.setValue(new ViewModelStatus(ViewModelStatus.NO_MORE_DATA));
        }else {
            mCommonStatusLiveData.setValue(new ViewModelStatus(ViewModelStatus.STOP_REFRESH_LOAD));
        }
    }

    /**
     * ViewModel发起销毁活页面行为请求
     */
    public void finish() {
        mCommonStatusLiveData.setValue(new ViewModelStatus(ViewModelStatus.FINISH_ACTIVITY));
    }
}

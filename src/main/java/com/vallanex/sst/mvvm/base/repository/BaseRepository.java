/*
 * Gives repositories the same lazy client pattern as BaseViewModel: httpClient and api share one
 * HttpClient built on first use, and onDispose releases it. BaseRepositoryViewModel calls
 * onDispose when its ViewModel is cleared.
 */
package com.vallanex.sst.mvvm.base.repository;

import com.vallanex.sst.bean.Result;
import com.vallanex.sst.http.APIService;
import com.vallanex.sst.http.HttpClient;
import com.vallanex.sst.http.listener.HttpClientListener;

import io.reactivex.Observable;

public abstract class BaseRepository {

    private HttpClient mClient;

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

    public void onDispose() {
        // There is nothing to release if neither httpClient nor api was ever called.
        if (mClient != null) mClient.dispose();
    }
}

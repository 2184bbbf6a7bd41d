package com.vallanex.sst.http;

import com.vallanex.sst.Constants;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.http.listener.HttpClientListener;
import com.vallanex.sst.http.listener.ObserverListener;
import com.vallanex.sst.http.observer.BaseDefaultObservable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs requests on the io scheduler and reports them on the main thread. Every subscription is
 * kept until dispose().
 */
public class HttpClient {
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private APIService mApiService;

    /** Built on first use, once per client. */
    public APIService getApiService() {
        if (mApiService == null) {
            mApiService = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return mApiService;
    }

    /**
     * A Result with code 200 reaches onSuccess with its data; any other code or failure reaches
     * onFailure.
     */
    public <T> void client(Observable<Result<T>> observable, HttpClientListener<T> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObservable<>(new ObserverListener<T>() {
                    @Override
                    public void onLoading(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(T data) {
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.onFailure(code, msg);
                    }
                }));
    }

    /** Cancels every request made through this client. */
    public void dispose() {
        mDisposables.clear();
    }
}

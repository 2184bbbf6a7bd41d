/*
 * Adapts an RxJava Observer of Result<T> to an ObserverListener. Subscribing hands the Disposable
 * to the listener's onLoading so the caller can cancel the request. A non-null Result is unpacked
 * into data, code and message for the subclass's onResponse. A stream error is mapped to a code
 * and a Chinese message for onResponseError. Subclasses decide how these reach the listener, and
 * onComplete adds nothing.
 */
package com.vallanex.sst.http.observer;

import com.google.gson.JsonParseException;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.http.listener.ObserverListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @Description 实现Observer的抽象类，实现了一些基本的逻辑
 * 1.实现了订阅者开始时的加载方法
 * 2.实现了订阅者结束后的onComplete方法
 * 3.实现了订阅者错误时候的onError方法
 * 4.实现了订阅者onNext的方法
 */

public abstract class BaseObserver<T> implements Observer<Result<T>> {
    protected ObserverListener<T> listener;

    public BaseObserver(ObserverListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        //开始请求
        listener.onLoading(disposable);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = "未知错误";
        int errorCode = -1;
        // A null throwable is reported at once with code -1 and the default unknown-error message,
        // without classification.
        if (e == null) {
            onResponseError(-1, errorMsg, null);
            return;
        }

        String message = e.getMessage();

        //开始定性处理错误
        if (e instanceof HttpException) { // 网络错误
            // Only HTTP failures carry a real status code; every other branch keeps -1. A status
            // the switch does not list, such as 429, keeps its code but gets the default
            // unknown-error message.
            errorCode = ((HttpException) e).code();
            switch (errorCode) {
                case 400: // 请求错误
                    errorMsg = "请求出错";
                    break;
                case 401: // 未授权
                    errorMsg = "未授权";
                    break;
                case 403: // 禁止访问
                    errorMsg = "禁止访问";
                    break;
                case 404: // 访问地址不存在
                    errorMsg = "访问地址不存在";
                    break;
                case 405: // 请求方法错误
                    errorMsg = "请求方法错误";
                    break;
                case 408: // 请求超时
                    errorMsg = "请求超时";
                    break;

                case 500: // 服务器内部出错
                case 502:
                    errorMsg = "服务器内部出错";
                    break;
                case 503: // 服务器挂了
                case 504: // 网络超时
                    errorMsg = "网络连接错误";
                    break;
            }
        } else if (e instanceof JSONException
                || e instanceof ParseException
                || e instanceof JsonParseException) { // 均视为解析错误
            errorMsg = "数据解析出错";
        } else if (e instanceof IOException) { // 网络错误
            if (e instanceof SocketTimeoutException) {
                errorMsg = "请求超时";
            } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
                errorMsg = "网络连接错误";
            } else {
                // Any other IOException, one that is neither a timeout nor a failure to reach the
                // host, is reported with the parsing-error message.
                errorMsg = "数据解析出错";
            }
        }
        onResponseError(errorCode, errorMsg, null);
    }

    @Override
    public void onNext(Result<T> result) {
        // A null Result is dropped without any listener call, so the listener hears nothing for
        // that emission.
        if (result != null) {
            //请求成功
            onResponse(result.getData(), result.getCode(), result.getMsg());
        }

    }

    abstract void onResponse(T data, int exCode, String exMsg);

    abstract void onResponseError(int exCode, String exMsg, T data);

}

/*
 * Sends HTTP requests through xUtils and hands the responses to caller callbacks. getXParams
 * builds a RequestParams whose one body field holds an encrypted JSON payload of timestamp, device
 * id, app version and channel, and the request methods send such params. The Result and
 * ResultRealName variants parse the body with DataParseTools.gson, and some of them pass on only
 * code 200. The ICallBack variants pass the raw string and report failures through onError.
 * Variants with a dialog flag show a loading QMUITipDialog kept in the singleton's fields and
 * reused per context, and network or parse failures show a short toast.
 */
package com.vallanex.sst.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallanex.sst.bean.ReqParams;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.bean.ResultRealName;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求工具
 */
public class NetHelper {

    /**
     * Single eager instance. The tipDialog field below is shared by the requests made through it
     * from one context.
     */
    private static NetHelper instance = new NetHelper();

    private NetHelper() {

    }

    public static NetHelper getInstance() {
        return instance;
    }

    /**
     * Builds the params for url: a Gson with a fixed date pattern serialises a new ReqParams, and
     * the JSON is encrypted before it goes into the body, so each call carries its own current
     * timestamp.
     */
    public RequestParams getXParams(String url) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss:SSS").create();
        // The real device id is sent only when the blankj SPUtils (not this package's class) holds
        // "1" under "one_opne_app". A missing key reads as "0", so the literal "notaccpri" is sent
        // instead.
        String device_id = com.blankj.utilcode.util.SPUtils.getInstance().getString("one_opne_app", "0").equals("1") ? CommonUtils.getDevice_id() : "notaccpri";
        String params = gson.toJson(new ReqParams(System.currentTimeMillis(), device_id, AppUtils.getAppVersionName(), CommonUtils.getChannel()));
        RequestParams requestParams = new RequestParams(url);
        // The payload travels as the string returned by RSAEncrypt.encrypt, added as the lone body
        // parameter "common_data"; the plain JSON is not sent.
        String encryptedBody = RSAEncrypt.encrypt(params);
        requestParams.addBodyParameter("common_data", encryptedBody);
        return requestParams;
    }


    /**
     * POSTs requestParams and calls callBack only for a parsed Result whose code is 200. Any other
     * code ends silently, with neither a toast nor a callback.
     */
    public void requestByXutils(final Context context, final RequestParams requestParams, final ICallBackByString callBack) {
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result response = DataParseTools.gson.fromJson(result, Result.class);
                    if (response.getCode() == 200) {
                        if (callBack != null) {
                            callBack.onCallBack(response);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body does not parse, when Gson returns null for an empty
                    // body so getCode() throws, or when callBack.onCallBack itself throws; all
                    // three show the same toast.
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure only shows a toast; ICallBackByString has no error method,
                // so the caller hears nothing.
                ToastUtils.showShort("网络出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as requestByXutils, but parses into ResultRealName and calls the
     * ICallBackByRealName form; again only code 200 reaches the callback.
     */
    public void requestByXutilsRealName(final Context context, final RequestParams requestParams, final ICallBackByRealName callBack) {
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    ResultRealName response = DataParseTools.gson.fromJson(result, ResultRealName.class);
                    if (response.getCode() == 200) {
                        if (callBack != null) {
                            callBack.onCallBack(response);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Like requestByXutils but skips the code check: every body that parses is handed on, so
     * callers must read getCode() themselves.
     */
    public void requestByXutilsNocheack(final Context context, final RequestParams requestParams, final ICallBackByString callBack) {
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result response = DataParseTools.gson.fromJson(result, Result.class);
                    if (callBack != null) {
                        callBack.onCallBack(response);
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Built with the context of the call that asks for it, and reused only by later calls from that
     * same context; a call from another context builds a new one.
     */
    QMUITipDialog tipDialog;
    Context tipDialogContext;

    /**
     * POSTs and hands every parsed Result to callBack without a code check. With bShowDialog true,
     * a loading dialog covers the request and is dismissed when onSuccess or onError runs.
     */
    public void requestByXutilsNotCheckResultVip(final Context context, final RequestParams requestParams, final boolean bShowDialog, final ICallBackByString callBack) {
        if (bShowDialog) {
            // Builds a dialog when none exists or when the cached one belongs to another context
            // (compared by reference); repeat calls from the same context reuse it. Both fields
            // are shared by every dialog variant below.
            if (ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            // Shown before the post starts, so it stays visible for the whole request.
            tipDialog.show();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first, so the dialog is gone even if parsing or the callback then
                // throws.
                if (bShowDialog)
                    tipDialog.dismiss();
                try {
                    Result response = DataParseTools.gson.fromJson(result, Result.class);
                    if (callBack != null) {
                        callBack.onCallBack(response);
                    }
                } catch (Exception e) {
                    // Parse and callback failures get this toast instead of the network one, since
                    // ICallBackByString has no error method to call.
                    ToastUtils.showShort("连接异常");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if (bShowDialog)
                    tipDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * GET counterpart of requestByXutilsNotCheckResult: the same dialog handling, with the raw
     * response string going to callBack unparsed.
     */
    public void requestByXutilsNotCheckResultGet(final Context context, final RequestParams requestParams, final boolean bShowDialog, final ICallBack callBack) {
        if (bShowDialog) {
            if (ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (bShowDialog)
                    tipDialog.dismiss();
                try {
                    if (callBack != null) {
                        // Any parsing is left to the callback; its exceptions land in the catch
                        // below.
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    // A throwing callback is told through its own onError after the toast, so
                    // onError can follow a failed onCallBack.
                    if (callBack != null)
                        callBack.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if (bShowDialog)
                    tipDialog.dismiss();
                // On a network failure the steps run in order: toast, dismiss, then onError.
                if (callBack != null)
                    callBack.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only logs; neither callback method runs.
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * POSTs and passes the raw body string to callBack. A network error or an exception from
     * onCallBack leads to a toast and callBack.onError(), and the loading dialog is handled as in
     * requestByXutilsNotCheckResultVip.
     */
    public void requestByXutilsNotCheckResult(final Context context, final RequestParams requestParams, final boolean bShowDialog, final ICallBack callBack) {
        if (bShowDialog) {
            if (ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (bShowDialog)
                    tipDialog.dismiss();
                try {
                    if (callBack != null) {
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    if (callBack != null)
                        callBack.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if (bShowDialog)
                    tipDialog.dismiss();
                if (callBack != null)
                    callBack.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same steps as requestByXutilsNotCheckResult: POST, raw string to onCallBack, onError on a
     * network failure or callback exception, and the optional shared loading dialog.
     */
    public void requestByXutilsProxyResult(final Context context, final RequestParams requestParams, final boolean bShowDialog, final ICallBack callBack) {
        if (bShowDialog) {
            if (ObjectUtils.isEmpty(tipDialog) || tipDialogContext != context) {
                tipDialogContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (bShowDialog)
                    tipDialog.dismiss();
                try {
                    if (callBack != null) {
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    if (callBack != null)
                        callBack.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络出错");
                if (bShowDialog)
                    tipDialog.dismiss();
                if (callBack != null)
                    callBack.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Receives a parsed Result. An exception thrown here is caught by the calling request method
     * and shown as a toast.
     */
    public interface ICallBackByString {
        void onCallBack(Result result) throws Exception;
    }

    public interface ICallBackByRealName {
        void onCallBack(ResultRealName result) throws Exception;
    }


    /**
     * Receives the raw response body. In the methods above, onError runs after a network failure
     * or after onCallBack throws, and never on cancellation.
     */
    public interface ICallBack {
        void onCallBack(String result) throws Exception;

        void onError();
    }
}

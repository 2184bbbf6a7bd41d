/*
 * Shows one question and its answer, taking a TextBean from the host's intent extra "bean". For
 * type 2 it downloads the page, reads two topic ids from it with Jsoup, posts them to the
 * ShowAnswer endpoint and parses the JSON answer. For any other type it loads the URL in a
 * WebView; after each page finishes, injected script hands the page HTML to a JavaScript bridge,
 * which reloads while a loading placeholder shows and otherwise extracts the answer and question
 * stem. Both paths report through one Handler using message codes 24 (title), 40 (answer, or null
 * for failure), 104 (reload) and 120 (open the correction dialog). The fragment also records a
 * history row (resource 2) and toggles a favourite row (resource 1) with LitePal, posting an
 * EventBus event after each.
 */
package com.vallanex.sst.mvvm.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.AnswerBean;
import com.vallanex.sst.bean.CollectBean;
import com.vallanex.sst.bean.MessageEvent;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.bean.TopicDetailBean;
import com.vallanex.sst.databinding.FragmentDetailBinding;
import com.vallanex.sst.dialog.RedressDialog;
import com.vallanex.sst.mvvm.base.BaseFragment;
import com.vallanex.sst.utils.NetHelper;
import com.vallanex.sst.utils.ShareUtils;
import com.vallanex.sst.utils.StatusBarUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.litepal.LitePal;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.xutils.http.RequestParams;

/**
 * The view fields are assigned in initData, and only when the bean extra is present, so every
 * later method assumes initData got past its empty check.
 */
public class DetailFragment extends BaseFragment<FragmentDetailBinding> {

    HtmlTextView html_topic;
    WebView webViewGo;
    LottieAnimationView animationView;
    HtmlTextView htmlTextView;
    TextBean bean;
    /**
     * Counts page loads made by message 104: it starts at 1 and the handler stops at 5, so
     * 1→2→3→4→5 gives at most four reloads.
     */
    int reloadWebView = 1;
    RedressDialog redressDialog;
    ImageView collectIv;
    TextView collectTv;
    /**
     * Set to true by the RedressDialog callback; after that, confirming a correction only shows a
     * toast and no longer opens the dialog.
     */
    boolean isFirst = false;

    /**
     * Returns a fragment with no arguments; initData reads the bean from getIntent instead.
     */
    public static DetailFragment getInstance() {
        return new DetailFragment();
    }

    TextView topicContent;
    TextView topicAnswer;

    @Override
    public void initData() {
        mBinding.setFragment(this);

        // The status bar colour is set before the bean check, so it applies even when the fragment
        // returns early.
        StatusBarUtil.setStatusBarColor(getActivity(), Color.parseColor("#4AA6E7"));
        StatusBarUtil.setStatusBarDarkTheme(getActivity(), false);
        bean = (TextBean) getIntent().getSerializableExtra("bean");
        // With no bean, nothing after this runs: no views are bound and no request or history row
        // is made.
        if (ObjectUtils.isEmpty(bean)) {
            return;
        }

        setSupportActionBarBackgroup(mBinding.toolbar);
        getSupportActionBar().setTitle("题目详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        topicContent = mBinding.topicContent;
        topicAnswer = mBinding.topicAnswer;
        htmlTextView = mBinding.htmlText;
        webViewGo = mBinding.webViewGo;
        animationView = mBinding.animationView;
        collectIv = mBinding.collectIv;
        collectTv = mBinding.collectTv;
        html_topic = mBinding.htmlTopic;
        // Picks the favourite icon from whether a resource 1 row exists for this URL; isCollect
        // below sets the same icon again with setImageResource.
        if (ObjectUtils.isEmpty(LitePal.where("url = ? and resource = 1", bean.getUrl()).find(CollectBean.class))) {
            Glide.with(context).load(R.drawable.collect_normal).into(collectIv);
        } else {
            Glide.with(context).load(R.drawable.collect_select).into(collectIv);
        }
        // request starts the load asynchronously, so the history row and favourite icon are set
        // before any answer arrives.
        request();
        addHistory();
        isCollect();
    }

    /**
     * Inserts a history row only if none exists for this URL, so a repeat visit keeps the first
     * timestamp; the event is posted either way.
     */
    public void addHistory() {
        List<CollectBean> list = LitePal.where("url = ? and resource = 2", bean.getUrl()).find(CollectBean.class);
        CollectBean collectBean = new CollectBean();
        collectBean.setTitle(bean.getTitle());
        collectBean.setUrl(bean.getUrl());
        collectBean.setDetail(bean.getDetail());
        collectBean.setNumRate(bean.getNumRate());
        collectBean.setMatchingRate(bean.getMatchingRate());
        collectBean.setTimestamp(System.currentTimeMillis());
        collectBean.setResource(2);
        if (ObjectUtils.isEmpty(list)) {
            collectBean.save();
        }

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessage(Constants.LOAD_DATA_COLLECT);
        EventBus.getDefault().post(messageEvent);
    }


    private void request() {
        // Any type other than 2 uses the WebView; the TextBean title is shown until the bridge
        // delivers a parsed result.
        if (bean.getType() != 2) {
            topicContent.setText(bean.getTitle());
            initWv(webViewGo);
            webViewGo.loadUrl(bean.getUrl());
            return;
        }

        // Type 2 path: the raw page is fetched, and the answer comes from a second request chained
        // inside this callback.
        RequestParams requestParams = new RequestParams(bean.getUrl());
        NetHelper.getInstance().requestByXutilsNotCheckResult(context, requestParams, false,
                new NetHelper.ICallBack() {
                    @Override
                    public void onCallBack(String result) {
                        try {
                            Document document = Jsoup.parse(result);
                            LogUtils.d(document);
                            // If the page has no ".p15" element, first is null and the next select
                            // throws; the catch then sends an empty 40, which shows the error
                            // text.
                            Element first = document.select(".p15").first();
                            String topicid = first.select("#topicid").attr("value");
                            String topicid2 = first.select("#topicid2").attr("value");
                            String detail = first.select("h1").text();
                            TopicDetailBean topicDetailBean = new TopicDetailBean();
                            topicDetailBean.setTitle(detail);
                            topicDetailBean.setTopicid(topicid);
                            topicDetailBean.setTopicid2(topicid2);

                            // The title goes to the handler as message 24 before the answer
                            // request starts, so the two requests run one after the other.
                            Message message = Message.obtain();
                            message.what = 24;
                            message.obj = detail;
                            handler.sendMessage(message);
                            requestAnswer(topicDetailBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(40);
                        }
                    }

                    @Override
                    public void onError() {
                        handler.sendEmptyMessage(40);
                    }
                });
    }

    /**
     * Configures the WebView for the non-type-2 path; it must run before loadUrl, because it
     * installs the client whose onPageFinished drives extraction and the "java_obj" bridge that
     * the injected script calls.
     */
    public void initWv(WebView view) {
        view.clearCache(true);
        view.getSettings().setAppCacheEnabled(true);
        WebSettings webSettings = view.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        view.requestFocus();
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        //设置缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setBlockNetworkImage(false);

        // Mixed content mode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        // The client's constructor ignores the view it is given; the client works only through the
        // view passed to each callback.
        view.setWebViewClient(new MainXWalkResourceClientHist(view));
        view.addJavascriptInterface(new InJavaScriptLocalObjHist(), "java_obj");
    }

    public void requestAnswer(TopicDetailBean bean) {
        // Both topic ids from the page are sent as body parameters; the reply is parsed as JSON
        // into AnswerBean.
        RequestParams requestParams = new RequestParams(Constants.QUESTION_SITE + "web/ShowAnswer");
        requestParams.addBodyParameter("topicId", bean.getTopicid());
        requestParams.addBodyParameter("topicid2", bean.getTopicid2());
        NetHelper.getInstance().requestByXutilsNotCheckResult(context, requestParams, false, new NetHelper.ICallBack() {
            @Override
            public void onCallBack(String result) {
                try {
                    AnswerBean answerBean = new Gson().fromJson(result, AnswerBean.class);
                    Message message = Message.obtain();
                    message.what = 40;
                    // If the JSON has no answer, obj is null and the handler shows the error text,
                    // just as it does on a parse failure or onError.
                    message.obj = answerBean.getAnswer();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(40);
                }
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(40);
            }
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_detail;
    }

    /**
     * Share and copy both take the rendered text of htmlTextView, which is empty until a 40
     * message carrying an answer arrives.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                String text = htmlTextView.getText().toString();
                ShareUtils.shareFile(getActivity(), text);
                break;
            case R.id.btnCopy:
                String text1 = htmlTextView.getText().toString();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text1);
                ToastUtils.showShort("已复制到剪切板");
                break;
            case R.id.btnRedress:
                // Confirming does not open the dialog at once: message 120 is sent after 580 ms,
                // and the handler creates or reuses the dialog then.
                MessageDialog.show((AppCompatActivity) getContext(), "提示", "该题答案是否不正确？点击确认进行反馈。", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        if (isFirst) {
                            ToastUtils.showShort("纠错信息已经提交");
                            return false;
                        }
                        Message message = Message.obtain();
                        message.what = 120;
                        handler.sendMessageDelayed(message, 580);
                        return false;
                    }
                });
                break;
            // Toggles the favourite: with no resource 1 row one is saved, otherwise the first
            // matching row is deleted; the event is posted in both cases.
            case R.id.collectLin:
                if (ObjectUtils.isEmpty(bean)) {
                    return;
                }
                List<CollectBean> list = LitePal.where("url = ? and resource = 1", bean.getUrl()).find(CollectBean.class);
                CollectBean collectBean = new CollectBean();
                collectBean.setTitle(bean.getTitle());
                collectBean.setUrl(bean.getUrl());
                collectBean.setDetail(bean.getDetail());
                collectBean.setNumRate(bean.getNumRate());
                collectBean.setMatchingRate(bean.getMatchingRate());
                collectBean.setTimestamp(System.currentTimeMillis());
                collectBean.setResource(1);
                if (ObjectUtils.isEmpty(list)) {
                    collectBean.save();
                    ToastUtils.showShort("收藏成功");
                    collectIv.setImageResource(R.drawable.collect_select);
                } else {
                    ToastUtils.showShort("取消收藏");
                    collectIv.setImageResource(R.drawable.collect_normal);
                    list.get(0).delete();
                }

                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setMessage(Constants.LOAD_DATA_COLLECT);
                EventBus.getDefault().post(messageEvent);
                break;
        }
    }

    /**
     * Syncs the favourite icon with the database; initData calls it after request and addHistory.
     */
    public void isCollect() {
        if (ObjectUtils.isNotEmpty(LitePal.where("url = ? and resource = 1", bean.getUrl()).find(CollectBean.class))) {
            collectIv.setImageResource(R.drawable.collect_select);
        } else {
            collectIv.setImageResource(R.drawable.collect_normal);
        }
    }

    /**
     * Every UI update from the network callbacks and the bridge passes through here; the Handler
     * uses the looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 24 only replaces the title text; it never hides the animation.
            if (msg.what == 24) {
                String detail = (String) msg.obj;
                topicContent.setText(detail);
            } else if (msg.what == 40) {
                // sendEmptyMessage leaves obj null, so every failure path lands in the empty
                // branch below.
                String object = (String) msg.obj;

                // The animation is hidden on success and on failure alike, so any 40 message ends
                // the loading state.
                animationView.setVisibility(View.GONE);
                if (ObjectUtils.isEmpty(object)) {
                    topicAnswer.setVisibility(View.VISIBLE);
                    topicAnswer.setText("答案解析出错，请您换一个");
                } else {
                    htmlTextView.setVisibility(View.VISIBLE);
                    htmlTextView.setHtml(object, new HtmlHttpImageGetter(htmlTextView));


                    // messages without a "topic" entry only carry the answer
                    String topic = msg.getData().getString("topic", "");
                    // Non-greedy and DOTALL, so each tag is removed even when it spans lines;
                    // "<p>1+1=?</p>" becomes "1+1=?", and only that plain text is shown in place
                    // of the title.
                    Pattern p = Pattern.compile("<.+?>", Pattern.DOTALL);
                    String resultString = p.matcher(topic).replaceAll("");
                    if (ObjectUtils.isNotEmpty(resultString)) {
                        html_topic.setHtml(resultString, new HtmlHttpImageGetter(html_topic));
                        html_topic.setVisibility(View.VISIBLE);
                        topicContent.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 104) {
                // With the counter at 5 the page is not reloaded again, and the loading animation
                // stays visible.
                if (reloadWebView == 5) {
                    return;
                }
                reloadWebView++;
                webViewGo.loadUrl(bean.getUrl());
            } else if (msg.what == 120) {
                // The dialog is built once and reused; its callback sets isFirst so that later
                // confirmations are refused.
                if (ObjectUtils.isEmpty(redressDialog)) {
                    redressDialog = new RedressDialog(getActivity(), () -> {
                        isFirst = true;
                    });
                }
                if (!redressDialog.isShowing()) {
                    redressDialog.show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also removes the 1500 ms runnable posted from onPageFinished, because it was posted on
        // this handler; without this it could run script in the WebView destroyed below.
        handler.removeCallbacksAndMessages(null);
        if (ObjectUtils.isNotEmpty(webViewGo)) {
            webViewGo.destroy();
        }
        if (ObjectUtils.isNotEmpty(redressDialog)) {
            redressDialog.dismiss();
        }
    }

    /**
     * Adds no logic of its own apart from blocking non-http URLs and scheduling source extraction
     * after each page finishes.
     */
    class MainXWalkResourceClientHist extends WebViewClient {

        public MainXWalkResourceClientHist(WebView view) {

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                                                String url) {

            // Returning true stops the WebView from navigating to URLs that do not start with
            // "http"; http and https go to the default handling.
            if (url != null) {
                Log.e("open_url_1", url);
                if (!url.startsWith("http")) {
                    return true;
                }
            }


            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Waits 1500 ms after every finished page, reloads included, and then runs script that
            // sends the page's html innerHTML, wrapped in head tags, to showSource.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("lxy", "onPageFinished");
                    view.loadUrl("javascript:window.java_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }, 1500);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d("video_start_check", "check taskUrl=" + url);
            return super.shouldInterceptRequest(view, url);

        }

    }

    /**
     * Instance registered under "java_obj"; its method is called by the script injected in
     * onPageFinished.
     */
    public final class InJavaScriptLocalObjHist {

        @JavascriptInterface
        public void showSource(String html) {
            try {
                if (ObjectUtils.isNotEmpty(html)) {
                    // A page still showing its loading text triggers message 104, and so another
                    // load followed by another extraction, until the reload limit is reached.
                    if (html.contains("正在加载中")) {
                        // This runs on the JavaScript bridge thread; the handler reloads the page
                        // on the main thread.
                        handler.sendEmptyMessage(104);
                        Log.e("lxy", "加载中");
                        return;
                    }
                    Log.e("lxy", "成功");
                    LogUtils.d(html);
                    Document document = Jsoup.parse(html);
                    // Pages with a ".reader-container" element send its inner HTML as the whole
                    // answer, with no topic bundle.
                    Element first = document.select(".reader-container").first();
                    if (ObjectUtils.isNotEmpty(first)) {
                        String screenContent = first.html();
                        Message message = Message.obtain();
                        message.what = 40;
                        message.obj = screenContent;
                        handler.sendMessage(message);
                    } else {
                        // Otherwise the answer is the first ".answer" element and the stem is the
                        // first ".question-stem"; if either is missing, the exception is caught
                        // and an empty 40 is sent.
                        Element answer = document.select(".answer").first();

                        Elements questionStems = document.select(".question-stem");
                        String topicHtml = questionStems.first().html();
                        String answerHtml = answer.html();
                        Message message = Message.obtain();
                        message.what = 40;
                        message.obj = answerHtml;
                        // The stem travels in the message bundle under "topic", apart from obj,
                        // which carries the answer HTML.
                        Bundle bundle = new Bundle();
                        bundle.putString("topic", topicHtml);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(40);
            }
        }
    }

}

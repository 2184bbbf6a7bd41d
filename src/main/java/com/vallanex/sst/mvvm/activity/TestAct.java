/*
 * Hosts a Tencent X5 WebView, configures it and loads one fixed, percent-encoded search URL.
 * onCreate inflates the layout, hands the view to initWebView and only then calls loadUrl, so
 * every setting and both clients are in place before the first request. initWebView reads the
 * OPEN_PC_WEB preference once and uses it to choose the user agent and whether zooming is offered.
 * The inner WebViewClient logs the URLs it sees and refuses string-form navigations whose URL does
 * not begin with "http", keeping them from loading in the view.
 */
package com.vallanex.sst.mvvm.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.sst.R;
import com.vallanex.sst.utils.SPUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.commons.lang3.StringUtils;

public class TestAct extends AppCompatActivity {

    /**
     * Desktop browser user agent, sent only when the OPEN_PC_WEB preference is true.
     */
    private static final String PC_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
        "(KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36";
    /**
     * User agent sent whenever OPEN_PC_WEB is false, including when the preference was never
     * written, because initWebView reads it with a default of false.
     */
    private static final String IPHONE_UA = "Mozilla/5.0 (Windows NT 10; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) "
        + "Chrome/47.0.2526.106 BIDUBrowser/8.7 Safari/537.36";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test);

        // The view is configured before loadUrl further down, so the first request already carries
        // the chosen user agent, cache paths and clients.
        WebView webView = findViewById(R.id.ac_test_wv);
        this.initWebView(webView);

        String newUrl = "https://m.baidu.com/s?ie=utf-8&f=8&wd=%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E6%98%AF_"
            + "%E4%B8%AA%E5%A2%93%E6%9C%AC%E5%87%A0%E4%BD%95%E5%AE%9A%E7%90%86%2C+%E6%98%AF%E4%BA%BA%E7%B1%BB%E6%97"
            + "%A9%E6%9C%9F%E5%8F%91%E7%8E%B0%E5%B9%B6%E8%AF%81%E6%98%8E+%E7%9A%84%E9%87%8D%E8%A6%81%E6%95%B0%E5%AD"
            + "%A6"
            + "%E5%AE%9A%E7%90%86%E4%B9%8B_%2C+%E7%94%A8%E4%BB%A3%E6%95%B0%E6%80%9D%E6%83%B3%E8%A7%A3%E5%86%B3%E5"
            + "%87%A0"
            + "%E4%BD%95%E9%97%AE%E9%A2%98%E7%9A%84%E6%9C%80%E9%87%8D+%E8%A6%81%E7%9A%84%E5%B7%A5%E5%85%B7%E4%B9%8B"
            + "_%2C"
            + "+%E4%B9%9F%E6%98%AF%E6%95%B0%E5%BD%A2%E7%BB%93%E5%90%88%E7%9A%84%E7%BA%BD%E5%B8%A6%E4%B9%8B%E4%B8%80"
            + "%E3%80%82+%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E6%98%AF+%E4%BD%99%E5%BC%A6%E5%AE%9A%E7%90%86%E7%9A"
            + "%84_%E4%B8%AA%E7%89%B9%E4%BE%8B%E3%80%82+%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E7%BA%A6%E6%9C%89400%"
            + "E7%A7%8D%E8%AF%81%E6%98%8E%E6%96%B9%E6%B3%95%EF%BC%8C+%E6%98%AF%E6%95%B0%E5%AD%A6%E5%AE%9A%E7%90%86"
            + "%E4%B8%AD%E8%AF%81%E6%98%8E%E6%96%B9%E6%B3%95%E6%9C%80%E5%A4%9A%E7%9A%84%E5%AE%9A%E7%90%86%E4%B9"
            + "%8B_"
            + "%E3%80%82+%E2%80%9C%E5%8B%BE%E4%B8%89%E8%82%A1%E5%9B%9B%E5%BC%A6+%E4%BA%94%E2%80%9D%E6%98%AF%E5%8B"
            + "%BE%E8%82%A1%E5%AE%9A%E7%90%86%E6%9C%80%E5%9F%BA%E6%9C%AC%E7%9A%84%E5%85%AC%E5%BC%8F%E3%80%82+%E5%8B"
            + "%BE%E8%82%A1%E6%95%B0%E7%BB%84%E7%A8%8B"
            + "a2%2Bb2%3Dc2%20-%E7%99%BE%E5%BA%A6%E4%BD%9C%E6%96%87&si=easylearn.baidu.com&ct=2097152"
            + "&bs=%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E6%98%AF_%E4%B8%AA%E5%A2%93%E6%9C%AC%E5%87%A0%E4%BD%95%E5%AE%9A%E7%90%86%2C+%E6%98%AF%E4%BA%BA%E7%B1%BB%E6%97%A9%E6%9C%9F%E5%8F%91%E7%8E%B0%E5%B9%B6%E8%AF%81%E6%98%8E+%E7%9A%84%E9%87%8D%E8%A6%81%E6%95%B0%E5%AD%A6%E5%AE%9A%E7%90%86%E4%B9%8B_%2C+%E7%94%A8%E4%BB%A3%E6%95%B0%E6%80%9D%E6%83%B3%E8%A7%A3%E5%86%B3%E5%87%A0%E4%BD%95%E9%97%AE%E9%A2%98%E7%9A%84%E6%9C%80%E9%87%8D+%E8%A6%81%E7%9A%84%E5%B7%A5%E5%85%B7%E4%B9%8B_%2C+%E4%B9%9F%E6%98%AF%E6%95%B0%E5%BD%A2%E7%BB%93%E5%90%88%E7%9A%84%E7%BA%BD%E5%B8%A6%E4%B9%8B%E4%B8%80%E3%80%82+%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E6%98%AF+%E4%BD%99%E5%BC%A6%E5%AE%9A%E7%90%86%E7%9A%84_%E4%B8%AA%E7%89%B9%E4%BE%8B%E3%80%82+%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E7%BA%A6%E6%9C%89400%E7%A7%8D%E8%AF%81%E6%98%8E%E6%96%B9%E6%B3%95%EF%BC%8C+%E6%98%AF%E6%95%B0%E5%AD%A6%E5%AE%9A%E7%90%86%E4%B8%AD%E8%AF%81%E6%98%8E%E6%96%B9%E6%B3%95%E6%9C%80%E5%A4%9A%E7%9A%84%E5%AE%9A%E7%90%86%E4%B9%8B_%E3%80%82+%E2%80%9C%E5%8B%BE%E4%B8%89%E8%82%A1%E5%9B%9B%E5%BC%A6+%E4%BA%94%E2%80%9D%E6%98%AF%E5%8B%BE%E8%82%A1%E5%AE%9A%E7%90%86%E6%9C%80%E5%9F%BA%E6%9C%AC%E7%9A%84%E5%85%AC%E5%BC%8F%E3%80%82+%E5%8B%BE%E8%82%A1%E6%95%B0%E7%BB%84%E7%A8%8Ba2%2Bb2%3Dc2";

        // Navigations started from this page are routed through MainXWalkResourceClientHist, set
        // during initWebView.
        webView.loadUrl(newUrl);
    }

    private void initWebView(WebView webView) {
        //清除缓存
        webView.clearCache(true);
        //启用appcache
        webView.getSettings().setAppCacheEnabled(true);
        // The same settings object is returned by both getSettings calls here, so the earlier
        // setAppCacheEnabled and the later calls configure one instance.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Read once per initWebView call; a change to the preference takes effect only when the
        // activity is created again.
        boolean isOpenPC = SPUtils.getData(SPUtils.OPEN_PC_WEB, false);
        webSettings.setUserAgentString(isOpenPC ? PC_UA : IPHONE_UA);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //获取焦点
        webView.requestFocus();
        //开启cookies存储
        CookieManager.getInstance().setAcceptCookie(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置排版算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);
        //支持viewport
        webSettings.setUseWideViewPort(true);
        //设置不允许多开窗口
        webSettings.setSupportMultipleWindows(false);
        //启用appcache
        webSettings.setAppCacheEnabled(true);
        //启用dom存储.这样可以调用被web站点保留的任何JavaScript对象
        webSettings.setDomStorageEnabled(true);
        //打开JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        //设置地理位置启用
        webSettings.setGeolocationEnabled(true);
        //设置缓存的所有应用的最大大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置缓存地址
        webSettings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        //设置数据库路径
        webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        //插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置允许访问网络图片
        webSettings.setBlockNetworkImage(false);
        // Mixed-content mode is applied only on Lollipop and newer. The two calls after this block
        // run last and override earlier values: built-in zoom, set to true above, ends up equal to
        // isOpenPC, so zoom exists only in PC mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //是否允许安卓5.0以后混合https和http
            webSettings.setMixedContentMode(0);
        }
        //设置是否使用WebView提供的手势进行缩放
        webSettings.setBuiltInZoomControls(isOpenPC);
        //是否允许缩放
        webSettings.setSupportZoom(isOpenPC);
        //调用一下setWebViewClient，这样就不会跳转系统。
        webView.setWebViewClient(new MainXWalkResourceClientHist(webView));
        // The title and icon callbacks just defer to the default behaviour, so the title and
        // favicon are not shown anywhere by this activity.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView webView, final String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            // Runs on every progress update and does not call super; StringUtils.isNotBlank keeps
            // a null or blank current URL away from the contains check.
            @Override public void onProgressChanged(WebView webView, int p) {
                String url = webView.getUrl();
                if (StringUtils.isNotBlank(url)) {
                    if (url.contains("youtube")) {
                    }
                }
            }
        });

    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing activity; the
     * constructor ignores the view it receives.
     */
    class MainXWalkResourceClientHist extends WebViewClient {
        public MainXWalkResourceClientHist(WebView view) {
        }

        @Override public void onReceivedError(WebView webView, WebResourceRequest request,
            WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (null != url) {
                Log.e("open_url_1", url);
                if (!url.startsWith("http")) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        /**
         * The request-based overload applies no prefix check or logging of its own and returns the
         * default decision directly.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        /**
         * Logs every resource URL and returns the default response, so no request is replaced or
         * blocked here.
         */
        @Override public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            Log.d("video_start_check", "check taskUrl=" + url);
            return super.shouldInterceptRequest(webView, url);
        }
    }
}

/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. The query string passes the app
 * name as n and the stored feedback_qq value as q. A loading popup is shown before the load starts
 * and dismissed when the page finishes.
 */
package com.vallanex.sst.mvvm.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.base.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public class PriAct extends BaseActivity {
    WebView statementWv;
    BasePopupView loadingPopup;


    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }

    @Override
    public void initEvent() {
        loadingPopup = new XPopup.Builder(this).asLoading();
        ((TextView) findViewById(R.id.title_name_tv)).setText("隐私政策");
        findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());
        statementWv = findViewById(R.id.statement_wv);
        loadingPopup.show();
        WebSettings webSettings = statementWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        statementWv.loadUrl("file:///android_asset/l.html?n=" + getResources().getString(R.string.app_name) + "&q=" + SPUtils.getInstance().getString("feedback_qq", "123456789"));
        // loadUrl returns before the page has loaded, so a client attached right after it still
        // receives onPageFinished and dismisses the popup.
        statementWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingPopup.dismiss();
            }
        });
    }
}

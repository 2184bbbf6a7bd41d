/*
 * Displays a bundled HTML page in a WebView under a title bar whose back arrow finishes the
 * activity.
 */
package com.vallanex.sst.mvvm.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.base.BaseActivity;

/**
 * Shows the user agreement from the assets in the ac_pri layout.
 */
public class StatementAct extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.ac_pri;
    }

    @Override
    public void initEvent() {
        ((TextView) findViewById(R.id.title_name_tv)).setText("用户协议");
        findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());
        WebView statementWv = findViewById(R.id.statement_wv);
        // JavaScript is on for the page's scripts, and a plain WebViewClient keeps link navigation
        // inside this WebView.
        statementWv.getSettings().setJavaScriptEnabled(true);
        statementWv.setWebViewClient(new WebViewClient());
        statementWv.loadUrl("file:///android_asset/statement.html");
    }
}

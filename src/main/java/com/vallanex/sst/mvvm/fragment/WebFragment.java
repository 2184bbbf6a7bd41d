package com.vallanex.sst.mvvm.fragment;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.vallanex.sst.R;
import com.vallanex.sst.databinding.FragmentWebwiewBinding;
import com.vallanex.sst.mvvm.activity.ContentActivity;
import com.vallanex.sst.mvvm.base.BaseFragment;

/**
 * Shows a web page inside ContentActivity and puts the given title in its title bar.
 */
public class WebFragment extends BaseFragment<FragmentWebwiewBinding> {

    public static WebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_webwiew;
    }

    @Override
    public void initData() {
        ((ContentActivity) getActivity()).setTitle(getArguments().getString("title"));
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView instead of an outside browser.
        mBinding.webView.setWebViewClient(new WebViewClient());
        mBinding.webView.loadUrl(getArguments().getString("url"));
    }
}

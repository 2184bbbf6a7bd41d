package com.vallanex.sst.databinding;

import android.view.View;
import android.webkit.WebView;
import androidx.databinding.ViewDataBinding;

/** Views of fragment_webwiew.xml, as the data binding compiler would generate them. */
public abstract class FragmentWebwiewBinding extends ViewDataBinding {
    public final WebView webView;

    protected FragmentWebwiewBinding(Object bindingComponent, View root, int localFieldCount,
            WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }
}

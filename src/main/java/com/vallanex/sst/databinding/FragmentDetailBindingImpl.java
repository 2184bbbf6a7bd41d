/*
 * Binds the detail screen in two steps: the constructor looks up every view once by id under the
 * root, and setFragment later wires the clicks to the fragment.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.fragment.DetailFragment;

public class FragmentDetailBindingImpl extends FragmentDetailBinding {
    public FragmentDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The argument order must match FragmentDetailBinding's constructor. findViewById returns
        // null for an id missing from the layout, so such a view becomes a null field.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.animationView),
                root.findViewById(R.id.btnCopy),
                root.findViewById(R.id.btnRedress),
                root.findViewById(R.id.btnShare),
                root.findViewById(R.id.collectIv),
                root.findViewById(R.id.collectLin),
                root.findViewById(R.id.collectTv),
                root.findViewById(R.id.htmlText),
                root.findViewById(R.id.htmlTopic),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.topicAnswer),
                root.findViewById(R.id.topicContent),
                root.findViewById(R.id.webViewGo));
    }

    @Override
    public void setFragment(DetailFragment fragment) {
        mFragment = fragment;
        // android:onClick="@{fragment::onViewClicked}" on these views
        View.OnClickListener listener = fragment == null ? null : fragment::onViewClicked;
        // All four views share one listener, so fragment.onViewClicked receives the clicked view
        // and must tell the views apart by it. A null fragment sets all four listeners to null.
        btnShare.setOnClickListener(listener);
        btnCopy.setOnClickListener(listener);
        btnRedress.setOnClickListener(listener);
        collectLin.setOnClickListener(listener);
    }
}

/*
 * Maps layout ids such as tv_feedback and tv_privacy_1 onto the camelCase fields. setFragment
 * sends clicks from four of the views to MyFragment.onViewClicked.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.fragment.MyFragment;

public class FragmentMyBindingImpl extends FragmentMyBinding {
    public FragmentMyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.fgZXTv),
                root.findViewById(R.id.nickname),
                root.findViewById(R.id.tv_feedback),
                root.findViewById(R.id.tv_privacy),
                root.findViewById(R.id.tv_privacy_1),
                root.findViewById(R.id.tv_share));
    }

    @Override
    public void setFragment(MyFragment fragment) {
        mFragment = fragment;
        // android:onClick="@{fragment::onViewClicked}" on these views
        View.OnClickListener listener = fragment == null ? null : fragment::onViewClicked;
        // fgZXTv and nickname get no listener. The other four share one, so setFragment(null)
        // removes all four listeners at once.
        tvFeedback.setOnClickListener(listener);
        tvPrivacy.setOnClickListener(listener);
        tvPrivacy1.setOnClickListener(listener);
        tvShare.setOnClickListener(listener);
    }
}

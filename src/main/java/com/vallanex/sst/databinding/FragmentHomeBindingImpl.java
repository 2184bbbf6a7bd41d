/*
 * Finds the five views by id. setFragment routes clicks on layoutLocalMov0 and deleteIV to
 * HomeFragment.onViewClicked.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.fragment.HomeFragment;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {
    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.deleteIV),
                root.findViewById(R.id.editSearch),
                root.findViewById(R.id.ivSearch),
                root.findViewById(R.id.layoutLocalMov0),
                root.findViewById(R.id.layoutLocalMov1));
    }

    @Override
    public void setFragment(HomeFragment fragment) {
        mFragment = fragment;
        // android:onClick="@{fragment::onViewClicked}" on these views
        View.OnClickListener listener = fragment == null ? null : fragment::onViewClicked;
        // Only these two views get the listener; editSearch, ivSearch and layoutLocalMov1 are left
        // untouched here. A null fragment clears both listeners.
        layoutLocalMov0.setOnClickListener(listener);
        deleteIV.setOnClickListener(listener);
    }
}

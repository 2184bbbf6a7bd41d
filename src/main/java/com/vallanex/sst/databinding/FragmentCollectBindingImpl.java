/*
 * Finds magicIndicator and viewPager by id. Its setFragment only stores the fragment and attaches
 * no click listeners, unlike the detail, home and my bindings.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.fragment.CollectFragment;

public class FragmentCollectBindingImpl extends FragmentCollectBinding {
    public FragmentCollectBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.magicIndicator),
                root.findViewById(R.id.viewPager));
    }

    @Override
    public void setFragment(CollectFragment fragment) {
        mFragment = fragment;
    }
}

/*
 * Looks up fragmentLayout and mBottomNavigationView by id in the root view and passes them to
 * ActivityMainBinding's constructor with a local field count of 0.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.fragmentLayout),
                root.findViewById(R.id.mBottomNavigationView));
    }
}

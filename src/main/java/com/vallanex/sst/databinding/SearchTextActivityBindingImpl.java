/*
 * Finds rvSearch and tvEmpty by id under the root and passes them, with zero local fields, to
 * SearchTextActivityBinding.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;

public class SearchTextActivityBindingImpl extends SearchTextActivityBinding {
    public SearchTextActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.rvSearch),
                root.findViewById(R.id.tvEmpty));
    }
}

/*
 * Finds the single webView by id under the root and passes it to FragmentWebwiewBinding with zero
 * local fields.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;

public class FragmentWebwiewBindingImpl extends FragmentWebwiewBinding {
    public FragmentWebwiewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.webView));
    }
}

/*
 * Looks up the six views by id under the root, in constructor order, and passes zero as the local
 * field count. It adds no variables or listeners.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.vallanex.sst.R;

public class FragmentSonStarBindingImpl extends FragmentSonStarBinding {
    public FragmentSonStarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.animationView),
                root.findViewById(R.id.btnClear),
                root.findViewById(R.id.coor),
                root.findViewById(R.id.llContent),
                root.findViewById(R.id.rvTaskList),
                root.findViewById(R.id.tvTiles));
    }
}

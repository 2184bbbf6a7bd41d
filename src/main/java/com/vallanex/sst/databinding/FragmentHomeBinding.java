/*
 * Holds the home screen's editSearch box, the TextViews deleteIV and ivSearch, and the layouts
 * layoutLocalMov0 and layoutLocalMov1, plus a HomeFragment variable. The views are fixed at
 * construction. The fragment is read through getFragment and changed only by setFragment, whose
 * subclass version also wires click listeners.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vallanex.sst.mvvm.fragment.HomeFragment;

/** Views of fragment_home.xml, as the data binding compiler would generate them. */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    public final TextView deleteIV;
    public final EditText editSearch;
    public final TextView ivSearch;
    public final LinearLayout layoutLocalMov0;
    public final LinearLayout layoutLocalMov1;

    protected HomeFragment mFragment;

    /**
     * The two LinearLayout and two TextView parameters are positional, so swapping same-typed
     * arguments still compiles but binds the wrong view.
     */
    protected FragmentHomeBinding(Object bindingComponent, View root, int localFieldCount,
            TextView deleteIV, EditText editSearch, TextView ivSearch, LinearLayout layoutLocalMov0,
            LinearLayout layoutLocalMov1) {
        super(bindingComponent, root, localFieldCount);
        this.deleteIV = deleteIV;
        this.editSearch = editSearch;
        this.ivSearch = ivSearch;
        this.layoutLocalMov0 = layoutLocalMov0;
        this.layoutLocalMov1 = layoutLocalMov1;
    }

    public HomeFragment getFragment() {
        return mFragment;
    }

    public abstract void setFragment(HomeFragment fragment);
}

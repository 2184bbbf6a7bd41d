/*
 * Holds six views: two LinearLayouts, the FloatingActionButton btnClear, the CoordinatorLayout
 * coor, the RecyclerView rvTaskList and the TextView tvTiles. Unlike the other fragment bindings
 * here, it has no fragment variable and no setFragment, so nothing in it attaches click listeners.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Views of fragment_son_star.xml, as the data binding compiler would generate them. */
public abstract class FragmentSonStarBinding extends ViewDataBinding {
    /**
     * Shares its name with the detail screen's Lottie view, but here it is a LinearLayout.
     */
    public final LinearLayout animationView;
    public final FloatingActionButton btnClear;
    public final CoordinatorLayout coor;
    public final LinearLayout llContent;
    public final RecyclerView rvTaskList;
    public final TextView tvTiles;

    /**
     * The parameters are positional, so keep their order in step with the Impl's findViewById
     * calls.
     */
    protected FragmentSonStarBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout animationView, FloatingActionButton btnClear, CoordinatorLayout coor,
            LinearLayout llContent, RecyclerView rvTaskList, TextView tvTiles) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.btnClear = btnClear;
        this.coor = coor;
        this.llContent = llContent;
        this.rvTaskList = rvTaskList;
        this.tvTiles = tvTiles;
    }
}

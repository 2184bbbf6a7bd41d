/*
 * Holds the two views of the main screen as final fields: fragmentLayout, a FrameLayout, and
 * mBottomNavigationView, a BottomNavigationBar. Both are set once in the constructor, so a
 * subclass has to find them and pass them in.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

/** Views of activity_main.xml, as the data binding compiler would generate them. */
public abstract class ActivityMainBinding extends ViewDataBinding {
    public final FrameLayout fragmentLayout;
    public final BottomNavigationBar mBottomNavigationView;

    protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout fragmentLayout, BottomNavigationBar mBottomNavigationView) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentLayout = fragmentLayout;
        this.mBottomNavigationView = mBottomNavigationView;
    }
}

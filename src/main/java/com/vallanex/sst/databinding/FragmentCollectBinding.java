/*
 * Holds the MagicIndicator and QMUIViewPager views together with a CollectFragment variable. The
 * views are final and set in the constructor. The fragment starts as null and changes only through
 * the abstract setFragment. getFragment returns whatever was last set.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.vallanex.sst.mvvm.fragment.CollectFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Views of fragment_collect.xml, as the data binding compiler would generate them. */
public abstract class FragmentCollectBinding extends ViewDataBinding {
    public final MagicIndicator magicIndicator;
    public final QMUIViewPager viewPager;

    protected CollectFragment mFragment;

    protected FragmentCollectBinding(Object bindingComponent, View root, int localFieldCount,
            MagicIndicator magicIndicator, QMUIViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    public CollectFragment getFragment() {
        return mFragment;
    }

    public abstract void setFragment(CollectFragment fragment);
}

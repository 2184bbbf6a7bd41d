/*
 * Holds six TextViews of the My screen and a MyFragment variable. The views are final and bound
 * once in the constructor in parameter order. The fragment stays null until setFragment is called,
 * and getFragment simply returns it.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vallanex.sst.mvvm.fragment.MyFragment;

/** Views of fragment_my.xml, as the data binding compiler would generate them. */
public abstract class FragmentMyBinding extends ViewDataBinding {
    public final TextView fgZXTv;
    public final TextView nickname;
    public final TextView tvFeedback;
    public final TextView tvPrivacy;
    public final TextView tvPrivacy1;
    public final TextView tvShare;

    protected MyFragment mFragment;

    /**
     * All six parameters are TextViews, so the compiler cannot catch two swapped arguments. Keep
     * this order in step with the Impl's findViewById calls.
     */
    protected FragmentMyBinding(Object bindingComponent, View root, int localFieldCount,
            TextView fgZXTv, TextView nickname, TextView tvFeedback, TextView tvPrivacy,
            TextView tvPrivacy1, TextView tvShare) {
        super(bindingComponent, root, localFieldCount);
        this.fgZXTv = fgZXTv;
        this.nickname = nickname;
        this.tvFeedback = tvFeedback;
        this.tvPrivacy = tvPrivacy;
        this.tvPrivacy1 = tvPrivacy1;
        this.tvShare = tvShare;
    }

    public MyFragment getFragment() {
        return mFragment;
    }

    public abstract void setFragment(MyFragment fragment);
}

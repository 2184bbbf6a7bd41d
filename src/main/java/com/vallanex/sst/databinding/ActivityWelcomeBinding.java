/*
 * Keeps the welcome screen's ivLogo ImageView and tvAppName TextView as final fields, assigned
 * once by the constructor. WelcomeActivity's BaseActivity is typed on this class.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/** Views of activity_welcome.xml, as the data binding compiler would generate them. */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
    public final ImageView ivLogo;
    public final TextView tvAppName;

    protected ActivityWelcomeBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivLogo, TextView tvAppName) {
        super(bindingComponent, root, localFieldCount);
        this.ivLogo = ivLogo;
        this.tvAppName = tvAppName;
    }
}

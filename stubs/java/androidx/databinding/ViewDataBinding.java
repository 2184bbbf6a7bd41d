// Stand-in for the data binding runtime library: the base class of the generated bindings.
package androidx.databinding;

import android.view.View;

/** The base of the bindings; the generated subclasses hold the bound layout's views. */
public abstract class ViewDataBinding {
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }
}

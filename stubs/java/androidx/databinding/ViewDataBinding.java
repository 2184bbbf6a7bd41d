// Stand-in for the data binding runtime library: the base class of the generated bindings.
package androidx.databinding;

import android.view.View;

/** Holds a bound layout's root view; the generated subclasses hold its child views. */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}

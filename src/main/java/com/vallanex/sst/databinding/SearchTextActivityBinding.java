/*
 * Keeps the RecyclerView rvSearch and the TextView tvEmpty as final fields, both set once by the
 * constructor. There is no bound variable.
 */
package com.vallanex.sst.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Views of search_text_activity.xml, as the data binding compiler would generate them. */
public abstract class SearchTextActivityBinding extends ViewDataBinding {
    public final RecyclerView rvSearch;
    public final TextView tvEmpty;

    protected SearchTextActivityBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView rvSearch, TextView tvEmpty) {
        super(bindingComponent, root, localFieldCount);
        this.rvSearch = rvSearch;
        this.tvEmpty = tvEmpty;
    }
}

/*
 * Resolves data-binding layouts to their generated binding classes. getDataBinder passes a layout
 * id through INTERNAL_LAYOUT_ID_LOOKUP to a code from 1 to 9, checks that the root view's tag
 * names the same layout, and builds the matching binding. getLayoutId goes the other way, from a
 * tag string to a layout id, through InnerLayoutIdLookup. convertBrIdToString turns BR variable
 * numbers back into names, and collectDependencies adds the base adapters mapper as a dependency.
 */
package com.vallanex.sst;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallanex.sst.databinding.ActivityMainBindingImpl;
import com.vallanex.sst.databinding.ActivityWelcomeBindingImpl;
import com.vallanex.sst.databinding.FragmentCollectBindingImpl;
import com.vallanex.sst.databinding.FragmentDetailBindingImpl;
import com.vallanex.sst.databinding.FragmentHomeBindingImpl;
import com.vallanex.sst.databinding.FragmentMyBindingImpl;
import com.vallanex.sst.databinding.FragmentSonStarBindingImpl;
import com.vallanex.sst.databinding.FragmentWebwiewBindingImpl;
import com.vallanex.sst.databinding.SearchTextActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
     * treats 0 as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_ACTIVITYWELCOME = 2;
    private static final int LAYOUT_FRAGMENTCOLLECT = 3;
    private static final int LAYOUT_FRAGMENTDETAIL = 4;
    private static final int LAYOUT_FRAGMENTHOME = 5;
    private static final int LAYOUT_FRAGMENTMY = 6;
    private static final int LAYOUT_FRAGMENTSONSTAR = 7;
    private static final int LAYOUT_FRAGMENTWEBWIEW = 8;
    private static final int LAYOUT_SEARCHTEXTACTIVITY = 9;
    /**
     * Maps each layout id to its LAYOUT_ code, which getDataBinder switches on.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    /**
     * Holder class: its map is built the first time convertBrIdToString touches it, because a Java
     * class is initialized on first use.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        private InnerBrLookup() {
        }

        static {
            // Keys 0 and 1 are the values of BR._all and BR.fragment, so these names must stay in
            // step with BR.
            sKeys.put(0, "_all");
            sKeys.put(1, "fragment");
        }
    }

    /**
     * Built lazily in the same way, on the first getLayoutId call.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(9);

        private InnerLayoutIdLookup() {
        }

        static {
            // The keys are the exact tag strings that getDataBinder requires on each root view, so
            // the two places must match character for character.
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
            sKeys.put("layout/fragment_collect_0", R.layout.fragment_collect);
            sKeys.put("layout/fragment_detail_0", R.layout.fragment_detail);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
            sKeys.put("layout/fragment_son_star_0", R.layout.fragment_son_star);
            sKeys.put("layout/fragment_webwiew_0", R.layout.fragment_webwiew);
            sKeys.put("layout/search_text_activity_0", R.layout.search_text_activity);
        }
    }

    static {
        // Runs when the class loads, so the table is full before any getDataBinder call.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collect, LAYOUT_FRAGMENTCOLLECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_son_star, LAYOUT_FRAGMENTSONSTAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webwiew, LAYOUT_FRAGMENTWEBWIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_text_activity, LAYOUT_SEARCHTEXTACTIVITY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.fragment_home maps to 5, so the view's tag must be
        // "layout/fragment_home_0" or an IllegalArgumentException follows. A layout id not in the
        // table gives 0, and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root view has no tag cannot be checked, so the call fails
                // instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYMAIN:
                    // Calling equals on the constant string also rejects a tag that is not a
                    // String, without throwing.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYWELCOME:
                    if ("layout/activity_welcome_0".equals(tag)) {
                        return new ActivityWelcomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCOLLECT:
                    if ("layout/fragment_collect_0".equals(tag)) {
                        return new FragmentCollectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_collect is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTDETAIL:
                    if ("layout/fragment_detail_0".equals(tag)) {
                        return new FragmentDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTHOME:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTMY:
                    if ("layout/fragment_my_0".equals(tag)) {
                        return new FragmentMyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTSONSTAR:
                    if ("layout/fragment_son_star_0".equals(tag)) {
                        return new FragmentSonStarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_son_star is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTWEBWIEW:
                    if ("layout/fragment_webwiew_0".equals(tag)) {
                        return new FragmentWebwiewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_webwiew is invalid. Received: " + tag);
                case LAYOUT_SEARCHTEXTACTIVITY:
                    if ("layout/search_text_activity_0".equals(tag)) {
                        return new SearchTextActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for search_text_activity is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Multi-root case: returns null when views is null or empty, the layout is unknown, or the
        // first view carries a tag. A known layout whose first view has no tag throws. No binding
        // is ever built here.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unknown tag gives 0. The lookup inside the condition runs only when the tag is
        // not null.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id other than 0 or 1.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The single dependency is the mapper from the data-binding base adapters library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}

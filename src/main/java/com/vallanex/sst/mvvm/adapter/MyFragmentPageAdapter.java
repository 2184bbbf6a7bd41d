/*
 * Backs a ViewPager with a list of fragments supplied by the caller, each position mapping
 * straight to a list index.
 */
package com.vallanex.sst.mvvm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; only the current page is resumed.
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept by reference; the pager reads getCount and getItem from it, so
        // changes need a notifyDataSetChanged.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}

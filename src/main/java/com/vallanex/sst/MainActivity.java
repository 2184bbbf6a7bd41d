/*
 * Hosts the three main tabs in one container. A BottomNavigationBar with three items drives
 * onTabSelected, which calls the show method for position 0, 1 or 2. Each show method sets the
 * status bar, hides every existing tab fragment, creates and adds its own fragment on first use,
 * then shows it and commits. Fragments are therefore kept and toggled, not replaced. The keys used
 * as fragment tags also save fragment references in onSaveInstanceState and read them back in
 * initEvent, so a recreated activity reuses the restored fragments instead of adding second
 * copies.
 */
package com.vallanex.sst;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.vallanex.sst.databinding.ActivityMainBinding;
import com.vallanex.sst.mvvm.base.BaseActivity;
import com.vallanex.sst.mvvm.fragment.CollectFragment;
import com.vallanex.sst.mvvm.fragment.HomeFragment;
import com.vallanex.sst.mvvm.fragment.MyFragment;
import com.vallanex.sst.utils.StatusBarUtil;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements BottomNavigationBar.OnTabSelectedListener {
    private BottomNavigationBar mBottomNavigationView;
    CollectFragment mCollectFragment;
    HomeFragment mHomeFragment;
    MyFragment mMyFragment;

    @Override
    public int getRootViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initEvent() {
        try {
            // savedInstanceState comes from BaseActivity and is null on first launch. All three
            // fields then stay null, and the show methods create new fragments.
            if (savedInstanceState != null) {
                this.mHomeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mHomeFragment");
                this.mCollectFragment = (CollectFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mCollectFragment");
                // MyFragment is stored under "mMineFragment", the same string used as its tag and
                // its save key, so all three places must change together.
                this.mMyFragment = (MyFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mMineFragment");
            }
        } catch (Exception e) {
            // A failed restore is only printed. Any field not yet assigned stays null, and startup
            // goes on.
            e.printStackTrace();
        }
        this.mBottomNavigationView = this.mBinding.mBottomNavigationView;
        initBottomNavigation(R.color.app_def);
        // Home is shown directly, matching the first selected position 0 that addItem sets.
        showHomeFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isAdded guards each put, since FragmentManager.putFragment rejects a fragment it does
        // not manage. A tab never opened has a null field and is not saved.
        if (this.mHomeFragment != null && this.mHomeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mHomeFragment", this.mHomeFragment);
        }
        if (this.mCollectFragment != null && this.mCollectFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mCollectFragment", this.mCollectFragment);
        }
        if (this.mMyFragment != null && this.mMyFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mMineFragment", this.mMyFragment);
        }
    }

    private void initBottomNavigation(int color) {
        this.mBottomNavigationView.setTabSelectedListener(this);
        this.mBottomNavigationView.setMode(BottomNavigationBar.MODE_FIXED);
        this.mBottomNavigationView.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        addItem(color);
    }

    private void addItem(int color) {
        // Clearing first keeps repeated calls from stacking duplicate items.
        this.mBottomNavigationView.clearAll();
        // The order of the items fixes the positions that onTabSelected switches on: 0 is home, 1
        // is collect and 2 is my.
        this.mBottomNavigationView.addItem(new BottomNavigationItem(R.drawable.m1_t, "首页").setActiveColor(R.color.app_def).setInactiveIconResource(R.drawable.m1)).addItem(new BottomNavigationItem(R.drawable.m2_t, "收藏").setActiveColor(R.color.app_def).setInactiveIconResource(R.drawable.m2)).addItem(new BottomNavigationItem(R.drawable.m3_t, "我的").setActiveColor(R.color.app_def).setInactiveIconResource(R.drawable.m3));
        this.mBottomNavigationView.setFirstSelectedPosition(0);
        this.mBottomNavigationView.initialise();
    }

    public void showHomeFragment() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#F2F2FC"));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding runs before a new fragment is created, so a freshly added fragment is only shown,
        // and any earlier tab ends up hidden.
        hideAllFragment(transaction);
        if (this.mHomeFragment == null) {
            this.mHomeFragment = HomeFragment.getInstance();
            transaction.add(R.id.fragmentLayout, this.mHomeFragment, "mHomeFragment");
        }
        commitShowFragment(transaction, this.mHomeFragment);
    }

    public void showCollectFragment() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (this.mCollectFragment == null) {
            this.mCollectFragment = CollectFragment.getInstance();
            transaction.add(R.id.fragmentLayout, this.mCollectFragment, "mCollectFragment");
        }
        commitShowFragment(transaction, this.mCollectFragment);
    }

    public void showMoreFragment() {
        // Unlike the other two tabs, the My tab gets a translucent status bar instead of a solid
        // color.
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (this.mMyFragment == null) {
            this.mMyFragment = MyFragment.newInstance();
            transaction.add(R.id.fragmentLayout, this.mMyFragment, "mMineFragment");
        }
        commitShowFragment(transaction, this.mMyFragment);
    }

    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        hideFragment(fragmentTransaction, this.mHomeFragment);
        hideFragment(fragmentTransaction, this.mCollectFragment);
        hideFragment(fragmentTransaction, this.mMyFragment);
    }

    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    public void commitShowFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        fragmentTransaction.show(fragment);
        // commit schedules the hides, the optional add and the show as one transaction.
        fragmentTransaction.commit();
    }

    @Override
    public void onTabSelected(int position) {
        // Positions other than 0, 1 and 2 change nothing.
        if (position != 0) {
            if (position == 1) {
                showCollectFragment();
            } else if (position == 2) {
                showMoreFragment();
            }
        } else {
            showHomeFragment();
        }
    }

    /**
     * Selecting the current tab again does nothing, and the visible fragment stays as it is.
     */
    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }
}

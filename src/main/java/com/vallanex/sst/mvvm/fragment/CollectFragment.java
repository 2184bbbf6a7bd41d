/*
 * Builds a two-tab screen that puts a MagicIndicator tab strip above a QMUIViewPager whose pages
 * are CollectSonFragment instances of type 1 and type 2. initData fills taskList and the page
 * list, then builds the navigator, and only after that sets the pager adapter. The navigator's
 * adapter reads taskList for its tab count and titles. Tapping a title moves the pager to that
 * index, and ViewPagerHelper.bind keeps the indicator in step when the user swipes.
 */
package com.vallanex.sst.mvvm.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.vallanex.sst.R;
import com.vallanex.sst.constantsview.ScaleTransitionPagerTitleView;
import com.vallanex.sst.databinding.FragmentCollectBinding;
import com.vallanex.sst.mvvm.adapter.MyFragmentPageAdapter;
import com.vallanex.sst.mvvm.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CollectFragment extends BaseFragment<FragmentCollectBinding> {
    /**
     * The navigator adapter reads this list each time it is asked for a count or a title, so it
     * always sees the list's current contents.
     */
    List<String> taskList = new ArrayList<>();
    MagicIndicator magicIndicator;
    QMUIViewPager viewPager;

    public static CollectFragment getInstance() {
        return new CollectFragment();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initData() {
        mBinding.setFragment(this);
        magicIndicator = mBinding.magicIndicator;
        viewPager = mBinding.viewPager;
        // The tab count comes from taskList.size(), so every title added here needs a matching
        // page below. A rebuilt view starts the list again.
        taskList.clear();
        taskList.add("收藏");
        taskList.add("浏览历史");
        List<Fragment> fragments = new ArrayList<>();
        // Page order must match the title order in taskList, because the indicator and the pager
        // are tied by index: type 1 is tab 0 and type 2 is tab 1.
        fragments.add(CollectSonFragment.getInstance(1));
        fragments.add(CollectSonFragment.getInstance(2));
        MyFragmentPageAdapter pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragments);
        initMagicIndicator();
        viewPager.setAdapter(pageAdapter);
        // With two pages and a limit of 1, the page next to the current one is kept alive, so both
        // child fragments stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    /**
     * 初始化indicator
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode makes the titles share the strip's width evenly instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs rather than a crash.
                return taskList == null ? 0 : taskList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(taskList.get(index));
                colorTransitionPagerTitleView.setTextSize(20f);
                // The normal and selected colors are the same, so color never marks the current
                // tab; only the title view's own transition and the indicator line do.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                // The lambda captures this title's index, so a tap on the second title calls
                // setCurrentItem(1).
                colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 12dp width set below rather than
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                // A radius of 3dp is half the 6dp line height, so both ends of the line are fully
                // rounded.
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}

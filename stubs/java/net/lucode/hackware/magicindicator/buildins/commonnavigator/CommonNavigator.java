// Stand-in for the MagicIndicator library: a row of titles from an adapter with an indicator over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int current;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** In adjust mode the titles share the width equally; set before attaching. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        // Without adjust mode the library puts the titles in a horizontal scroll view that follows
        // the selected title, but this stub's plain row does not scroll, so titles wider than the
        // navigator are cut off.
        LinearLayout row = new LinearLayout(getContext());
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            row.addView((View) title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator instanceof View) addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        settle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (IPagerTitleView title : titles) {
            View v = (View) title;
            View row = (View) v.getParent();
            bounds.add(new Rect(row.getLeft() + v.getLeft(), row.getTop() + v.getTop(), row.getLeft() + v.getRight(), row.getTop() + v.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
    }

    /** Puts every title in its final state: the current one selected, the others not. */
    private void settle() {
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = titles.get(i);
            if (i == current) {
                title.onSelected(i, n);
                title.onEnter(i, n, 1, false);
            } else {
                title.onDeselected(i, n);
                title.onLeave(i, n, 1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int n = titles.size(), next = position + 1;
        boolean leftToRight = position + positionOffset >= lastScroll;
        lastScroll = position + positionOffset;
        if (next >= n) return;
        // The title at position gives way to the next one as the offset grows.
        if (leftToRight) {
            titles.get(position).onLeave(position, n, positionOffset, true);
            titles.get(next).onEnter(next, n, positionOffset, true);
        } else {
            titles.get(next).onLeave(next, n, 1 - positionOffset, false);
            titles.get(position).onEnter(position, n, 1 - positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (indicator != null) indicator.onPageSelected(position);
        // Without a scroll under way (a jump) nothing else will bring the titles to their state.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) settle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE) settle();
    }
}

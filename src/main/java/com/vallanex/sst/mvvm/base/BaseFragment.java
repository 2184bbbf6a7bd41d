/*
 * Base class for data-bound fragments: a subclass supplies its layout id and an initData routine.
 * onCreateView inflates and binds the layout. onViewCreated then registers with the default
 * EventBus when the class carries UserEvent, and runs initData. onDestroy unregisters under the
 * same check. The other helpers cast the host activity to AppCompatActivity or its application to
 * ApplicationMain, and fetch view models scoped to either this fragment or its activity.
 */
package com.vallanex.sst.mvvm.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.vallanex.sst.ApplicationMain;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.base.anno.UserEvent;
import com.vallanex.sst.mvvm.base.model.BaseViewModel;
import com.vallanex.sst.mvvm.base.model.ViewModelFactoryUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {
    public T mBinding;
    private View rootView;
    protected Context context;
    //获取布局
    public abstract int getRootViewId();
    //数据初始化
    public abstract void initData();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set only here, so context stays null until the view is created, and startActivity(Class)
        // relies on it.
        this.context = getActivity();
        rootView = inflater.inflate(getRootViewId(), container, false);
        mBinding = DataBindingUtil.bind(rootView);
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(UserEvent.class))
            EventBus.getDefault().unregister(this);
    }

    public View getRootView() {
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getClass().isAnnotationPresent(UserEvent.class)) {
            // The check avoids a second register when the view is recreated while the fragment
            // lives on, since only onDestroy unregisters.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
        // Runs after binding and registration, so initData can use mBinding and receive events.
        initData();
    }

    /**
     * Tints the toolbar with the theme's primary colour, then installs it as the action bar; the
     * host must be an AppCompatActivity.
     */
    public void setSupportActionBarBackgroup(Toolbar mToolbar) {
        mToolbar.setBackgroundColor(ThemeUtils.getColorById(getActivity(), R.color.theme_color_primary));
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    public ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public ApplicationMain getApp() {
        return (ApplicationMain) getActivity().getApplication();
    }

    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(context, clazz));
    }

    protected void finish() {
        getActivity().finish();
    }

    public <ViewModel extends BaseViewModel> ViewModel getViewModel(Class<ViewModel> clazz) {
        return ViewModelFactoryUtils.getViewModel(this, clazz, null);
    }
    public <ViewModel extends BaseViewModel> ViewModel getActivityViewModel(Class<ViewModel> clazz) {
        return ViewModelFactoryUtils.getViewModel(getActivity(), clazz, null);
    }
    /**
     * Fragment-scoped like the one-argument form, but also passes the refresh layout to the
     * factory.
     */
    public <ViewModel extends BaseViewModel> ViewModel getViewModel(Class<ViewModel> clazz, SmartRefreshLayout refreshLayout) {
        return ViewModelFactoryUtils.getViewModel(this, clazz, refreshLayout);
    }
}

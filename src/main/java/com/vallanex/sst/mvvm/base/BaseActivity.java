package com.vallanex.sst.mvvm.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Sets getRootViewId() as the content through data binding, then calls initEvent(). mBinding is
 * null for a plain layout; such screens use findViewById.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {
    public T mBinding;
    /** The Bundle given to onCreate, null on a fresh start. */
    protected Bundle savedInstanceState;

    //获取布局
    public abstract int getRootViewId();

    //初始化事件
    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        mBinding = DataBindingUtil.setContentView(this, getRootViewId());
        initEvent();
    }
}

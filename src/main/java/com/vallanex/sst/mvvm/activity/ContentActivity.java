/*
 * Hosts one screen fragment in the fragmentContentll container, chosen in onCreate from the
 * launching Intent's KEY_FRAGMENT extra. Fragments can call back into the activity to set the
 * title bar text, switch the status bar to dark icons, or register a listener that takes over the
 * back key. Without that listener, the back key finishes the activity. The home menu item and the
 * OnBack view handler also finish it.
 */
package com.vallanex.sst.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.fragment.DetailFragment;
import com.vallanex.sst.mvvm.fragment.WebFragment;

/**
 * 加载所有的Fragment
 * 通过Fragment的切换来代替Activity的启动
 */
public class ContentActivity extends AppCompatActivity {

    private OnBackPressLinstener mOnBackPressLinstener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);
        swichFragment(getIntent());
    }

    public void setStatusBarDarkMode() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //如果启用沉浸式的话，那么必须设置下面这个属性才可以生效
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setSystemUiVisibility replaces all visibility flags with the light-status-bar flag
        // alone, which gives dark status bar icons over a light background.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void swichFragment(Intent intent) {
        // A missing extra reads as 0. A value that matches no case is only logged in hex, so 255
        // logs as ff, and the container keeps what the layout defines.
        int fragFlag = intent.getIntExtra(Constants.KEY_FRAGMENT, 0);
        // DETAIL_FRAGMENT shows DetailFragment and WEB_FRAGMENT a WebFragment built from KEY_URL
        // and KEY_TITLE. FAQ_FRAGMENT leaves the container as the layout defines it.
        switch (fragFlag) {
            case Constants.DETAIL_FRAGMENT:
                replaceFragment(DetailFragment.getInstance());
                break;
            case Constants.FAQ_FRAGMENT:
                // 不切换Fragment
                break;
            case Constants.WEB_FRAGMENT:
                replaceFragment(WebFragment.newInstance(intent.getStringExtra(Constants.KEY_URL),
                        intent.getStringExtra(Constants.KEY_TITLE)
                ));
                break;
            default:
                LogUtils.d("Not found fragment:" + Integer.toHexString(fragFlag));
        }
    }

    public interface OnBackPressLinstener {
        void onBackPress();
    }

    public void setOnBackPressLinstener(OnBackPressLinstener mOnBackPressLinstener) {
        this.mOnBackPressLinstener = mOnBackPressLinstener;
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(R.id.fragmentContentll, fragment);
    }

    public void replaceFragment(int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in the container. The transaction is not
        // added to the back stack, so the back key never brings back the earlier fragment.
        transaction.replace(id, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // A registered listener takes over the back key entirely: the activity stays open unless
        // the listener closes it.
        if (mOnBackPressLinstener != null) {
            mOnBackPressLinstener.onBackPress();
        } else {
            finish();
        }

    }

    public void OnBack(View v) {
        finish();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the current text stays. The null check on the view
        // lets layouts without tvTitle call this safely.
        if (TextUtils.isEmpty(title)) return;
        TextView titleTv = findViewById(R.id.tvTitle);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the profile tab: it labels the nickname with the app name, offers an account-deletion
 * notice naming a support contact read from preferences, and sends taps on feedback, two statement
 * screens and share to their targets. Taps reach onViewClicked through the binding, which receives
 * this fragment in initData.
 */
package com.vallanex.sst.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sst.R;
import com.vallanex.sst.databinding.FragmentMyBinding;
import com.vallanex.sst.mvvm.activity.HelpFeedBackAct;
import com.vallanex.sst.mvvm.activity.PriAct;
import com.vallanex.sst.mvvm.activity.StatementAct;
import com.vallanex.sst.mvvm.base.BaseFragment;
import com.vallanex.sst.utils.SPUtils;
import com.vallanex.sst.utils.ShareUtils;

public class MyFragment extends BaseFragment<FragmentMyBinding> {
    public MyFragment() {
    }


    /**
     * Attaches an empty argument bundle, so getArguments returns a bundle rather than null.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {
        mBinding.setFragment(this);
        mBinding.nickname.setText(getContext().getString(R.string.app_name));
        mBinding.fgZXTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact comes from the app's own SPUtils under the feedback key, with the
                // literal default when unset; getContext must be an AppCompatActivity for the cast
                // to hold.
                MessageDialog.show((AppCompatActivity) getContext(), "提示", "为保证您的账号注销后数据等服务不受影响，请您联系人工客服QQ:"+SPUtils.getData("feedback_qq","123456789")+" 协助您进行账号数据备份及注销");
            }
        });
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {



            case R.id.tv_feedback:
                ActivityUtils.startActivity(HelpFeedBackAct.class);
                break;

            case R.id.tv_privacy:
                getActivity().startActivity(new Intent(getContext(), StatementAct.class));
                break;
            case R.id.tv_privacy_1:
                getActivity().startActivity(new Intent(getContext(), PriAct.class));
                break;
            case R.id.tv_share:
                // Shares a text message that names the app and includes a download link, through
                // ShareUtils.
                ShareUtils.shareFile(getActivity(),"快来一起使用"+getContext().getString(R.string.app_name)+"app，下载地址(请用浏览器打开下载):\nhttps://downloads.example/sp1.apk");
                break;


        }
    }
}

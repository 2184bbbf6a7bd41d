/*
 * Shows one list of saved CollectBean rows from LitePal whose resource column equals type, newest
 * timestamp first. reload runs the query, switches between the list and an empty-state view, and
 * rebinds the item listeners to the fresh result. A row tap opens ContentActivity with a TextBean
 * copy of the row. A child tap either deletes the row or asks for feedback. After the user
 * confirms, message 120 is posted to the handler, which shows a RedressDialog; the dialog's
 * callback sets isFirst, and from then on a confirmation only shows a toast. The clear button
 * deletes every row of this type, and a LOAD_DATA_COLLECT event reloads the list.
 */
package com.vallanex.sst.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.CollectBean;
import com.vallanex.sst.bean.MessageEvent;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.databinding.FragmentSonStarBinding;
import com.vallanex.sst.dialog.RedressDialog;
import com.vallanex.sst.mvvm.activity.ContentActivity;
import com.vallanex.sst.mvvm.adapter.CollectItemAdapter;
import com.vallanex.sst.mvvm.base.BaseFragment;
import com.vallanex.sst.mvvm.base.anno.UserEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@UserEvent
public class CollectSonFragment extends BaseFragment<FragmentSonStarBinding> {
    RecyclerView rvTaskList;
    LinearLayout animationView, llContent;
    CoordinatorLayout coor;
    CollectItemAdapter collectItemAdapter;
    FloatingActionButton btnClear;
    /**
     * This is only the adapter's starting list; reload hands the adapter each new query result
     * through setNewData and never changes this list.
     */
    List<CollectBean> datas = new ArrayList<>();
    TextView tvTiles;
    /**
     * This is the value matched against the resource column; type 1 also selects the empty-state
     * text for saved items.
     */
    int type;
    RedressDialog redressDialog;
    /**
     * This stays false until the RedressDialog callback runs, which happens at most once per
     * fragment instance.
     */
    boolean isFirst = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 120) {
                // The dialog is created on first use and then reused for later messages.
                if (ObjectUtils.isEmpty(redressDialog)) {
                    redressDialog = new RedressDialog(getActivity(), () -> isFirst = true);
                }
                // This guard keeps a second message from showing a dialog that is already open.
                if (!redressDialog.isShowing()) {
                    redressDialog.show();
                }
            }
        }
    };
    /**
     * The type is stored in the arguments as well as the field, so an instance rebuilt through the
     * no-argument constructor can read it back.
     */
    public CollectSonFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Used by the fragment manager on recreation; initData reads the type back from the arguments.
     */
    public CollectSonFragment() {

    }

    public static CollectSonFragment getInstance(int type) {
        return new CollectSonFragment(type);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_son_star;
    }

    @Override
    public void initData() {
        // When there are no arguments, type stays at its default of 0, and reload then takes the
        // non-1 branch.
        if (getArguments() != null) type = getArguments().getInt("type");
        rvTaskList = mBinding.rvTaskList;
        animationView = mBinding.animationView;
        llContent = mBinding.llContent;
        coor = mBinding.coor;
        btnClear = mBinding.btnClear;
        tvTiles = mBinding.tvTiles;
        collectItemAdapter = new CollectItemAdapter(datas, type);
        //LinearLayoutManager  设置RecyclerView 布局
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(layoutmanager);
        rvTaskList.setAdapter(collectItemAdapter);
        // This has to run after the adapter is created, because reload calls setNewData on it.
        reload();
        btnClear.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示");
            builder.setMessage("是否清除数据?");
            builder.setIcon(R.mipmap.ic_launcher_round);
            //点击对话框以外的区域是否让对话框消失
            builder.setCancelable(true);
            //设置正面按钮
            builder.setPositiveButton("确定", (dialog, which) -> {
                // Rows are deleted one at a time across every timestamp for this type; the reload
                // that follows then shows the empty view.
                List<CollectBean> list = LitePal.where("resource = ?", String.valueOf(type)).find(CollectBean.class);
                for (CollectBean collectBean : list) {
                    collectBean.delete();
                }
                reload();
                dialog.dismiss();
            });
            //设置反面按钮
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            //显示对话框
            builder.show();
        });
    }

    private void reload() {
        // For example, type 2 binds the string "2" to the placeholder, and the rows come back
        // newest first.
        List<CollectBean> list = LitePal.where("resource = ?", String.valueOf(type)).order("timestamp desc").find(CollectBean.class);
        // Both branches use the same visibility rule: a non-empty result shows llContent and hides
        // the empty view, and an empty result does the reverse. Only the text differs.
        if (type == 1) {
            tvTiles.setText("暂时还没有收藏的记录哦");
            if (ObjectUtils.isNotEmpty(list)) {
                llContent.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
            }
        } else {
            tvTiles.setText("暂时还没有浏览历史哦");
            if (ObjectUtils.isNotEmpty(list)) {
                llContent.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
            }
        }
        collectItemAdapter.setNewData(list);
        // Both listeners capture this call's list and index into it by position, so they are
        // registered again on each reload to stay aligned with the rows the adapter shows.
        collectItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            CollectBean bean = list.get(position);
            // Only these six fields are carried over to the detail screen.
            TextBean sstBean = new TextBean();
            sstBean.setNumRate(bean.getNumRate());
            sstBean.setMatchingRate(bean.getMatchingRate());
            sstBean.setUrl(bean.getUrl());
            sstBean.setTitle(bean.getTitle());
            sstBean.setDetail(bean.getDetail());
            sstBean.setRemark(bean.getRemark());
            Intent intent = new Intent(context, ContentActivity.class);
            intent.putExtra(Constants.KEY_FRAGMENT, Constants.DETAIL_FRAGMENT);
            intent.putExtra("bean", sstBean);
            startActivity(intent);
        });
        collectItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CollectBean bean = list.get(position);
            switch (view.getId()) {
                case R.id.tv_collect:
                    // Deleting and then reloading re-queries the table, so the positions the
                    // listeners use match the shortened list.
                    bean.delete();
                    reload();
                    ToastUtils.showShort("已取消");
                    break;
                case R.id.tv_exit_login:
                    // The cast requires the host activity to be an AppCompatActivity.
                    MessageDialog.show((AppCompatActivity) getContext(), "提示", "该题答案是否不正确？点击确认进行反馈。", "确认", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                        if (isFirst) {
                            ToastUtils.showShort("纠错信息已经提交");
                        } else {
                            Message message = Message.obtain();
                            message.what = 120;
                            // The dialog appears 580 ms after the confirm button is pressed,
                            // through handleMessage on the handler's looper.
                            handler.sendMessageDelayed(message, 580);
                        }
                        return false;
                    });
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a feedback dialog still pending, and closes one that is open, so neither outlives
        // the fragment.
        handler.removeCallbacksAndMessages(null);
        if (ObjectUtils.isNotEmpty(redressDialog)) {
            redressDialog.dismiss();
        }
    }

    /**
     * Events are delivered on the main thread, so reload can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // ObjectUtils.equals compares the two values without failing when the message is null.
        if (ObjectUtils.equals(event.getMessage(), Constants.LOAD_DATA_COLLECT)) {
            reload();
        }
    }
}

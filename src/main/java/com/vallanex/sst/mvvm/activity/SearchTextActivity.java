/*
 * Shows the server's search results for one piece of text and lets the user act on each row.
 * startAct puts the text in the intent; BaseActivity's onCreate sets the layout and calls
 * initEvent, which wires the list and its clicks and then runs search once. The search callback
 * refills datas, the list the adapter shares, and switches between the list and the empty view.
 * Collecting writes a CollectBean to LitePal and posts an EventBus message so other screens
 * reload; reporting goes through one RedressDialog kept for the activity's lifetime.
 */
package com.vallanex.sst.mvvm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.CollectBean;
import com.vallanex.sst.bean.MessageEvent;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.databinding.SearchTextActivityBinding;
import com.vallanex.sst.dialog.RedressDialog;
import com.vallanex.sst.mvvm.adapter.TextItemAdapter;
import com.vallanex.sst.mvvm.base.BaseActivity;
import com.vallanex.sst.utils.DataParseTools;
import com.vallanex.sst.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.xutils.http.RequestParams;

/**
 * Sends the text under Constants.SEARCH_CONTENT to the server's search and lists the matching
 * questions. Rows open the answer, and can be collected or reported as wrong.
 */
public class SearchTextActivity extends BaseActivity<SearchTextActivityBinding> {
    /**
     * The adapter holds this same list instance, so search() changes it in place and then
     * notifies, and the click handlers index it by position.
     */
    List<TextBean> datas = new ArrayList<>();
    TextItemAdapter adapter;
    RedressDialog redressDialog;
    /** Set by the RedressDialog callback; later reports only show a toast. */
    boolean isFirst = false;

    /**
     * A non-Activity context such as an Application needs FLAG_ACTIVITY_NEW_TASK or startActivity
     * throws; an Activity context starts the screen in its own task.
     */
    public static void startAct(Context context, String text) {
        Intent intent = new Intent(context, SearchTextActivity.class);
        intent.putExtra(Constants.SEARCH_CONTENT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getRootViewId() {
        return R.layout.search_text_activity;
    }

    @Override
    public void initEvent() {
        ((TextView) findViewById(R.id.title_name_tv)).setText("搜索结果");
        findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());
        adapter = new TextItemAdapter(datas);
        mBinding.rvSearch.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvSearch.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra(Constants.KEY_FRAGMENT, Constants.DETAIL_FRAGMENT);
            intent.putExtra("bean", datas.get(position));
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tv_collect) {
                collect(datas.get(position));
            } else if (view.getId() == R.id.tv_redress) {
                // Once the dialog's callback has fired, every later report tap on any row only
                // toasts; nothing resets the flag while this activity lives.
                if (isFirst) {
                    ToastUtils.showShort("纠错信息已经提交");
                    return;
                }
                // The dialog is built once and reused, and the isShowing check stops a second tap
                // from showing it twice.
                if (redressDialog == null) {
                    redressDialog = new RedressDialog(this, () -> isFirst = true);
                }
                if (!redressDialog.isShowing()) {
                    redressDialog.show();
                }
            }
        });
        // A missing extra reaches search() as null and is sent as an empty string.
        search(getIntent().getStringExtra(Constants.SEARCH_CONTENT));
    }

    private void search(String text) {
        RequestParams params = NetHelper.getInstance().getXParams(Constants.APP_SERVER + "search");
        params.addBodyParameter("text", text == null ? "" : text);
        NetHelper.getInstance().requestByXutilsNotCheckResult(this, params, false, new NetHelper.ICallBack() {
            @Override
            public void onCallBack(String result) {
                // The TypeToken keeps the generic List<TextBean> type, which a plain class literal
                // would lose, so getData() holds TextBean objects.
                Result<List<TextBean>> r = DataParseTools.gson.fromJson(result, new TypeToken<Result<List<TextBean>>>() {}.getType());
                datas.clear();
                // Rows are added only for code 200 with a non-empty list; any other code leaves
                // datas empty and the screen falls to its empty state. Example: code 500 with msg
                // "x" clears the list and shows "x" in tvEmpty.
                if (r.getCode() == 200 && ObjectUtils.isNotEmpty(r.getData())) {
                    datas.addAll(r.getData());
                }
                adapter.notifyDataSetChanged();
                boolean empty = datas.isEmpty();
                mBinding.rvSearch.setVisibility(empty ? View.GONE : View.VISIBLE);
                mBinding.tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                // Without a server msg, tvEmpty keeps the text it already had.
                if (empty && ObjectUtils.isNotEmpty(r.getMsg())) {
                    mBinding.tvEmpty.setText(r.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /** Adds the row to the collections (resource 1) unless it is already there. */
    private void collect(TextBean bean) {
        // A duplicate is matched by url among resource 1 rows only, so the same url under another
        // resource does not count.
        if (ObjectUtils.isEmpty(LitePal.where("url = ? and resource = 1", bean.getUrl()).find(CollectBean.class))) {
            CollectBean collectBean = new CollectBean();
            collectBean.setTitle(bean.getTitle());
            collectBean.setUrl(bean.getUrl());
            collectBean.setDetail(bean.getDetail());
            collectBean.setNumRate(bean.getNumRate());
            collectBean.setMatchingRate(bean.getMatchingRate());
            collectBean.setTimestamp(System.currentTimeMillis());
            collectBean.setResource(1);
            collectBean.save();
            ToastUtils.showShort("收藏成功");
        } else {
            ToastUtils.showShort("已收藏");
        }
        // The reload event is posted in both branches, whether or not a row was added.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessage(Constants.LOAD_DATA_COLLECT);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving this activity.
        if (redressDialog != null) {
            redressDialog.dismiss();
        }
    }
}

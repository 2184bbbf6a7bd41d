/*
 * Binds each CollectBean into a collect_item row, showing its title and matching rate and
 * labelling the action button from the type given to the constructor; clicks on tv_collect and
 * tv_exit_login go to the adapter's child-click callback.
 */
package com.vallanex.sst.mvvm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.CollectBean;

import java.util.List;

public class CollectItemAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {
    List<CollectBean> datas;
    private int mType;

    public CollectItemAdapter(List<CollectBean> data,int type) {
        super(R.layout.collect_item, data);
        this.datas = data;
        this.mType = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CollectBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvRate, item.getMatchingRate());
        // Type 1 gives the un-favourite label; any other value gives the delete-record label.
        if(mType==1){
            helper.setText(R.id.tv_collect, "取消收藏");
        }else {
            helper.setText(R.id.tv_collect, "删除记录");
        }
        helper.addOnClickListener(R.id.tv_collect);
        helper.addOnClickListener(R.id.tv_exit_login);
    }
}

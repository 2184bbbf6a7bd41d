/*
 * Binds each TextBean into a text_item row, showing its title and its matching rate behind a
 * similarity label, and routes tv_collect and tv_redress clicks to the adapter's child-click
 * callback.
 */
package com.vallanex.sst.mvvm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.TextBean;

import java.util.List;

public class TextItemAdapter extends BaseQuickAdapter<TextBean, BaseViewHolder> {

    public TextItemAdapter(List<TextBean> data) {
        super(R.layout.text_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TextBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvRate, "相似度："+item.getMatchingRate());
        helper.addOnClickListener(R.id.tv_collect);
        helper.addOnClickListener(R.id.tv_redress);
    }

    /**
     * The id is just the row position, so it follows the slot, not the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

/*
 * Renders a sectioned list of SortSection entries. Header rows use item_sort_header and show the
 * section's header text. Other rows use item_sort and show the entry's title and image. The list
 * starts empty (null data) until SortFragment calls setNewData.
 */
package com.seldafen.haitao.tab.category.sort;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.category.model.SortSection;

/**
 * class desc：左侧分类 - 一级分类 - 分类adapter
 */
public class SortAdapter extends BaseSectionQuickAdapter<SortSection, BaseViewHolder> {

    public SortAdapter() {
        super(R.layout.item_sort, R.layout.item_sort_header, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortSection item) {
        helper.setText(R.id.tv_name, item.t.getTitle());
        HttpUtil.getImage(item.t.getImageUrl(), helper.getView(R.id.iv_img),0);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SortSection item) {
        helper.setText(R.id.tv_title, item.header);
    }
}

/*
 * Binds a sectioned category list: header rows show the section title, and item rows show the
 * entry's title styled by its selected flag.
 */
package com.seldafen.haitao.tab.category.list.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.category.model.SortSection;

public class CategoryAdapter extends BaseSectionQuickAdapter<SortSection, BaseViewHolder> {

  public CategoryAdapter() {
    // Passes no initial data, so rows are supplied later.
    super(R.layout.item_category, R.layout.item_category_header, null);
  }

  @Override
  protected void convert(BaseViewHolder helper, SortSection item) {
    // Selected entries get teal text on category_text_bg2 and others dark grey on
    // category_text_bg1, so rebinding after a toggle updates the look.
    helper.setText(R.id.tv_name, item.t.getTitle())
        .setTextColor(R.id.tv_name, Color.parseColor(item.t.isSelected() ? "#FF27c3dc" : "#FF333333"))
        .setBackgroundRes(R.id.tv_name, item.t.isSelected() ? R.drawable.category_text_bg2 : R.drawable.category_text_bg1);
  }

  @Override
  protected void convertHead(BaseViewHolder helper, SortSection item) {
    helper.setText(R.id.tv_title, item.header);
  }
}

/*
 * Binds a filter panel with four row types. Headers show a title, and content rows are styled by
 * their selected flag. Edit rows write what is typed back into their FilterEntity, and empty rows
 * get no binding.
 */
package com.seldafen.haitao.tab.category.list.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.MyTextWatcher;
import com.seldafen.haitao.tab.category.model.FilterEntity;

import java.util.List;

public class FilterAdapter extends BaseMultiItemQuickAdapter<FilterEntity, BaseViewHolder> {

  public FilterAdapter(List<FilterEntity> data) {
    super(data);
    // item types: 1 header, 2 content, 3 edit, 0 empty
    addItemType(1, R.layout.item_filter_header);
    addItemType(2, R.layout.item_filter_content);
    addItemType(3, R.layout.item_filter_edit);
    // Type 0 has no case in convert, so these rows show the layout unchanged.
    addItemType(0, R.layout.item_home_empty);
  }

  @Override
  protected void convert(BaseViewHolder helper, FilterEntity item) {
    switch (item.getItemType()) {
      case 1:
        helper.setText(R.id.tv_title, item.getDescr());
        break;
      case 3:
        // A recycled EditText keeps the watcher of the row it last showed in a tag. Removing that
        // watcher before setText stops it from copying this row's text into the previous item. The
        // new watcher is added only after setText, so filling the field does not rewrite the
        // value.
        EditText et = helper.getView(R.id.et_content);
        Object oldWatcher = et.getTag(R.id.et_content);
        if (oldWatcher instanceof TextWatcher) {
          et.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        et.setText(item.getValue());
        et.setHint(item.getDescr());

        TextWatcher watcher = new MyTextWatcher() {
          @Override
          public void afterTextChanged(Editable s) {
            // The value is stored trimmed, so "  red " becomes "red" while the field still shows
            // the spaces.
            item.setValue(s.toString().trim());
          }
        };
        et.addTextChangedListener(watcher);
        et.setTag(R.id.et_content, watcher);
        break;
      case 2:
        helper.setText(R.id.tv_content, item.getDescr())
            .setTextColor(R.id.tv_content, Color.parseColor(item.isSelected() ? "#FF27c3dc" : "#FF333333"))
            .setBackgroundRes(R.id.tv_content, item.isSelected() ? R.drawable.category_text_bg2 : R.drawable.category_text_bg1);
        break;
    }
  }
}

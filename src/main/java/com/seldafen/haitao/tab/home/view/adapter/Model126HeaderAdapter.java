/*
 * Shows each header entity as a Glide-loaded icon plus a name line, using the BaseQuickAdapter
 * single-layout binding.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class Model126HeaderAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {
    public Model126HeaderAdapter() {
        super(R.layout.home_coupon_header_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MHomeItemEntity item) {
        Glide.with(mContext).load(item.getImage()).into((ImageView) baseViewHolder.getView(R.id.icon));
        // The name is hidden when Utils.isNull reports the item; otherwise it is made visible and
        // set to the item's title.
        if (Utils.isNull(item)) {
            baseViewHolder.setVisible(R.id.tv_name, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_name, true);
            baseViewHolder.setText(R.id.tv_name, item.getTitle());
        }
    }
}

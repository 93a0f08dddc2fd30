/*
 * Binds each entity to a row with a title, a subtitle, a Glide-loaded image and a divider. The
 * subtitle is colored from the entity's background value.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

/**
 * 首页商城列表布局
 */

public class Model127Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public Model127Adapter() {
        super(R.layout.model_127_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MHomeItemEntity item) {


        helper.setText(R.id.tv_title, Utils.getString(item.getTitle()));
        helper.setText(R.id.tv_subtitle, Utils.getString(item.getSubtitle()));
        String color = item.getBackground();
        if (!Utils.isNull(color)) {
            // A value without '#' gets one prefixed, e.g. "FF6600" becomes "#FF6600".
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            if (!color.contains("#")) {
                color = "#" + item.getBackground();
            }
            helper.setTextColor(R.id.tv_subtitle, Color.parseColor(color));
        }
        // The divider is hidden only for the holder at adapter position 1; every other row shows
        // it.
        if (helper.getAdapterPosition() == 1) {
            helper.setGone(R.id.view_line, true);
        } else {
            helper.setGone(R.id.view_line, false);
        }
        Glide.with(mContext).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.img));
    }

}

/*
 * Binds one dynamic-module card. It loads a main image and a small image, sets the title and
 * subtitle, and may recolour the subtitle from the item's background value. It also shows or hides
 * a corner badge that can have a rounded coloured background.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class Model115Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public Model115Adapter() {
        super(R.layout.home_dynamic_moudle_item_view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MHomeItemEntity itemEntity) {

        //主图
        Glide.with(AppGlobal.getAppContext()).load(itemEntity.getImageUrl()).error(R.mipmap.ic_default).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) baseViewHolder.getView(R.id.img_1));
        //小图
        Glide.with(AppGlobal.getAppContext())
                .load(itemEntity.getSubImageUrl())
                .error(R.mipmap.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) baseViewHolder.getView(R.id.img_2));
        //图片描述
        baseViewHolder.setText(R.id.tv_name, Utils.getString(itemEntity.getTitle()));
        //图片描述2
        baseViewHolder.setText(R.id.tv_subtitle, Utils.getString(itemEntity.getSubtitle()));
        //角标
        TextView tv_discount = baseViewHolder.getView(R.id.tv_discount);
        // The background value colours the subtitle text, and "#" is added if it is missing. For
        // example, "FF5500" becomes "#FF5500". An unparseable value makes Color.parseColor throw.
        String backGround = itemEntity.getBackground();
        if (!Utils.isNull(backGround)) {
            baseViewHolder.setTextColor(R.id.tv_subtitle, Color.parseColor(backGround.contains("#") ? backGround : "#" + itemEntity.getBackground()));
        }
        // Visibility is set in both branches because holders are reused for different items.
        if (!Utils.isNull(itemEntity.getCornerMark())) {
            tv_discount.setVisibility(View.VISIBLE);
            tv_discount.setText(itemEntity.getCornerMark());
            String cornerMarkColor = itemEntity.getCornerMarkColor();
            // Without a badge colour, the badge keeps whatever background it already has. When a
            // colour is given, a 2f-radius rounded shape is used, with the same "#" rule.
            if (!Utils.isNull(cornerMarkColor)) {
                tv_discount.setBackground(AppConfig.getRoundShape(2f, Color.parseColor(cornerMarkColor.contains("#") ? cornerMarkColor : "#" + itemEntity.getCornerMarkColor())));
            }
        } else {
            tv_discount.setVisibility(View.GONE);
        }


    }
}

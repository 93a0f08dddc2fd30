/*
 * Binds one item of a horizontally laid out row. Each cell's width is set to a third of
 * AppConfig.getWidth(). The title and subtitle are written into the name and discount text views,
 * and the image is loaded with Glide.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class Model114Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public Model114Adapter() {
        super(R.layout.home_brand_sale_item_view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MHomeItemEntity itemEntity) {
        View itemView = baseViewHolder.itemView;
        // This changes the inflated layout's params directly on every bind. The value is integer
        // division, so 1080 gives 360.
        itemView.getLayoutParams().width = AppConfig.getWidth() / 3;
        //名称
        baseViewHolder.setText(R.id.tv_name, Utils.getString(itemEntity.getTitle()));
        //折扣
        baseViewHolder.setText(R.id.tv_sale, Utils.getString(itemEntity.getSubtitle()));
        //显示图片
        Glide.with(mContext).load(itemEntity.getImageUrl())
                .error(R.mipmap.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) baseViewHolder.getView(R.id.iv_img));


    }
}

/*
 * Binds each PostGoodsModule into the item_square_goods layout as a discount label, a price line
 * and a Glide-loaded product image that is sized to a third of the available width minus margins
 * and a fixed 95dp height.
 */
package com.seldafen.haitao.tab.topic.square;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.topic.bean.PostGoodsModule;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.Utils;

public class GoodsChildAdapter extends BaseQuickAdapter<PostGoodsModule, BaseViewHolder> {

    public GoodsChildAdapter(int layoutId) {
        super(R.layout.item_square_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostGoodsModule item) {
        ImageView imageView = helper.getView(R.id.image);
        // Clears whatever image a recycled holder still shows before the new load starts.
        imageView.setImageResource(0);
        helper.setText(R.id.tv_discount, Utils.getString(item.getMark()));
        helper.setText(R.id.tv_price, Utils.getString(item.getSubTitle()));
        // The label background is drawn only when a mark exists, so an item without one shows no
        // empty background box.
        if (Utils.isNull(item.getMark())) {
            helper.getView(R.id.tv_discount).setBackgroundResource(0);
        } else {
            helper.getView(R.id.tv_discount).setBackgroundResource(R.drawable.shape_white_alpha_bg);
        }
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.image).getLayoutParams();
        // Integer division: if AppConfig.getWidth() gives 1080 and dp2px(36) gives 108, each cell
        // is (1080 - 108) / 3 = 324 pixels wide.
        int wi = (AppConfig.getWidth() - AppConfig.dp2px(36)) / 3;
        layoutParams.width = wi;
        layoutParams.height = DisplayUtils.dp2px(helper.itemView.getContext(), 95);
        Glide.with(helper.itemView.getContext()).load(item.getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                .into(imageView);
    }
}

/*
 * Binds plain image URL strings into item_square_image cells sized a third of the width minus
 * margins by 104dp tall, loading each with Glide without disk caching and with the default image
 * as placeholder and error.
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
import com.seldafen.haitao.util.DisplayUtils;

public class ImageThreeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageThreeAdapter(int layoutId) {
        super(R.layout.item_square_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.image).getLayoutParams();
        int wi = (AppConfig.getWidth() - AppConfig.dp2px(36)) / 3;
        layoutParams.width = wi;
        layoutParams.height = DisplayUtils.dp2px(mContext, 104);
        // With DiskCacheStrategy.NONE every bind fetches from the source again; the old image is
        // not cleared here, but the placeholder replaces it as soon as the load starts.
        Glide.with(mContext).load(item)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                .into(imageView);
    }
}

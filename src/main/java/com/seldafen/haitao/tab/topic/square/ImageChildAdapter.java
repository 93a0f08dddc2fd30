/*
 * Binds ImageBean items into image cells whose size depends on the bean's type: type 1 wraps its
 * content, type 2 is a square at half the width, and every other type is a square at a third.
 * Beans that are not marked to show keep their slot but are made invisible. Each bind clears the
 * previous image and rewrites the item view's layout params, because holders are recycled between
 * beans of different types.
 */
package com.seldafen.haitao.tab.topic.square;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;

public class ImageChildAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public ImageChildAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean baseBean) {
        ImageView imageView = helper.getView(R.id.image);
        imageView.setImageResource(0);
        // INVISIBLE rather than GONE keeps the cell's space, so hidden beans do not shift their
        // neighbours.
        helper.itemView.setVisibility(baseBean.isShow() ? View.VISIBLE : View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Type 1 wraps its content. There is no placeholder or error image,
        // so a failed load stays blank after the clear above.
        if (baseBean.getType() == 1) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving bitmap
            // memory but dropping alpha.
            Glide.with(imageView.getContext()).load(baseBean.getImage()).asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565).into(new BitmapImageViewTarget(imageView));
        } else if (baseBean.getType() == 2) {
            // If the width is 1080 and dp2px(31) gives 93, the square side is (1080 - 93) / 2 =
            // 493 pixels after integer truncation.
            int wi = (AppConfig.getWidth() - AppConfig.dp2px(31)) / 2;
            layoutParams.width = wi;
            layoutParams.height = wi;
            Glide.with(helper.itemView.getContext()).load(baseBean.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                    .into(imageView);
        } else {
            // Same third-of-width formula as the goods cells, but the height equals the width, and
            // no placeholder or error image is set.
            int wi = (AppConfig.getWidth() - AppConfig.dp2px(36)) / 3;
            layoutParams.width = wi;
            layoutParams.height = wi;
            Glide.with(helper.itemView.getContext()).load(baseBean.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }
}

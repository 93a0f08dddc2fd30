/*
 * Binds GrowGrassEntity.DataBean items into a layout chosen by the caller. Each row shows a title,
 * an introduction, an optional picture-count badge, a user icon and a main image. When the adapter
 * holds more than one item, each row gets a fixed width narrower than the screen. A static helper
 * measures any view without size limits and returns one of its dimensions.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.GrowGrassEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.Utils;

public class GrowGrassAdapter extends BaseQuickAdapter<GrowGrassEntity.DataBean, BaseViewHolder> {

    public GrowGrassAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns 0 for a null view. Otherwise it measures with UNSPECIFIED specs in both directions
     * and returns the measured height when isHorizontal is true, or the measured width when false.
     * The width and height specs are equal, so passing them swapped in the else branch gives the
     * same result.
     */
    public static int getViewHeight(View view, boolean isHorizontal) {
        int result = 0;
        if (view == null) {
            return result;
        }
        if (isHorizontal) { //水平方向
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            result = view.getMeasuredHeight();
        } else {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(h, w);
            result = view.getMeasuredWidth();
        }
        return result;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowGrassEntity.DataBean item) {
        // Only set when the adapter reports more than one item. The width is screen width − 100dp:
        // on a 1080px screen at density 3 that is 1080 − 300 = 780px, with wrapped height. With
        // one item, the layout's own width is kept.
        if (getItemCount() > 1) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(helper.itemView.getContext()) - DisplayUtils.dp2px(helper.itemView.getContext(), 100), LinearLayout.LayoutParams.WRAP_CONTENT);
            helper.itemView.setLayoutParams(ll);
        }
        helper.setText(R.id.tv_user_name, Utils.getString(item.getTitle()));
        helper.setText(R.id.tv_content, Utils.getString(item.getIntroduction()));
        // A non-empty mark shows the badge, with the mark followed by a fixed suffix on a black
        // rounded background. An empty mark hides the badge as gone. Visibility is set on both
        // paths so recycled rows do not keep an old badge.
        if (!Utils.isNull(item.getMark())) {
            helper.getView(R.id.tv_pic_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_pic_num, item.getMark() + "张");
            helper.getView(R.id.tv_pic_num).setBackground(AppConfig.getRoundShape(9, Color.BLACK));
        } else {
            helper.getView(R.id.tv_pic_num).setVisibility(View.GONE);
        }
        // The user icon and the main image are loaded on every bind, each through HttpUtil with
        // the same trailing argument 0.
        HttpUtil.getImage(item.getIcon(), helper.getView(R.id.iv_user_pic), 0);
        HttpUtil.getImage(item.getImage(), helper.getView(R.id.image), 0);
    }

}

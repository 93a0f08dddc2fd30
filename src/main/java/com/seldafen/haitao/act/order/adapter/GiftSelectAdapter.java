/*
 * Renders a gift-choice list that mixes title rows and gift rows, each gift belonging to a title.
 * A title's show flag drives both row types. When the flag is false they collapse to zero height,
 * so a hidden group takes no space while staying in the data. Gift rows look up their parent title
 * to set their height, texts and select icon, and load the product image. They also expose a
 * change button whose click goes to the adapter's child click listener.
 */
package com.seldafen.haitao.act.order.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.GiftTitleEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.golbalmarket.model.GiftChildProducts;
import com.seldafen.haitao.util.Utils;

public class GiftSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type codes that items return from getItemType to pick a layout.
     */
    public static final int GIFT_TITLE = 1;
    public static final int GIFT_LIST = 2;

    public GiftSelectAdapter() {
        // Starts with no data. Items are supplied later through the base adapter.
        super(null);
        addItemType(GIFT_TITLE, R.layout.confirm_gift_title);
        addItemType(GIFT_LIST, R.layout.confirm_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case GIFT_TITLE:
                GiftTitleEntity titleEntity = (GiftTitleEntity) item;
                // The title row is 45 dp when its group is shown, otherwise 0, which hides the
                // row.
                helper.itemView.getLayoutParams().height = AppConfig.dp2px(titleEntity.isShowButton() ? 45f : 0f);
                helper.setText(R.id.tv_gift_title, Utils.getString(titleEntity.getTitle()));
                helper.getView(R.id.tv_gift_tag).setBackground(AppConfig.getRoundRimShape(3f, 0xffec6d6d));
                break;
            case GIFT_LIST:
                GiftChildProducts childProducts = (GiftChildProducts) item;
                // Height, texts and select-icon visibility are set only when a parent title is
                // found.
                GiftTitleEntity parent = (GiftTitleEntity) getItem(getParentPosition(item));
                if (parent != null) {
                    // A gift row is 118 dp in a shown group and 0 otherwise.
                    helper.itemView.getLayoutParams().height = AppConfig.dp2px(parent != null && parent.isShowButton() ? 118f : 0f);
                    // The select icon's visibility depends on whether the parent's choose count is
                    // above zero.
                    helper.setGone(R.id.iv_select, parent != null && parent.getChooseCount() > 0)
                            .setText(R.id.tv_gift_desc, childProducts.getProductTitle())
                            .setText(R.id.tv_gift_weight, mContext.getString(R.string.STR_SHOPING_CART_03_03, childProducts.getProductKgWeight(), childProducts.getProductWeightType()));
                }
                HttpUtil.getImage(Utils.getString(childProducts.getProductImage()), helper.getView(R.id.iv_logo), -1);
                helper.getView(R.id.tv_gift_tag1).setBackground(AppConfig.getRoundRimShape(3f, 0xff999999));
                View view = helper.getView(R.id.tv_change_gift);
                // Only rows whose change button is shown register its click.
                if (childProducts.isShowButton()) {
                    view.setVisibility(View.VISIBLE);
                    view.setBackground(AppConfig.getRoundShape(3f, 0xFFFF7171));
                    helper.addOnClickListener(R.id.tv_change_gift);
                }else{
                    view.setVisibility(View.GONE);
                }
                // Status 1 shows the checked icon, and any other status shows the unchecked one.
                if (childProducts.getProductStatus() == 1) {
                    helper.setImageResource(R.id.iv_select, R.drawable.ic_check2);
                } else {
                    helper.setImageResource(R.id.iv_select, R.drawable.ic_check1);
                }
                break;
        }
    }
}

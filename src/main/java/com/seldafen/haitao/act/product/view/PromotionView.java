package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldafen.haitao.act.product.model.entity.PromotionEntity;

import java.util.List;

/**
 * 促销信息：one PromotionChildView row per promotion. On the product page each row opens its
 * promotion; in the SKU popup the rows only inform.
 */
public class PromotionView extends LinearLayout {

    public PromotionView(Context context) {
        this(context, null);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateData(List<PromotionEntity> promotions) {
        updateData(promotions, false);
    }

    /**
     * inSkuPopup: rows without arrows that can't be tapped. An empty or null list hides the view.
     */
    public void updateData(List<PromotionEntity> promotions, boolean inSkuPopup) {
        removeAllViews();
        if (promotions == null || promotions.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (PromotionEntity promotion : promotions) {
            PromotionChildView child = new PromotionChildView(getContext());
            child.setData(promotion, !inSkuPopup, !inSkuPopup);
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}

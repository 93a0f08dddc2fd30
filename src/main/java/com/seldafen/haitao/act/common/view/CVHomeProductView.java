/*
 * Shows one home item as a fixed-width product cell with image, title, price, platform logo and
 * name, a corner-mark button and a promotion label. The width is computed once, at construction,
 * as one third of AppConfig.getWidth() rounded down. setData fills each part from the item. It
 * hides the button entirely when there is no corner mark. It makes the promotion label invisible,
 * keeping its space, when there is no promotion title.
 */
package com.seldafen.haitao.act.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;

public class CVHomeProductView extends RelativeLayout {

    ImageView ivProductImage;
    private CustomTextView tvDiscount;
    CustomTextView tvProductName;
    CustomTextView tvProductPrice;
    CustomTextView tvLinkName;
    CustomButton btnDiscount;

    public CVHomeProductView(Context context) {
        super(context);
        initViews();
    }

    public CVHomeProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        int padding = AppConfig.dp2px(8);
        setPadding(padding, padding, padding, padding);
        // For example, a width of 1080 gives 360, and 1081 gives floor(360.33) = 360.
        int width = (int) Math.floor(AppConfig.getWidth() / 3.0);
        setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));

        LayoutInflater.from(getContext()).inflate(R.layout.home_product_view, this, true);
        ivProductImage = (ImageView) findViewById(R.id.iv_product_image);
        tvDiscount = (CustomTextView) findViewById(R.id.tv_discount);
        tvProductName = (CustomTextView) findViewById(R.id.tv_product_name);
        tvProductPrice = (CustomTextView) findViewById(R.id.tv_product_price);
        tvLinkName = (CustomTextView) findViewById(R.id.tv_link_name);
        btnDiscount = (CustomButton) findViewById(R.id.btn_discount);
    }

    public void setData(MHomeItemEntity homeItemEntity) {
        if (homeItemEntity == null) {
            return;
        }

        //商品图片
        HttpUtil.getImage(homeItemEntity.getImageUrl(), ivProductImage, 0);

        //标题
        tvProductName.setCustomText(TextUtils.isEmpty(homeItemEntity.getTitle()) ? "" : homeItemEntity.getTitle());

        // When the subtitle is empty, the price view is left untouched and keeps any earlier text.
        if (!TextUtils.isEmpty(homeItemEntity.getSubtitle())) {
            String desc = getContext().getString(R.string.STR_PRODUCT_01_01, homeItemEntity.getSubtitle());
            tvProductPrice.setCustomText(desc);
        }

        //电商平台图标
        HttpUtil.getImage(homeItemEntity.getPlatformLogo(), tvLinkName, 0, true, false, false, false);
        // The platform logo is loaded into the text view itself through the extended getImage call
        // above, and the platform name is then set as its text.
        tvLinkName.setCustomText(homeItemEntity.getPlatformName());

        //商品如果有促销内容
        if (TextUtils.isEmpty(homeItemEntity.getCornerMark())) {
            //无促销
            btnDiscount.setVisibility(GONE);
        } else {
            btnDiscount.setVisibility(VISIBLE);
            btnDiscount.setCustomText(homeItemEntity.getCornerMark());
        }

        MPromotionEntity promotionEntity = homeItemEntity.getPromotion();
        // INVISIBLE rather than GONE keeps the label's space, so cells with and without a
        // promotion keep the same layout.
        if (promotionEntity.defaultInit || TextUtils.isEmpty(promotionEntity.getTitle())) {
            tvDiscount.setVisibility(INVISIBLE);
        } else {
            tvDiscount.setVisibility(VISIBLE);
            tvDiscount.setCustomText(promotionEntity.getTitle());
        }
    }
}

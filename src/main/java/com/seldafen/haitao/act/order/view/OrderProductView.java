/*
 * Shows one product of an order as a horizontal row: image, title, status, price and quantity. The
 * constructors inflate the child layout and look up its views. setProductData fills them from a
 * DataBean and may be called again on the same row, because each price branch sets the text color,
 * padding and background it relies on.
 */
package com.seldafen.haitao.act.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.OrderStatusHelper;
import com.seldafen.haitao.util.Utils;

public class OrderProductView extends LinearLayout {
    CustomTextView tvProductStatus;
    CustomTextView tvProductName;
    CustomTextView tvProductPrice;
    CustomTextView tvProductNum;
    ImageView ivProductImage;

    public OrderProductView(Context context) {
        super(context);
        initViews();
    }

    public OrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Adds 5dp of vertical padding above and below the row.
        setPadding(0, AppConfig.dp2px(5), 0, AppConfig.dp2px(5));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        LayoutInflater.from(getContext()).inflate(R.layout.order_product_child_item, this, true);
        ivProductImage =  findViewById(R.id.iv_product_image);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductStatus = findViewById(R.id.tv_product_statu);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvProductNum = findViewById(R.id.tv_product_num);
    }

    @SuppressLint("StringFormatMatches")
    public void setProductData(OrderListEntity.ContentBean.DataBeanX.DataBean data) {
        // A null item leaves whatever the row showed before.
        if (data == null) return;
        HttpUtil.getImage(data.getImage(), ivProductImage, 0);
        tvProductName.setCustomText(data.getTitle());
        // The status label comes from the helper, using the pre-operation status and the status.
        // When its first entry is null, the server's own description is shown instead.
        String[] statuName = OrderStatusHelper.getStatusInfo(data.getPreOptStatus(), data.getStatus());
        tvProductStatus.setCustomText(statuName[0] == null ? data.getOptStatusDescr() : statuName[0]);
        // Gift items show a fixed label in red, inside a rounded outline with 4dp of horizontal
        // padding. The else branch clears that padding and background again.
        if (data.isGiftGoods()) {
            tvProductPrice.setCustomText("赠品");
            tvProductPrice.setTextColor(0xffec6d6d);
            tvProductPrice.setBackgroundDrawable(AppConfig.getRoundRimShape(3f, 0xffec6d6d));
            int padding = AppConfig.dp2px(4);
            tvProductPrice.setPadding(padding, 0, padding, 0);
            tvProductPrice.setTextSize(12);
        } else {
            // The price text is the currency sign resource followed by the price as formatted by
            // Utils.getString.
            String priceText = getContext().getResources().getString(R.string.price_sign) + Utils.getString(data.getGoodsPrice());
            tvProductPrice.setCustomText(priceText);
            tvProductPrice.setPadding(0, 0, 0, 0);
            tvProductPrice.setTextColor(0xff444444);
            tvProductPrice.setBackground(null);
            tvProductPrice.setTextSize(12);
        }
        // The quantity goes through a format string resource rather than being shown bare.
        String tip = getContext().getString(R.string.STR_SHOPING_CART_10, data.getGoodsNumber());
        tvProductNum.setCustomText(tip);
    }
}

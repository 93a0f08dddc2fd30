package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.util.AttributeSet;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderGoodsListEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.OrderStatusHelper;
import com.seldafen.haitao.util.Utils;

/**
 * One goods row of an order: image, name, status, price (or a gift tag) and quantity, the same
 * row as OrderProductView (whose views it fills) for the goods of an order list.
 */
public class CVOrderProductView extends OrderProductView {

    public CVOrderProductView(Context context) {
        super(context);
    }

    public CVOrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProductData(MOrderGoodsListEntity data) {
        // A null goods entry leaves the row as it was.
        if (data == null) {
            return;
        }
        if (data.getGoods() != null) {
            HttpUtil.getImage(data.getGoods().getImgUrl(), ivProductImage, 0);
        }
        tvProductName.setCustomText(data.getGoodsName());
        setStatusText(null, data);
        if (data.isGiftGoods()) {
            tvProductPrice.setCustomText("赠品");
            tvProductPrice.setTextColor(0xffec6d6d);
            tvProductPrice.setBackground(AppConfig.getRoundRimShape(3f, 0xffec6d6d));
            int padding = AppConfig.dp2px(4);
            tvProductPrice.setPadding(padding, 0, padding, 0);
        } else {
            tvProductPrice.setCustomText(getContext().getString(R.string.price_sign) + Utils.filterPrice(data.getPrice()));
            tvProductPrice.setTextColor(0xff444444);
            tvProductPrice.setBackground(null);
            tvProductPrice.setPadding(0, 0, 0, 0);
        }
        tvProductPrice.setTextSize(12);
        tvProductNum.setCustomText(getContext().getString(R.string.STR_SHOPING_CART_10, data.getGoodsNumber()));
    }

    /**
     * statusText wins when given (a bill order's own status); otherwise the app's status text,
     * then the server's description of the goods status.
     */
    void setStatusText(String statusText, MOrderGoodsListEntity data) {
        if (statusText != null) {
            tvProductStatus.setCustomText(statusText);
            return;
        }
        String[] statusInfo = OrderStatusHelper.getStatusInfo(data.getPreOptStatus(), data.getStatus());
        tvProductStatus.setCustomText(statusInfo[0] == null ? data.getStatusDescr() : statusInfo[0]);
    }
}

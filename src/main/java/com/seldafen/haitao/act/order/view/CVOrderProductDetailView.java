package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.act.order.OrderEvaluateActivity;
import com.seldafen.haitao.act.order.RequestRefundActivity;
import com.seldafen.haitao.act.order.ReturnGoodsActivity;
import com.seldafen.haitao.act.order.UploadExpressActivity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderGoodsListEntity;
import com.seldafen.haitao.act.webview.OrderTraceWebViewActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.IDs;

/**
 * One goods row of the order detail: the goods (CVOrderProductView) and, under it, the actions
 * its state allows, each opening its screen for this goods:
 * allowRefund REFUND → 申请退款 (RequestRefundActivity), RETURN_REFUND → 申请售后
 * (ReturnGoodsActivity); an agreed return → 填写物流单号 (UploadExpressActivity); shipped or
 * received goods → 查看物流 (the logistics page); shipped goods → 确认收货 (M_CONFIRM_RECEIPT, after
 * which the row shows the goods as received); received goods → 评价, or 查看评价 once
 * evaluated (OrderEvaluateActivity). Without any action the bar is hidden.
 */
public class CVOrderProductDetailView extends LinearLayout {

    /**
     * Goods states (optStatus) that offer an action here; the other states show their text
     * only.
     */
    static final int STATUS_SHIPPED = 3;
    static final int STATUS_RECEIVED = 4;
    static final int STATUS_RETURN_AGREED = 7;

    private final CVOrderProductView productView;
    private final LinearLayout actionLayout;
    private MOrderAddressEntity orderAddressEntity;

    public CVOrderProductDetailView(Context context) {
        this(context, null);
    }

    public CVOrderProductDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        productView = new CVOrderProductView(context);
        addView(productView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(HORIZONTAL);
        actionLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        actionLayout.setBackgroundColor(Color.WHITE);
        actionLayout.setPadding(AppConfig.dp2px(10), 0, AppConfig.dp2px(10), AppConfig.dp2px(10));
        addView(actionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The delivery address of the order the goods belong to. */
    public void setOrderAddressEntity(MOrderAddressEntity orderAddressEntity) {
        this.orderAddressEntity = orderAddressEntity;
    }

    /**
     * orderType 0 is a plain order; any other is a bill (group-buy) order, whose goods show
     * billOrderStatusDesc as their status when it is given.
     */
    public void setProductData(final int orderType, final String billOrderStatusDesc, final MOrderGoodsListEntity data) {
        if (data == null) {
            return;
        }
        productView.setProductData(data);
        if (orderType != 0 && billOrderStatusDesc != null) {
            productView.setStatusText(billOrderStatusDesc, data);
        }

        actionLayout.removeAllViews();
        final String goodsUuid = data.getGoodsUuid();
        // Gifts come with the goods they were given for and have no actions of their own.
        if (!data.isGiftGoods()) {
            if (TextUtils.equals(MOrderGoodsListEntity.REFUND, data.getAllowRefund())) {
                addAction("申请退款", goodsIntent(RequestRefundActivity.class, goodsUuid));
            } else if (TextUtils.equals(MOrderGoodsListEntity.RETURN_REFUND, data.getAllowRefund())) {
                addAction("申请售后", goodsIntent(ReturnGoodsActivity.class, goodsUuid));
            }
            int status = data.getStatus();
            if (status == STATUS_RETURN_AGREED) {
                addAction("填写物流单号", goodsIntent(UploadExpressActivity.class, goodsUuid));
            }
            if (status == STATUS_SHIPPED || status == STATUS_RECEIVED) {
                Intent intent = new Intent(getContext(), OrderTraceWebViewActivity.class);
                intent.putExtra("helpUrl", IDs.getLogisticsUrl(goodsUuid));
                intent.putExtra("title", "物流详情");
                addAction("查看物流", intent);
            }
            if (status == STATUS_SHIPPED) {
                addAction("确认收货", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceipt(orderType, billOrderStatusDesc, data);
                    }
                });
            }
            if (data.getEvaluateId() != 0 || status == STATUS_RECEIVED) {
                Intent intent = new Intent(getContext(), OrderEvaluateActivity.class);
                intent.putExtra("orderGoodsUuid", goodsUuid);
                // An evaluated goods opens its evaluation read-only.
                intent.putExtra("isDetails", data.getEvaluateId() != 0);
                addAction(data.getEvaluateId() != 0 ? "查看评价" : "评价", intent);
            }
        }
        actionLayout.setVisibility(actionLayout.getChildCount() == 0 ? GONE : VISIBLE);
    }

    private Intent goodsIntent(Class<?> activity, String goodsUuid) {
        Intent intent = new Intent(getContext(), activity);
        intent.putExtra("goodsUUid", goodsUuid);
        return intent;
    }

    private void confirmReceipt(final int orderType, final String billOrderStatusDesc, final MOrderGoodsListEntity data) {
        new MOrders(new MOrders.IOrdersListener() {
            @Override
            public void onSuccess(MOrders.OrdersRequestType type, Object msg) {
                CustomToast.toastLong("确认收货成功");
                data.setOptStatus(STATUS_RECEIVED);
                data.setOptStatusDescr("已签收");
                setProductData(orderType, billOrderStatusDesc, data);
            }

            @Override
            public void onFailed(String msg) {
                CustomToast.toastLong(msg);
            }
        }).requestConfirmReceipt(data.getGoodsUuid());
    }

    private void addAction(String text, final Intent intent) {
        addAction(text, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().forwardActivity(v.getContext(), intent);
            }
        });
    }

    private void addAction(String text, OnClickListener listener) {
        CustomTextView button = new CustomTextView(getContext());
        button.setCustomText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(AppConfig.dp2px(10), AppConfig.dp2px(4), AppConfig.dp2px(10), AppConfig.dp2px(4));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(AppConfig.dp2px(12));
        border.setStroke(Math.max(1, AppConfig.dp2px(0.5f)), Color.parseColor("#999999"));
        button.setBackground(border);
        button.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = AppConfig.dp2px(10);
        actionLayout.addView(button, params);
    }
}

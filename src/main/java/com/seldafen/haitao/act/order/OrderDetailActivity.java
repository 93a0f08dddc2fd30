/*
 * Shows the detail screen for one order, which is either a regular order or a bill order depending
 * on the intent's billType. initData reads the intent extras, binds the views and creates an
 * MOrders that reports back to this activity. Each onResume sends a detail request, and the result
 * arrives in onSuccess or onFailed. setData fills the order number, the date and the red envelope
 * from the response. setOrderDetailInfo then sets the customer-service page parameters and shows
 * either the info view or the VIP view, chosen by the order type. orderUUId and shareModel keep
 * the last loaded values for the red envelope dialog.
 */
package com.seldafen.haitao.act.order;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MBillOrderEntity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderEntity;
import com.seldafen.haitao.act.order.view.CVOrderDetailInfoView;
import com.seldafen.haitao.act.order.view.CVOrderDetailVipView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.dialog.RedMoneyDialog;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.DateTools;
import com.seldafen.haitao.util.Utils;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity<EmptyPresenter> implements MOrders.IOrdersListener {
    /**
     * Set from the "orderId" intent extra in initData; if it is null or empty, requestOrderDetail
     * shows a toast and sends nothing.
     */
    private String orderId = null;
    /**
     * Read from the "billType" intent extra with a default of 0, and passed unchanged to both the
     * request and the info view.
     */
    private int billType = 0;//0:订单 其他：账单订单
    private MOrders orders;
    MOrderEntity orderEntity;
    MBillOrderEntity billOrderEntity;
    ShareModel shareModel;
    /**
     * Uuid chosen by the last successful setData. The red envelope dialog uses it, and
     * setOrderDetailInfo falls back to it; a later response without any uuid leaves the old value
     * in place.
     */
    private String orderUUId;

    private CustomTextView tvOrderNumber;
    private CustomTextView tvOrderTime;
    private CVOrderDetailInfoView cvOrderDetailInfo;
    private CVOrderDetailVipView cvOrderDetailVip;
    private LinearLayout llOrderInfo;
    private ImageView ivRedEnvelop;

    /**
     * Needs initData to have created orders first. The progress dialog opened here is closed again
     * in onSuccess or onFailed.
     */
    private void requestOrderDetail(int billType, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }
        DialogTools.instance().showProgressDialog();
        orders.requestOrderDetail(orderId, billType);
    }

    /**
     * The regular order wins over the bill order: if both have a uuid, the number and date come
     * from getOrder. If neither has one, the method toasts and returns, but the entity fields and
     * the red envelope visibility have already been updated by then.
     */
    private void setData(OrderDetailEntity data) {
        if (data == null) {
            CustomToast.toastLong("数据异常,请刷新后重试");
        } else {
            orderEntity = data.getOrder();
            shareModel = data.getOrderShare();
            if (shareModel != null) {
                HttpUtil.getImage(shareModel.getSubImage(), ivRedEnvelop, 0);
                ivRedEnvelop.setVisibility(View.VISIBLE);
            } else {
                ivRedEnvelop.setVisibility(View.GONE);
            }

            billOrderEntity = data.getPdOrder();
            if (orderEntity != null && !TextUtils.isEmpty(orderEntity.getOrderUuid())) {
                orderUUId = orderEntity.getOrderUuid();
                tvOrderNumber.setCustomText(getString(R.string.STR_ORDER_11, orderEntity.getOrderUuid()));
                tvOrderTime.setCustomText(
                        getString(R.string.STR_ORDER_05, DateTools.dateFormat("yyyy-MM-dd", orderEntity.getCreatedTime())));
            } else if (billOrderEntity != null && !TextUtils.isEmpty(billOrderEntity.getOrderUuid())) {
                orderUUId = billOrderEntity.getOrderUuid();
                tvOrderNumber.setCustomText(getString(R.string.STR_ORDER_11, billOrderEntity.getOrderUuid()));
                tvOrderTime.setCustomText(
                        getString(R.string.STR_ORDER_05, DateTools.dateFormat("yyyy-MM-dd", billOrderEntity.getCreatedTime())));
            } else {
                CustomToast.toastLong("数据异常,请刷新后重试");
                return;
            }

            // When only a bill order is present, type stays 0, so the switch in setOrderDetailInfo
            // sends bill orders to the regular info view.
            int type = 0;
            if (orderEntity != null)
                type = orderEntity.getType();
            setOrderDetailInfo(type, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Builds the customer-service page description from the address contact and the order number,
     * then switches the visible block by type.
     */
    private void setOrderDetailInfo(int type, OrderDetailEntity data) {
        String mobile = null;
        String userName = null;
        MOrderAddressEntity addressEntity = data.getAddress();
        if (addressEntity != null) {
            mobile = addressEntity.getMobile();
            userName = addressEntity.getUserName();
        }

        String orderUuid = null;
        // This picks the uuid by the billType from the intent, not by which entity setData used.
        // If that entity has no uuid, the one setData chose is used instead.
        if (billType != 0) {
            MBillOrderEntity order = data.getPdOrder();
            if (order != null) orderUuid = order.getOrderUuid();
        } else {
            MOrderEntity order = data.getOrder();
            if (order != null) orderUuid = order.getOrderUuid();
        }
        if (TextUtils.isEmpty(orderUuid)) orderUuid = orderUUId;

        CSUtil.CSPageParams pageParams = new CSUtil.CSPageParams();
        pageParams.setTitle(Utils.nullToEmpty(mobile))
                .setDesc("订单号: " + orderUuid)
                .setNote(Utils.nullToEmpty(userName));

        CSSetPageParams(null, "订单详情页", pageParams);

        // Types 0 and 5 share the info view and type 2 uses the VIP view. Any other value shows a
        // toast and leaves both blocks at their previous visibility.
        switch (type) {
            case 0:
            case 5:
                cvOrderDetailInfo.setData(data, billType);
                llOrderInfo.setVisibility(View.VISIBLE);
                cvOrderDetailVip.setVisibility(View.GONE);
                break;
            //VIP订单
            case 2:
                cvOrderDetailVip.setData(data);
                llOrderInfo.setVisibility(View.GONE);
                cvOrderDetailVip.setVisibility(View.VISIBLE);
                break;
            default:
                CustomToast.toastLong("未知订单类型");
                break;
        }
    }


    @Override
    protected void initData() {
        super.initData();
        initTitle(R.string.STR_ORDER_52, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });

        showTitleBar();
        showCustomer();
        // The extras are read here so that the request in onResume has its orderId and billType.
        orderId = getIntent().getStringExtra("orderId");
        billType = getIntent().getIntExtra("billType", 0);
        tvOrderNumber = (CustomTextView) findViewById(R.id.tv_order_number);
        tvOrderTime = (CustomTextView) findViewById(R.id.tv_order_time);
        cvOrderDetailInfo = (CVOrderDetailInfoView) findViewById(R.id.cv_order_detail_info);
        cvOrderDetailVip = (CVOrderDetailVipView) findViewById(R.id.cv_order_detail_vip);
        llOrderInfo = (LinearLayout) findViewById(R.id.ll_order_info);
        ivRedEnvelop = (ImageView) findViewById(R.id.iv_red_envelop);
        // The activity itself is the click listener; onClick dispatches on the view id.
        ivRedEnvelop.setOnClickListener(this);
        // MOrders receives this activity as its listener, so results come back through onSuccess
        // and onFailed.
        orders = new MOrders(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_red_envelop:
                // Passes the uuid and share model from the last setData.
                RedMoneyDialog redMoneyDialog = new RedMoneyDialog(this, orderUUId, 1, shareModel);
                redMoneyDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the detail reloads after returning from another screen.
        requestOrderDetail(billType, orderId);
    }

    @Override
    protected void onDestroy() {
        // Drops the model references and lets both custom views release their resources before the
        // base class tears down.
        if (orders != null)
            orders = null;
        if (shareModel != null)
            shareModel = null;
        if (orderEntity != null)
            orderEntity = null;
        if (billOrderEntity != null)
            billOrderEntity = null;
        if (cvOrderDetailInfo != null)
            cvOrderDetailInfo.freeMemory();
        if (cvOrderDetailVip != null)
            cvOrderDetailVip.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onFailed(String message) {
        // The progress dialog is closed and the message is shown. The views keep their
        // previous content.
        DialogTools.instance().hideProgressDialog();
        CustomToast.toastLong(TextUtils.isEmpty(message) ? "数据异常,请刷新后重试" : message);
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType type, Object data) {
        // The dialog is hidden before the isDestroyed check, so it is dismissed even when the
        // response arrives after destruction.
        DialogTools.instance().hideProgressDialog();
        if (isDestroyed())
            return;
        switch (type) {
            case OrderDetail:
                // Data of any other class, and any other request type, are ignored without
                // feedback.
                if (data instanceof OrderDetailEntity)
                    setData((OrderDetailEntity) data);
                break;
            default:
                break;
        }


    }

    private void showCustomer() {
        CustomTextView ctv = getRightTextView();
        ctv.setText("客服");
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.kefu);
        if (drawable != null) {
            // setCompoundDrawables draws the drawable with the bounds it already has, so a 15dp
            // square is set here.
            int iconSize = AppConfig.dp2px(15F);
            drawable.setBounds(0, 0, iconSize, iconSize);
            // mutate keeps the tint from affecting other users of the same drawable resource; the
            // tint matches the text colour.
            Drawable wrap = drawable.mutate();
            DrawableCompat.setTint(wrap, 0xFFFF7171);
        }
        // If the resource cannot be loaded, the text is shown without an icon.
        ctv.setCompoundDrawables(drawable, null, null, null);
        ctv.setTextColor(0xFFFF7171);
        ctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSStart(v.getContext());
            }
        });
    }
}

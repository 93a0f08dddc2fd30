/*
 * Shows the outcome of a payment passed in the "payResult" Parcelable extra. initData reads that
 * extra, picks the title by success and then calls initView. On a clean success, initView fills
 * the success panel (order number, price, points), reports a payment-finished analytics event and
 * requests share content. On failure it shows an error message instead. Orders whose number starts
 * with "stage7" or "7" count as group orders: on success they get the share panel instead of the
 * home panel, and on failure the order-list button is hidden. A share response stores a wrapped
 * ShareModel that the share button later hands to SharePopupWindow.
 */
package com.seldafen.haitao.act.forward;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.MyOrderListActivity;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.usercenter.model.MShare;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.dialog.RedMoneyDialog;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.SharePopupWindow;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * Of the order-listener callbacks, only two react here: a failure toasts its message and a success
 * hides the progress dialog.
 */
public class PayResultActivity extends BaseActivity<EmptyPresenter> implements MOrders.IOrdersListener {
    private CustomButton btnHome;
    private CustomButton btnOrder;

    /**
     * Stays null until initData reads the extra; if the extra is absent it stays null, and
     * initView then only wires the two buttons.
     */
    private PayResult payResult = null;

    /**
     * Stays null until the share-info request succeeds with its show flag set; share() passes it
     * on as it is.
     */
    private ShareModel shareModel;
    /**
     * Kept as a field because share() anchors the popup on this layout.
     */
    private LinearLayout shareLayout;

    /**
     * Shared by the home and order buttons and dispatched by view id; any other id is ignored.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_home://回到首页
                    forward2Home();
                    break;
                case R.id.btn_order://我的订单

                    forward2MyOrder();
                    break;
                default:
                    break;
            }

        }
    };

    private void forward2Home() {
        ActManager.instance().goHome();
    }

    private void forward2MyOrder() {
        Intent intent = new Intent(PayResultActivity.this, MyOrderListActivity.class);
        intent.putExtra("type", MOrders.OrderType.All);
        // Asks ActManager to pop every activity except MainActivity before opening the order list,
        // so the list sits directly above the main screen.
        ActManager.instance().popAllActivityExceptOne(MainActivity.class);
        ActManager.instance().forwardActivity(this, intent);
    }


    /**
     * Set only on the clean success path, and passed to RedMoneyDialog when the share response
     * arrives.
     */
    String orderNo;

    //获取分享内容转发
    private void getShareInfo() {
        final MShare mShare = new MShare();
        Map<String, Object> params = new ArrayMap<>();
        // The order number is sent as "uuid" together with type "2"; the result arrives
        // asynchronously through the listener set below.
        params.put("uuid", payResult.getOrderNo());
        params.put("type", "2");
        mShare.request(params);
        mShare.setListener(new IResponseListener() {
            @Override
            public void onSuccess(boolean isCache, Object o) {
                // A null response or a show flag of false shows nothing. The dialog is shown only
                // while the activity is not finishing, because the response can arrive after the
                // user has left.
                if (null == o) return;
                ShareModel shareInfo = (ShareModel) o;
                if (!shareInfo.isShow())
                    return;
                shareModel = mShare.wrapShareModel(shareInfo);
                Dialog dialog = new RedMoneyDialog(PayResultActivity.this, orderNo, 2, shareInfo);
                if (!isFinishing()) dialog.show();

            }

            @Override
            public void onFailed(String msg) {

            }
        });


    }

    private void initView() {
        CustomTextView orderPrice = findViewById(R.id.tv_pay_price);
        CustomTextView orderNumber = findViewById(R.id.tv_order_number);
        LinearLayout paySuccess = findViewById(R.id.layout_pay_success);
        CustomTextView errorMsg = findViewById(R.id.tv_error_msg);
        btnHome = findViewById(R.id.btn_home);
        btnOrder = findViewById(R.id.btn_order);
        TextView tvSuccessInfo = findViewById(R.id.tv_success_info);
        Button btnShare = findViewById(R.id.btn_share);
        shareLayout = findViewById(R.id.share_layout);
        LinearLayout homeLayout = findViewById(R.id.home_layout);
        Button btnShareGoHome = findViewById(R.id.btn_share_go_home);
        CustomTextView tvPoints = findViewById(R.id.tv_points);
        CustomTextView tvOrderDesc = findViewById(R.id.tv_order_desc);
        // With no payResult, no panel visibility is changed here.
        if (payResult != null) {

            if (payResult.isSuccessed()) {
                // Success with error info only toasts.
                if (!TextUtils.isEmpty(payResult.getErrorInfo())) {
                    CustomToast.toastLong(payResult.getErrorInfo());
                } else {
                    orderNo = payResult.getOrderNo();
                    Map<String, String> event = new ArrayMap<>();
                    MUserInfo userInfo = AppGlobal.getInstance().getUserInfo();
                    // The userid key is added only when a mobile number exists; the number gets a
                    // fixed prefix and is MD5-hashed, so the raw number is never sent.
                    if (null != userInfo && !TextUtils.isEmpty(userInfo.getMobile())) {
                        String userid = "yht_app_v1" + userInfo.getMobile();
                        event.put("userid", MD5.md5(userid));
                    }
                    String price = payResult.getTotalPrice();
                    // The order number fills both "orderid" and "item".
                    event.put("orderid", orderNo);
                    event.put("item", orderNo);
                    event.put("amount", price);
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.__finish_payment, event);
                    if (!TextUtils.isEmpty(orderNo)) {
                        orderNumber.setCustomText(orderNo);
                    }
                    if (!TextUtils.isEmpty(price)) {
                        orderPrice.setCustomText(price);
                    }
                    // A missing points value is shown as "0.0".
                    String points = TextUtils.isEmpty(payResult.getPoints()) ? "0.0" : payResult.getPoints();
                    tvPoints.setCustomText(points);
                    paySuccess.setVisibility(View.VISIBLE);
                    tvSuccessInfo.setVisibility(View.VISIBLE);
                    // Share content is requested for every clean success, whether or not it is a
                    // group order.
                    getShareInfo();
                    // Group orders swap the home panel for the share panel, and the order label
                    // text differs between the two branches.
                    if (isGroupOrder()) {
                        tvOrderDesc.setCustomText("订单号:");
                        homeLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.VISIBLE);
                        btnShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent(STEventIDs.P022_01);
                                share();
                            }
                        });
                        btnShareGoHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                forward2Home();
                            }
                        });
                    } else {
                        tvOrderDesc.setCustomText("支付号:");
                        homeLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);
                    }
                    errorMsg.setVisibility(View.GONE);
                }
            } else {
                // On failure the analytics event is sent first, then every success view is hidden
                // and the error text is shown.
                trackEvent(STEventIDs.Pay_failure);
                paySuccess.setVisibility(View.GONE);
                tvSuccessInfo.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                errorMsg.setVisibility(View.VISIBLE);
                // For group orders the My Orders button is hidden, and the message differs from
                // the one shown for normal orders.
                if (isGroupOrder()) {
                    errorMsg.setCustomText("抱歉,该订单未能支付成功,您可以返回重新购买.");
                    btnOrder.setVisibility(View.GONE);
                } else {
                    errorMsg.setCustomText("抱歉,该订单未能支付成功,您可以进入我的订单重新支付.");
                }
            }
        }
        // Wired whatever the outcome, including when payResult is null.
        btnHome.setOnClickListener(buttonClickListener);
        btnOrder.setOnClickListener(buttonClickListener);

    }

    /**
     * Null-safe check on the order number; for example "stage7123" and "7001" are group orders,
     * while "8001" or an empty number are not.
     */
    private boolean isGroupOrder() {
        return payResult != null && !TextUtils.isEmpty(payResult.getOrderNo())
                && (payResult.getOrderNo().startsWith("stage7") || payResult.getOrderNo().startsWith("7"));
    }

    private void share() {
        SharePopupWindow popupWindow = new SharePopupWindow(this, shareModel);
        // The popup is shown only while the activity is alive, anchored on shareLayout.
        if (!isFinishing()) {
            popupWindow.show(shareLayout);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        payResult = intent.getParcelableExtra("payResult");
        // STR_PAY_01 is used only when the result exists and succeeded; a missing extra falls into
        // STR_PAY_02.
        int titleRsid = (null != payResult && payResult.isSuccessed()) ? R.string.STR_PAY_01 : R.string.STR_PAY_02;
        initTitle(titleRsid, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        initTitleStyle();
        // Must run after payResult is assigned, because initView reads it.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_result_page;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailed(String msg) {
        // Empty messages are not shown.
        if (!Utils.isNull(msg)) {
            CustomToast.toastShort(msg);
        }
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType orderType, Object obj) {
        // Only hides the progress dialog; the result object is ignored.
        DialogTools.instance().hideProgressDialog();

    }
}

/*
 * Shows the order confirmation screen and turns a confirmed order into a payment or a result page.
 * The order data arrives as a sticky EventBus event before the views are built. It fills the
 * address view, the order list adapter and a bottom price line, whose price switches with the
 * points checkbox. Confirming checks the address, the agreement and the ID upload, may offer a VIP
 * upsell popup, may ask for a payment way, and then submits through MOrders. MOrders reports back
 * through onSuccess or onFailed, which sends the user to a pay URL, to the payment SDK or straight
 * to the pay result page.
 */
package com.seldafen.haitao.act.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.AddressManagerActivity;
import com.seldafen.haitao.act.address.EditAddressActivity;
import com.seldafen.haitao.act.forward.PayResultActivity;
import com.seldafen.haitao.act.order.adapter.AddVipAdapter;
import com.seldafen.haitao.act.order.adapter.OrderConfirmAdapter;
import com.seldafen.haitao.act.order.model.MOrders;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.view.CVPayWayPopup;
import com.seldafen.haitao.act.order.view.OrderServiceView;
import com.seldafen.haitao.act.order.view.OrderShopAddressView;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.act.webview.x5.WebView99998;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;
import com.seldafen.haitao.tab.golbalmarket.model.Summarise;
import com.seldafen.haitao.tab.golbalmarket.model.VipOrderListBean;
import com.seldafen.haitao.thirdhelper.pay.PayListener;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.thirdhelper.pay.PayTool;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单确认页
 *
 */
public class OrderConfirmActivity extends BaseActivity<EmptyPresenter> implements MOrders.IOrdersListener, OrderShopAddressView.OnCheckPointsChangeListener, OrderConfirmAdapter.OnFlushLinePrice {
    /**
     * View references are bound in initView; the click handlers and price updates assume initView
     * has already run.
     */
    private RecyclerView recyclerView;
    private OrderShopAddressView addressView;
    private OrderServiceView orderServiceView;
    private CustomTextView tvSumInfo;
    private CustomTextView btnConfirm;

    /**
     * Web view built in code rather than inflated, then appended to the law_view container.
     */
    private WebView99998 webDetail;
    /**
     * Current order data. It is first set by the sticky event and then replaced whenever the
     * adapter reports new prices through onFlushPrice.
     */
    private ConfirmOrderEntity orderDetailData = null;
    /**
     * Submits orders and reports back to this activity as its listener; set to null in onDestroy.
     */
    private MOrders orders = null;
    private OrderConfirmAdapter orderConfirmAdapter;
    /**
     * Read from the launching intent and passed through unchanged to the submit request.
     */
    private boolean isGroupBuyOrder = false;
    /**
     * Whether points are used. It picks the money-plus-points price over the plain pay price, and
     * it is sent with the submit request.
     */
    private boolean isPointsChecked = true;

    //加入vip
    private boolean isCheckVip = false;
    /**
     * Price shown while points are checked, taken from the summary's money pay price.
     */
    private String userPointsByPayPrice = "0.00";
    /**
     * Price shown while points are unchecked, taken from the summary's pay price.
     */
    private String payPrice = "0.00";
    /**
     * Item count text; updateBottomData uses its length to size the count span.
     */
    private String count = "0";
    /**
     * Text appended after the price when not empty.
     */
    private String returnPoint = "0";
    /**
     * Points value sent with the submit request.
     */
    private String payPoints = "0";
    /**
     * Built on the first showAddVipPopup call and reused afterwards.
     */
    private PopupWindow popupWindow;
    private Summarise summarise;
    private String price;
    private TextView tvPopTotalPrice;
    private TextView tvPopuVipTotalPrice;
    private Dialog dialog;
    private String vipPrice;
    /**
     * Last unfiltered price passed to updateBottomData; requestSubmitOrders parses it to decide
     * whether a payment way must be chosen.
     */
    private String totalPrice = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initData() {
        super.initData();
        // EventBus registers after initPage and before initView, so the sticky ConfirmOrderEntity
        // is delivered while registering and orderDetailData is set before setData reads it;
        // registering later would leave setData with null data.
        initPage();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.isGroupBuyOrder = getIntent().getBooleanExtra("isGroupBuyOrder", false);

        CSSetPageParams(null, "订单确认页", null);
        initView();
    }

    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        addressView = findViewById(R.id.address_view);
        orderServiceView = findViewById(R.id.order_service_view);
        tvSumInfo = findViewById(R.id.tv_sum_info);
        btnConfirm = findViewById(R.id.btn_confirm);

        // Gives the web view 10dp margins on top and both sides inside a vertical LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AppConfig.dp2px(10);
        layoutParams.leftMargin = AppConfig.dp2px(10);
        layoutParams.rightMargin = AppConfig.dp2px(10);
        webDetail = new WebView99998(this);
        webDetail.setViewClient(this);
        webDetail.setLayoutParams(layoutParams);
        webDetail.setRoundRadius(AppConfig.dp2px(6));
        webDetail.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        LinearLayout layout = findViewById(R.id.law_view);
        layout.addView(webDetail);


        // MOrders gets this activity as its listener, so its results come back to onSuccess and
        // onFailed.
        orders = new MOrders(this);

        addressView.setShowLocationIcon(true);
        addressView.setHideId(true);
        addressView.setCheckPointsChangeListener(this);

        // The adapter must exist before setData runs, because setData feeds the order list and key
        // into it.
        orderConfirmAdapter = new OrderConfirmAdapter();
        recyclerView.setAdapter(orderConfirmAdapter);

        // The address view loads its own address data.
        addressView.request(null);
        //加载订单详情
        setData();
        webDetail.loadUrl("https://www.mall.example/orderPrompt.html");
        initEvent();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // This branch does not check data for null before reading the extra, unlike
                    // the address branch.
                    ConfirmOrderEntity confirmOrderEntity = data.getParcelableExtra("ConfirmOrderEntity");
                    if (confirmOrderEntity != null) {
                        onFlushPrice(confirmOrderEntity);
                    }
                }
                break;
            case 10004:
            // 10005 comes back from EditAddressActivity when no address existed, and 10004 from
            // AddressManagerActivity; both return the address under "addrInfo".
            case 10005:
                if (RESULT_OK == resultCode && addressView != null && data != null) {
                    MOrderAddressEntity addrInfo = data.getParcelableExtra("addrInfo");
                    if (addrInfo != null) {
                        addressView.updateData(addrInfo);
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckPointsChange(boolean isChecked) {
        isPointsChecked = isChecked;
        updateBottomData(isPointsChecked ? userPointsByPayPrice : payPrice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.FlagShip_store_type:
                CSStart(v.getContext());
                break;
            case R.id.title_left:
                ActManager.instance().popActivity();
                break;
            // The address row and the empty-address row lead to the same place: the editor when no
            // address id is set, so a first address can be added, otherwise the address manager in
            // order-detail mode.
            case R.id.ll_address:
            case R.id.ll_no_address:
                if (TextUtils.isEmpty(addressView.getAddressId())) {
                    Intent intent = new Intent(v.getContext(), EditAddressActivity.class);
                    startActivityForResult(intent, 10005);
                } else {
                    Intent intent = new Intent(v.getContext(), AddressManagerActivity.class);
                    intent.putExtra("isOrderDetail", true);
                    startActivityForResult(intent, 10004);
                }
                break;
            case R.id.btn_confirm:
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P012_01);
                // A forced prompt on the verified address blocks the submit; the dialog's button
                // then routes to the editor or the manager, the same way as the address row.
                if (addressView.getVerifyAddressEntity() != null && addressView.getVerifyAddressEntity() != null && addressView.getVerifyAddressEntity().getForcedPrompt() != null) {
                    dialog = DialogTools.instance().showAddressOrderDialog(this, addressView.getVerifyAddressEntity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (TextUtils.isEmpty(addressView.getAddressId())) {
                                Intent intent = new Intent(v.getContext(), EditAddressActivity.class);
                                startActivityForResult(intent, 10005);
                            } else {
                                Intent intent = new Intent(v.getContext(), AddressManagerActivity.class);
                                intent.putExtra("isOrderDetail", true);
                                startActivityForResult(intent, 10004);
                            }
                        }
                    });
                } else {
                    // Without order data nothing is submitted and a retry toast is shown.
                    if (orderDetailData != null) {
                        List<VipOrderListBean> vipOrderList = orderDetailData.getVipOrderList();
                        if (vipOrderList != null && !vipOrderList.isEmpty()) {
                            // Only the first VIP entry is checked: a showType of 1 shows the
                            // upsell popup, which submits later, and any other value submits at
                            // once.
                            VipOrderListBean vipOrderListBean = vipOrderList.get(0);
                            int showType = vipOrderListBean.getShowType();
                            if (showType == 1) {
                                showAddVipPopup(vipOrderListBean.getVipStyle());
                            } else {
                                requestSubmitOrders();
                            }
                        } else {
                            requestSubmitOrders();
                        }
                    } else {
                        CustomToast.toastShort("提交失败,请稍后重试");
                    }
                }
                break;
        }
    }

    /**
     * Sticky, so an entity posted before this activity exists is still delivered when it registers
     * in initData.
     */
    @Subscribe(sticky = true)
    public void onHandleMsg(ConfirmOrderEntity confirmOrderEntity) {
        this.orderDetailData = confirmOrderEntity;
    }

    private void initEvent() {
        findViewById(R.id.FlagShip_store_type).setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);

        addressView.getLlAddress().setOnClickListener(this);
        addressView.getTvNoAddress().setOnClickListener(this);

        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addressView != null) {
            addressView.freeMemory();
        }
        if (orderDetailData != null) {
            orderDetailData = null;
        }
        if (orders != null) {
            orders = null;
        }
        PayTool.getInstance().freeMemory();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(MOrders.OrdersRequestType type, Object resp) {
        if (type == MOrders.OrdersRequestType.SubmitOrder) {
            Map<String, Object> infoMap = (Map<String, Object>) resp;
            String response = infoMap.get("response").toString();
            // A response that starts with "http" is a pay URL. This page closes, the shopping cart
            // is told to refresh, and the URL opens in the pay activity; any other response is
            // treated as JSON.
            if (!response.startsWith("http")) {
                try {
                    MPaymentData mPaymentData = (MPaymentData) infoMap.get("payType");
                    JSONObject jsonObject = JSON.parseObject(response);
                    String orderInfo = jsonObject.getString("orderInfo");
                    String successReturn = jsonObject.getString("success_return");
                    String order_sn = null;
                    String points = null;
                    // success_return is split on "&", and each value is taken after its last "=".
                    // For example, "orderId=A1&points=20" gives order_sn "A1" and points "20";
                    // when success_return is empty, both stay null.
                    if (!TextUtils.isEmpty(successReturn)) {
                        String[] split = successReturn.split("&");
                        for (String s : split) {
                            if (s.contains("orderId=")) {
                                order_sn = s.substring(s.lastIndexOf("=") + 1);
                            }
                            if (s.contains("points=")) {
                                points = s.substring(s.lastIndexOf("=") + 1);
                            }
                        }
                    }
                    //埋点
                    Map<String, Object> params = new ArrayMap<>();
                    // The tracking user id is an MD5 of a fixed prefix plus the mobile number, and
                    // it is added only when the user has a mobile.
                    MUserInfo userInfo = AppGlobal.getInstance().getUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
                        String userid = MD5.md5("yht_app_v1" + userInfo.getMobile());
                        params.put("userid", userid);
                    }
                    String amount = jsonObject.getString("amount");
                    params.put("orderid", order_sn);
                    params.put("item", order_sn);
                    params.put("amount", amount);
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.__submit_payment, params);
                    // Only NumberFormatException from parsing amount is caught. A positive amount
                    // goes to the payment SDK. Zero or less skips payment and shows a successful
                    // result at ¥0.00; without success_return that result carries an error text.
                    if (Double.parseDouble(amount) > 0) {
                        pay(mPaymentData.getPayType(), orderInfo, successReturn);
                    } else {
                        PayResult payResult = new PayResult();
                        payResult.setIsSuccessed(true);
                        payResult.setTotalPrice("¥0.00");
                        if (!TextUtils.isEmpty(successReturn)) {
                            payResult.setOrderNo(order_sn);
                            payResult.setPoints(points);
                        } else {
                            payResult.setErrorInfo("未获取到订单支付信息!");
                        }
                        forwardPayResultPage(payResult);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                ActManager.instance().popActivity();
                EventBus.getDefault().post("refresh_shopping_cart");
                ActManager.instance().forwardPayActivity(this, response);
            }
        }
    }

    @Override
    public void onFailed(String error) {
        DialogTools.instance().hideProgressDialog();
        if (!Utils.isNull(error)) {
            CustomToast.toastShort(error);
        }
    }

    @Override
    public void onFlushPrice(ConfirmOrderEntity orderDetailData) {
        this.orderDetailData = orderDetailData;
        Summarise newSummarise = orderDetailData.getSummarise();
        // summarise is replaced even when the new summary is null, so the VIP popup then skips the
        // plain total; the stored prices keep their old values.
        summarise = newSummarise;
        if (newSummarise != null) {
            addressView.setData(newSummarise);
            userPointsByPayPrice = newSummarise.getMoneyPayPrice();
            payPrice = newSummarise.getPayPrice();
            count = "" + newSummarise.getTotalCount();
            returnPoint = newSummarise.getReturnPointsDescr();
            payPoints = "" + newSummarise.getPayPoints();
        }
        orderConfirmAdapter.setNewData(orderDetailData.getOrderList());
        orderConfirmAdapter.setOrderKey(orderDetailData.getOrderKey());
        updateBottomData(isPointsChecked ? userPointsByPayPrice : payPrice);
    }

    /**
     * The result page is started first and this page is popped after, so going back from the
     * result page does not return to the confirmed order.
     */
    private void forwardPayResultPage(PayResult payResult) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("payResult", payResult);
        ActManager.instance().forwardActivity(this, intent);
        ActManager.instance().popActivity();
    }

    /**
     * 支付
     */
    private void pay(int payType, String orderInfo, final String successReturn) {
        // The listener is set on the shared PayTool before pay is called, so the result of this
        // payment reaches this page.
        trackEvent(STEventIDs.Pay);
        PayTool payTool = PayTool.getInstance();
        payTool.setListener(new PayListener() {
            @Override
            public void onFinish(PayResult payResult) {
                // The SDK result does not carry points, so they are read again from
                // success_return, as the value after the last "=" of the "points=" pair.
                if (!TextUtils.isEmpty(successReturn)) {
                    String[] split = successReturn.split("&");
                    for (String s : split) {
                        if (s.contains("points=")) {
                            payResult.setPoints(s.substring(s.lastIndexOf("=") + 1));
                        }
                    }
                }
                forwardPayResultPage(payResult);
            }
        });
        payTool.pay(this, payType, orderInfo, successReturn);
    }

    /**
     * 提交订单
     */
    private void requestSubmitOrders() {
        // Checks run in order: address, agreement, then ID upload; the first one that fails shows
        // its message and stops the submit.
        if (Utils.isNull(addressView.getAddressId())) {
            CustomToast.toastLong("请填写收货地址");
            return;
        }
        if (!orderServiceView.checkedAgreementCheckbox()) {
            CustomToast.toastLong("请同意服务协议");
            return;
        }
        if (new PreferencesService(this).needUploadIdCard() && !addressView.isHasUploadIdcard()) {
            DialogTools.getBlueDialogForSingleButton(this, null, getString(R.string.STR_SHIPPING_ADDR_MANAGER_20), null, null).show();
            return;
        }
        // With VIP chosen the fixed "99" is parsed, so a payment way is always asked for.
        // Otherwise a nonzero totalPrice opens CVPayWayPopup and the submit happens in its
        // callback; parsing throws on a price that is not a number.
        if (0 != Double.parseDouble(isCheckVip ? "99" : totalPrice)) {
            CVPayWayPopup cvPayWayPopup = new CVPayWayPopup(this, orderDetailData.getPayPlatformList());
            cvPayWayPopup.setListener(new CVPayWayPopup.ISelectPayWayListener() {
                @Override
                public void onSelectPayWay(MPaymentData data) {
                    trackEvent(STEventIDs.P013_01);
                    orders.requestSubmitOrders(addressView.getAddressId(), orderDetailData.getOrderKey(), data, isGroupBuyOrder, payPoints, isCheckVip, isPointsChecked);
                }
            });
            cvPayWayPopup.show(findViewById(R.id.layout_bottom_bar));
        } else {
            // A zero total skips the payment popup and submits with a fixed payment data object
            // built here.
            MPaymentData data = new MPaymentData();
            data.setDefaultBank("alipay");
            data.setPayType(17);
            orders.requestSubmitOrders(addressView.getAddressId(), orderDetailData.getOrderKey(), data, isGroupBuyOrder, payPoints, isCheckVip, isPointsChecked);
        }
    }

    /**
     * Only works on sticky data already received. Unlike onFlushPrice, it takes the points default
     * from the summary and applies otherMap to the address view.
     */
    private void setData() {
        if (orderDetailData == null) {
            return;
        }
        trackEvent(STEventIDs.P012_13);
        if (orderDetailData.getOtherMap() != null) {
            addressView.setData(orderDetailData.getOtherMap());
        }

        summarise = orderDetailData.getSummarise();
        if (summarise != null) {
            isPointsChecked = summarise.isDefaultPointsChecked();
            addressView.setData(summarise);

            userPointsByPayPrice = summarise.getMoneyPayPrice();
            payPrice = summarise.getPayPrice();
            count = String.valueOf(summarise.getTotalCount());
            returnPoint = summarise.getReturnPointsDescr();
            payPoints = String.valueOf(summarise.getPayPoints());
        }
        orderConfirmAdapter.setNewData(orderDetailData.getOrderList());
        orderConfirmAdapter.setOrderKey(orderDetailData.getOrderKey());
        // Registered once here, so later price changes from the adapter come back through
        // onFlushPrice.
        orderConfirmAdapter.setOnFlushLinePrice(this);
        updateBottomData(isPointsChecked ? userPointsByPayPrice : payPrice);
    }

    /**
     * 展示加入vip的Popupwindow
     */
    private void showAddVipPopup(VipOrderListBean.VipStyle vipStyle) {
        // The popup's layout, texts, list and listeners are built only on the first call from the
        // vipStyle given then. Later calls reuse them and refresh only the two totals below.
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.add_vip_popup, null, false);
            tvPopTotalPrice = inflate.findViewById(R.id.tv_total_price);
            tvPopuVipTotalPrice = inflate.findViewById(R.id.tv_vip_total_price);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both pay buttons dismiss the popup, record the VIP choice, then run the same
                    // submit checks; the pay1 button clears VIP and the pay2 button sets it.
                    popupWindow.dismiss();
                    switch (view.getId()) {
                        case R.id.tv_pay1:
                            trackEvent(STEventIDs.P012_11);
                            isCheckVip = false;
                            break;
                        case R.id.tv_pay2:
                            trackEvent(STEventIDs.P012_12);
                            isCheckVip = true;
                            break;
                    }
                    requestSubmitOrders();
                }
            };
            View tvPay2 = inflate.findViewById(R.id.tv_pay2);
            View viewCance = inflate.findViewById(R.id.view_cancel);
            tvPay2.setBackground(AppConfig.getRoundShape(3, Color.parseColor("#FF7171")));
            tvPay2.setOnClickListener(listener);
            inflate.findViewById(R.id.tv_pay1).setOnClickListener(listener);

            VipOrderListBean.VipStyle.PrivilegeBean privilege = vipStyle.getPrivilege();
            VipOrderListBean.VipStyle.RebateVipBean rebateVip = vipStyle.getRebateVip();
            RecyclerView recyclerView = inflate.findViewById(R.id.rv_vip_popup);
            List<Pair<String, SpannableStringBuilder>> datas = new ArrayList<>();
            if (privilege != null) {
                TextView tvVipTitle = inflate.findViewById(R.id.tv_vip_title);
                tvVipTitle.setText(Utils.getString(privilege.getTitle()));
                TextView tvTag = inflate.findViewById(R.id.tv_tag);
                tvTag.setText(Utils.getString(privilege.getShortText()));
                List<VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean> privilegeDescrs = privilege.getPrivilegeDescrs();
                // Each privilege entry becomes one list row: its explain text plus a styled text
                // built from its parts.
                for (VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean privilegeDescr : privilegeDescrs) {
                    List<VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean.DescrsBean> descrs = privilegeDescr.getDescrs();
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    for (VipOrderListBean.VipStyle.PrivilegeBean.PrivilegeDescrsBean.DescrsBean descr : descrs) {
                        stringBuilder.append(descr.getText());
                        // A part with no color is given "#333333", written back into the bean, and
                        // then colored by a span over just the text it appended.
                        if (TextUtils.isEmpty(descr.getColor())) {
                            descr.setColor("#333333");
                        }
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(descr.getColor())), stringBuilder.length() - descr.getText().length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    datas.add(new Pair<>(privilegeDescr.getExplain(), stringBuilder));
                }
                recyclerView.setAdapter(new AddVipAdapter(R.layout.item_add_vip_popup, datas));
            }

            if (rebateVip != null) {
                TextView tvLimitTitle = inflate.findViewById(R.id.tv_limit_title);
                tvLimitTitle.setText(Utils.getString(rebateVip.getTitle()));
                TextView tvLimitPrice = inflate.findViewById(R.id.tv_limit_price);
                tvLimitPrice.setText(Utils.getString(rebateVip.getPrice()));
                //购买优惠
                TextView tvOneTitle = inflate.findViewById(R.id.tv_one_title);
                tvOneTitle.setText(Utils.getString(rebateVip.getFavorablePriceDescr()));
                TextView tvOnePrice = inflate.findViewById(R.id.tv_one_price);
                tvOnePrice.setText(Utils.getString(rebateVip.getFavorablePrice()));
                //返利
                TextView tvTwoTitle = inflate.findViewById(R.id.tv_two_title);
                tvTwoTitle.setText(Utils.getString(rebateVip.getRebatePriceDescr()));
                TextView tvTwoPrice = inflate.findViewById(R.id.tv_two_price);
                tvTwoPrice.setText(Utils.getString(rebateVip.getRebatePrice()));
            }
            TextView tvPayVip = inflate.findViewById(R.id.tv_pay_vip);
            tvPayVip.setText(Utils.getString(vipStyle.getUnderButtonText()));

            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The list gets 40dp per row, up to six rows. For example, 3 rows give 120dp, while 8
            // rows are capped at 240dp and scroll.
            int lastHeight = datas.size() < 6 ? datas.size() * 40 : 40 * 6;
            layoutParams.height = AppConfig.dp2px(lastHeight);
            recyclerView.setLayoutParams(layoutParams);

            // Focusable popup with a translucent dark background, so a touch outside closes it.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);

            viewCance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
        // The plain and VIP totals follow the points choice the same way the bottom bar does, and
        // they are recomputed on every show.
        if (summarise != null) {
            if (isPointsChecked) {
                price = summarise.getMoneyPayPrice();
            } else {
                price = summarise.getPayPrice();
            }
            SpannableString spannableString = new SpannableString("总额: ¥ " + price);
            // The red span starts two characters before the price, so it covers "¥ " and the
            // price. For example, "总额: ¥ 88.00" has length 11, so the span runs from 4 to 11.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2222")), spannableString.length() - price.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPopTotalPrice.setText(spannableString);
        }
        // Unlike summarise, orderDetailData is not checked for null here.
        Summarise summariseWithVip = orderDetailData.getSummariseWithVip();
        if (summariseWithVip != null) {
            if (isPointsChecked) {
                vipPrice = summariseWithVip.getMoneyPayPrice();
            } else {
                vipPrice = summariseWithVip.getPayPrice();
            }
            SpannableString spannableString = new SpannableString("总额: ¥ " + vipPrice);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2222")), spannableString.length() - vipPrice.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPopuVipTotalPrice.setText(spannableString);
        }
        trackEvent(STEventIDs.P012_14);
        popupWindow.showAtLocation(btnConfirm, Gravity.BOTTOM, 0, 0);
    }

    private void updateBottomData(String price) {
        // The unfiltered value is kept for the zero test in requestSubmitOrders; only the display
        // uses the filtered price.
        totalPrice = price;
        price = Utils.filterPrice(price);
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        String sumText = getString(R.string.STR_SHOPING_CART_20, count, price);
        // The span offsets assume the formatted text puts the count at index 1 and ends with one
        // character before the price. For example, with count "3" the count span is [1,2); with a
        // 10-character text and price "12.50", the red price span is [4,10).
        int countEnd = 1 + count.length();
        int priceStart = sumText.length() - price.length() - 1;
        int priceEnd = sumText.length();
        priceBuilder.append(sumText);
        priceBuilder.setSpan(new AbsoluteSizeSpan(14, true), 1, countEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        priceBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_red)), priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceBuilder.setSpan(new AbsoluteSizeSpan(14, true), priceStart, priceEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The return-points text is added after the price in grey at 13sp, starting at the old end
        // of the text.
        if (!TextUtils.isEmpty(returnPoint)) {
            priceBuilder.append(getString(R.string.STR_ORDER_65, returnPoint));
            priceBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_text_color)), priceEnd, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceBuilder.setSpan(new AbsoluteSizeSpan(13, true), priceEnd, priceBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvSumInfo.setCustomText(priceBuilder);
    }
}

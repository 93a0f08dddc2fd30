/*
 * Binds one OrderDetailEntity to the order detail screen. It shows the store name, delivery line,
 * address, a reminder banner, one product row per goods entry and a price-spread section, and
 * hands the same entity to the bottom and pay-way child views. setData treats the data as a
 * regular order when getOrder has a non-empty uuid, and otherwise as a bill order from getPdOrder.
 * If neither applies it shows a toast and stops. The stored orderReminder is shared between
 * setData, the getter and the click listener on the reminder banner.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.model.MBillOrderEntity;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.act.order.model.OrderReminder;
import com.seldafen.haitao.act.order.model.entity.MGoodsEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderGoodsListEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderPriceSpreadEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class CVOrderDetailInfoView extends LinearLayout {

    private ShopAddressView        orderShopAddressView;
    private CustomTextView tvStoreName;
    private CustomTextView         tvShipExpress;
    private CVOrderBillProgressView cvBillProgressView;
    private LinearLayout           layoutProductInfo;
    private CVOrderDetailBottomView cvBottomView;
    private CVOrderDetailPayWayView cvPayWayView;

    private CustomTextView  tvTonicAgioCause;
    private CustomButton    btnTonicAgio;
    private LinearLayout    layoutTonicAgio;
    private LinearLayout    layoutTonicAgioInfo;
    private View layoutTimeoutCompensate;
    private CustomTextView tvTimeoutCompensate;
    private CustomTextView tvTitle;
    private ImageView ivIcon;
    /**
     * Holds the reminder from the latest setData call. The banner's click listener reads it when
     * the banner is clicked, not when the listener is registered.
     */
    private OrderReminder orderReminder;

    public CVOrderDetailInfoView(Context context) {
        super(context);
        initViews();
    }

    public CVOrderDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this view with attachToRoot true is what lets the findViewById calls below
        // resolve the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.order_detail_info_view, this, true);
        orderShopAddressView = findViewById(R.id.cv_shipping_addr);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvShipExpress = findViewById(R.id.tv_ship_express);
        layoutProductInfo = findViewById(R.id.layout_product_info);
        cvBillProgressView = findViewById(R.id.cv_bill_progress_view);
        cvBottomView = findViewById(R.id.cv_bottom_view);
        cvPayWayView = findViewById(R.id.cv_pay_way_view);
        tvTonicAgioCause = findViewById(R.id.tv_tonic_agio_cause);
        btnTonicAgio = findViewById(R.id.btn_tonic_agio);
        layoutTonicAgio = findViewById(R.id.layout_tonic_agio);
        layoutTonicAgioInfo = findViewById(R.id.layout_tonic_agio_info);
        layoutTimeoutCompensate = findViewById(R.id.layout_timeout_compensate);
        tvTimeoutCompensate = findViewById(R.id.tv_timeout_compensate);
        tvTitle=findViewById(R.id.tv_title);
        ivIcon=findViewById(R.id.iv_icon);

        // Reads orderReminder only when clicked, so it follows the latest setData. Nothing happens
        // when there is no reminder or the reminder has no forward.
        layoutTimeoutCompensate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardModule forward=orderReminder!=null?orderReminder.getForward():null;
                if(forward!=null){
                    SecondForwardHelper.forward(getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }

            }
        });
    }

    /**
     * Builds the price-spread section. A missing order or an empty or null spread list hides the
     * whole section. A banner with a pay button uses only the last spread entry. Every entry whose
     * status is not "100" becomes a CVTonicAgioView row in the info list.
     */
    private void setTonicAgio(OrderDetailEntity data){
        MOrderEntity orderEntity = data.getOrder();
        if (orderEntity == null) {
            layoutTonicAgio.setVisibility(GONE);
            return;
        }

        List<MOrderPriceSpreadEntity> priceSpreadEntities = data.getOrderPriceSpread();
        if (priceSpreadEntities == null || priceSpreadEntities.isEmpty()) {
            layoutTonicAgio.setVisibility(GONE);
            return;
        }

        final String payLink = orderEntity.getPayLink();
        // With an empty pay link the banner's visibility is not touched here and stays as it was.
        if (!TextUtils.isEmpty(payLink)) {
            // Only the last entry decides the banner. For example, statuses ["200", "100"] show
            // the banner with the second entry's reason, while ["100", "200"] hide it.
            MOrderPriceSpreadEntity orderPriceSpreadEntity = priceSpreadEntities.get(priceSpreadEntities.size() - 1);
            if (TextUtils.equals("100", orderPriceSpreadEntity.getStatus())) {
                tvTonicAgioCause.setCustomText(orderPriceSpreadEntity.getReason());
                btnTonicAgio.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActManager.instance().forwardPayActivity(getContext(), payLink);
                    }
                });
                layoutTonicAgio.setVisibility(VISIBLE);
            } else {
                layoutTonicAgio.setVisibility(GONE);
            }
        }

        // Clearing first keeps repeated setData calls from stacking duplicate rows.
        layoutTonicAgioInfo.removeAllViews();
        for (int i = 0; i < priceSpreadEntities.size(); i++) {
            MOrderPriceSpreadEntity entity = priceSpreadEntities.get(i);
            // Entries with status "100" are left out of the list rows, including the one shown in
            // the banner.
            if (TextUtils.equals("100", entity.getStatus())) {
                continue;
            }

            CVTonicAgioView agioView = new CVTonicAgioView(getContext());
            agioView.setData(entity);
            layoutTonicAgioInfo.addView(agioView);

            // Adds a 1dp divider after each kept row unless its index is the last in the list.
            // With three entries and none skipped, the result is row, line, row, line, row.
            if (i != priceSpreadEntities.size() - 1) {
                ImageView lineView = new ImageView(getContext());
                lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dp2px(1)));
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_divider));
                layoutTonicAgioInfo.addView(lineView);
            }
        }
    }

    /**
     * Only the address child gets a release call; the other children have none here.
     */
    public void freeMemory() {
        if (orderShopAddressView != null) {
            orderShopAddressView.freeMemory();
        }
    }

    public OrderReminder getOrderReminder() {
        return orderReminder;
    }

    /**
     * data must not be null because it is dereferenced at once. A non-zero orderType also fills
     * the bill progress view.
     */
    public void setData(OrderDetailEntity data, int orderType) {
        MOrderEntity orderEntity = data.getOrder();
        MBillOrderEntity billOrderEntity = data.getPdOrder();
        String billOrderStatusDesc = null;
        // The regular order wins when both are present. Only that branch builds the price-spread
        // section. Only the bill-order branch sets the status text that is passed to each product
        // row.
        if ((orderEntity != null) && !TextUtils.isEmpty(orderEntity.getOrderUuid())) {
            tvStoreName.setCustomText(getContext().getString(R.string.STR_ORDER_12, orderEntity.getShipper()));
            setTonicAgio(data);
        } else if ((billOrderEntity != null) && !TextUtils.isEmpty(billOrderEntity.getOrderUuid())) {
            tvStoreName.setCustomText(getContext().getString(R.string.STR_ORDER_12, billOrderEntity.getShipper()));
            billOrderStatusDesc = billOrderEntity.getStatusDescr();
        } else {
            // Returning here leaves every other child view showing whatever it held before.
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }

        if (orderType != 0) {
            cvBillProgressView.setData(data);
        }

        if (!Utils.isNull(data.getDeliverLine())) {
            // A delivery line named "无" shows empty text. A null delivery line leaves the previous
            // text in place.
            if("无".equals(data.getDeliverLine().getName())){
                tvShipExpress.setCustomText("");
            }else{
                tvShipExpress.setCustomText(Utils.getString(data.getDeliverLine().getName()));
            }
        }
        orderShopAddressView.updateData(data.getAddress());
        // The reminder is stored before the banner is filled, so a later click forwards with this
        // same reminder.
        setOrderReminder(data.getOrderReminder());
        if(orderReminder!=null){
            layoutTimeoutCompensate.setVisibility(VISIBLE);
            tvTitle.setCustomText(Utils.getString(orderReminder.getTitle()));
            tvTimeoutCompensate.setCustomText(Utils.getString(orderReminder.getIntroduction()));
            // icon1 is shown while the image loads and also if loading fails.
            Glide.with(getContext()).load(Utils.getString(orderReminder.getIcon())).placeholder(R.drawable.icon1).error(R.drawable.icon1).into(ivIcon);
        }
        // Product rows are rebuilt from scratch on every call. A null goods list leaves the
        // section empty.
        layoutProductInfo.removeAllViews();
        if (data.getOrderGoods() != null) {
            for (final MOrderGoodsListEntity goodsEntity : data.getOrderGoods()) {
                CVOrderProductDetailView productDetailView = new CVOrderProductDetailView(getContext());
                productDetailView.setProductData(orderType, billOrderStatusDesc, goodsEntity);
                productDetailView.setOrderAddressEntity(data.getAddress());
                productDetailView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MGoodsEntity entity = goodsEntity.getGoods();
                        if (entity == null) {
                            return;
                        }
                        MHomeForwardEntity forwardEntity = new MHomeForwardEntity();
                        forwardEntity.setUrl(entity.getUrl());
                        // Builds the parameter by formatting the goods id into a one-key JSON text
                        // and parsing it with fastjson. For example, id 42 gives {"goodsId":"42"}.
                        forwardEntity.setParam(JSON.parseObject(String.format("{\"goodsId\":\"%1$s\"}", entity.getGoodsId())));
                        SecondForwardHelper.forward(v.getContext(), "99998", forwardEntity, null);
                    }
                });
                layoutProductInfo.addView(productDetailView);
            }
        }

        // Both children get the whole entity and pick the order or bill order themselves.
        cvBottomView.setData(data);
        cvPayWayView.setData(data);
    }

    public void setOrderReminder(OrderReminder orderReminder) {
        this.orderReminder = orderReminder;
    }
}

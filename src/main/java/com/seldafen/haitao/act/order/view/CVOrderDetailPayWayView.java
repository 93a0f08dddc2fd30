/*
 * Fills the pay way, pay time and remark rows of the order detail screen from an
 * OrderDetailEntity. It picks the source values with the same precedence the info view uses: the
 * regular order first, then the bill order.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MBillOrderEntity;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.util.DateTools;

/**
 * 用于订单详情为支付方式，支付时间和备注
 */
public class CVOrderDetailPayWayView extends LinearLayout {

    CustomTextView tvPayWay;
    CustomTextView tvPayTime;
    CustomTextView tvNote;

    public CVOrderDetailPayWayView(Context context) {
        super(context);
        initViews();
    }

    public CVOrderDetailPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        setOrientation(LinearLayout.VERTICAL);
        setPadding(AppConfig.dp2px(10), 0, AppConfig.dp2px(10), 0);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        LayoutInflater.from(getContext()).inflate(R.layout.order_detail_pay_way_view, this, true);
        tvPayWay = findViewById(R.id.tv_pay_way);
        tvPayTime = findViewById(R.id.tv_pay_time);
        tvNote = findViewById(R.id.tv_note);
    }

    /**
     * A null entity leaves all three rows unchanged.
     */
    public void setData(OrderDetailEntity data) {
        if (data == null) {
            return;
        }
        MOrderEntity orderEntity = data.getOrder();
        MBillOrderEntity billOrderEntity = data.getPdOrder();

        // The pay way row is always cleared, whatever the data holds.
        tvPayWay.setCustomText("");
        // Pay time comes from the order group when its time is non-zero, otherwise from the bill
        // order. It is formatted as yyyy-MM-dd by DateTools. When both times are zero or missing,
        // the row keeps its previous text.
        if ((data.getOrderGroup() != null) && (0 != data.getOrderGroup().getPayTime())) {
            tvPayTime.setCustomText(DateTools.dateFormat("yyyy-MM-dd", data.getOrderGroup().getPayTime()));
        } else if ((billOrderEntity != null) && (0 != billOrderEntity.getPayTime())) {
            tvPayTime.setCustomText(DateTools.dateFormat("yyyy-MM-dd", billOrderEntity.getPayTime()));
        }

        // The remark is taken from the regular order when it has a uuid, otherwise from the bill
        // order with a uuid. If neither applies, the row is left unchanged.
        if ((orderEntity != null) && !TextUtils.isEmpty(orderEntity.getOrderUuid())) {
            tvNote.setCustomText(orderEntity.getUserRemark());
        } else if ((billOrderEntity != null) && !TextUtils.isEmpty(billOrderEntity.getOrderUuid())) {
            tvNote.setCustomText(billOrderEntity.getUserRemark());
        }
    }
}

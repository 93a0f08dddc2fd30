/*
 * Provides the white footer of an order list item: a count text, delete and share actions, and a
 * button bar with cancel and pay buttons. It only inflates and styles these views. All data
 * binding and click handling is done by the caller through the getters.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * @desc: 订单列表底部视图
 */
public class OrderBottomView extends LinearLayout {
    private CustomTextView tvCount;
    private TextView tvOrderDelete;
    private TextView tvShare;
    private LinearLayout layoutBottomButton;
    private CustomTextView btnCancel;
    private CustomTextView btnPay;

    public OrderBottomView(Context context) {
        super(context);
        initViews();
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The 5 dp top and bottom padding is set in code on this container, around the inflated
        // layout.
        setPadding(0, AppConfig.dp2px(5), 0, AppConfig.dp2px(5));
        LayoutInflater.from(getContext()).inflate(
                R.layout.order_bottom_view, this, true);
        tvCount = findViewById(R.id.tv_count);
        tvOrderDelete = findViewById(R.id.tv_order_delete);
        tvShare = findViewById(R.id.tv_share);
        layoutBottomButton = findViewById(R.id.layout_bottom_button);
        btnCancel = findViewById(R.id.btn_cancel);
        btnPay = findViewById(R.id.btn_pay);
        // The pay button's background is replaced by the shape AppConfig.getRoundRimShape builds
        // from 3 and 0xFFFF7171, overriding whatever the layout set.
        btnPay.setBackground(AppConfig.getRoundRimShape(3, 0xFFFF7171));
    }

    /**
     * The getters return the live views. The caller sets their text, visibility and click
     * handlers, since the view keeps no state of its own.
     */
    public CustomTextView getBtnCancel() {
        return btnCancel;
    }

    public CustomTextView getBtnPay() {
        return btnPay;
    }

    public LinearLayout getLayoutBottomButton() {
        return layoutBottomButton;
    }

    public CustomTextView getTvCount() {
        return tvCount;
    }

    public TextView getTvOrderDelete() {
        return tvOrderDelete;
    }

    public TextView getTvShare() {
        return tvShare;
    }

}

/*
 * Shows one horizontal white row with a benefit title and a text that combines a pay price and a
 * pay points amount from MOrderPriceSpreadEntity. setData builds the combined text, which may hold
 * the price part, the points part, both joined by a separator, or nothing at all.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderPriceSpreadEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * @desc: 福利优惠信息
 */
public class CVTonicAgioView extends LinearLayout {
    private CustomTextView tvTonicAgioTitle;
    private CustomTextView tvTonicAgioPrice;

    public CVTonicAgioView(Context context) {
        super(context);
        initViews();
    }

    public CVTonicAgioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setPadding(AppConfig.dp2px(10), 0, AppConfig.dp2px(10), 0);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        LayoutInflater.from(getContext()).inflate(
                R.layout.order_detail_tonic_agio_info, this, true);
        tvTonicAgioTitle = findViewById(R.id.tv_tonic_agio_title);
        tvTonicAgioPrice = findViewById(R.id.tv_tonic_agio_price);
    }

    public void setData(MOrderPriceSpreadEntity data) {
        // A null entity leaves the previous title and text in place.
        if (data == null)return;
        StringBuilder tonicAgioContent = new StringBuilder();
        String payPrice = data.getPayPrice();
        String payPoints = data.getPayPoints();
        if (!TextUtils.isEmpty(payPrice)) {
            tonicAgioContent.append(getContext().getString(R.string.STR_ORDER_64_01, payPrice));
        }
        // Points are parsed with Double.valueOf, so "0" and "0.00" are both skipped. The
        // STR_ORDER_64_02 joiner is added only when a price part comes first. Example: price "10"
        // with points "5" gives the price text, the joiner and the points text, while an empty
        // price with points "5" gives the points text alone.
        if (!TextUtils.isEmpty(payPoints) && Double.valueOf(payPoints) != 0){
            if (tonicAgioContent.length() > 0){
                tonicAgioContent.append(getContext().getString(R.string.STR_ORDER_64_02));
            }
            tonicAgioContent.append(getContext().getString(R.string.STR_ORDER_64_03, payPoints));
        }

        tvTonicAgioTitle.setCustomText(data.getTypeDescr());
        tvTonicAgioPrice.setCustomText(tonicAgioContent);
    }
}

/*
 * Displays the refund and return details of an order: amount, refund way, reason, description and
 * a three-column image grid. setData is the single entry point. It chooses which of the response's
 * two entities feeds each field, and the private setters format resource strings and toggle
 * visibility. Fields are not reset between calls, so any field a branch skips keeps its earlier
 * value.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.GridAdapter;
import com.seldafen.haitao.act.order.model.MRefundResponse;
import com.seldafen.haitao.act.order.model.entity.MRefundEntity;
import com.seldafen.haitao.act.order.model.entity.MReturnedEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CVGridView;
import com.seldafen.haitao.customview.CustomTextView;

import java.util.List;

public class CVRefundFooterView extends LinearLayout {
    CustomTextView tvRefundInfo;
    CustomTextView tvRefundPrice;
    CustomTextView tvRefundReason;
    CustomTextView tvRefundWay;
    CustomTextView tvRefundDesc;
    CustomTextView tvImageInfo;
    CVGridView imageGridview;

    public CVRefundFooterView(Context context) {
        super(context);
        initViews();
    }

    public CVRefundFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById reaches them directly.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.order_refund_view, this, true);
        tvRefundInfo = (CustomTextView) findViewById(R.id.tv_refund_info);
        tvRefundPrice = (CustomTextView) findViewById(R.id.tv_refund_price);
        tvRefundReason = (CustomTextView) findViewById(R.id.tv_refund_reason);
        tvRefundWay = (CustomTextView) findViewById(R.id.tv_refund_way);
        tvRefundDesc = (CustomTextView) findViewById(R.id.tv_refund_desc);
        tvImageInfo = (CustomTextView) findViewById(R.id.tv_image_info);
        imageGridview = (CVGridView) findViewById(R.id.image_gridview);
    }

    /**
     * Builds a three-column grid whose margin is 12 dp converted to px; each item width is the
     * screen width minus three margins, divided by 3. Example: a width of 1080 with a 36 px margin
     * gives (1080 - 108) / 3 = 324 px. A new adapter is created on every call.
     */
    private void setImageGridview(List<String> list) {
        if (list == null || list.isEmpty()) {
            setImageInfoVisibility(GONE);
        } else {
            setImageInfoVisibility(VISIBLE);
            GridAdapter gridAdapter = new GridAdapter(getContext());
            int margin = AppConfig.dp2px(12);
            int itemWidth = (AppConfig.getWidth() - margin * 3) / 3;
            gridAdapter.setItemSize(itemWidth);
            imageGridview.setAdapter(gridAdapter);
            gridAdapter.setData(list);
        }
    }

    /**
     * The label takes the given value as is, but the grid is VISIBLE only for VISIBLE and
     * INVISIBLE otherwise. So for GONE the label collapses while the grid's area still takes up
     * space.
     */
    private void setImageInfoVisibility(int visibility) {
        tvImageInfo.setVisibility(visibility);
        imageGridview.setVisibility(visibility == VISIBLE ? VISIBLE : INVISIBLE);
    }

    /**
     * Null text becomes an empty string so the formatted line never prints "null"; setRefundReason
     * and setRefundWay follow the same pattern.
     */
    private void setRefundDesc(String text) {
        tvRefundDesc.setCustomText(getContext().getString(R.string.STR_ORDER_20, text == null ? "" : text));
    }

    /**
     * The label and the amount are always shown or hidden together.
     */
    private void setRefundPriceVisibility(int visibility) {
        tvRefundInfo.setVisibility(visibility);
        tvRefundPrice.setVisibility(visibility);
    }

    private void setRefundReason(String text) {
        tvRefundReason.setCustomText(getContext().getString(R.string.STR_ORDER_18, text == null ? "" : text));
    }

    private void setRefundWay(String text) {
        tvRefundWay.setCustomText(getContext().getString(R.string.STR_ORDER_19, text == null ? "" : text));
    }

    /**
     * A null response leaves every view as it was.
     */
    public void setData(MRefundResponse response) {
        if (response == null) {
            return;
        }
        MRefundEntity refund = response.getRefund();
        MReturnedEntity returned = response.getReturned();
        // When both entities are present, the amount and refund way come from refund, while the
        // reason, description and images come from returned.
        if (refund != null && returned != null) {
            if (!TextUtils.isEmpty(refund.getAmount())) {
                setRefundPriceVisibility(VISIBLE);
                tvRefundPrice.setCustomText(getContext().getString(R.string.STR_ORDER_17, refund.getAmount()));
            } else {
                setRefundPriceVisibility(GONE);
            }
            setRefundWay(refund.getRefundTypeName());
            setRefundReason(returned.getReasonName());
            setRefundDesc(returned.getReasonDescr());
            setImageGridview(returned.getImages());
        } else if (refund != null) {
            if (!TextUtils.isEmpty(refund.getAmount())) {
                setRefundPriceVisibility(VISIBLE);
                tvRefundPrice.setCustomText(getContext().getString(R.string.STR_ORDER_17, refund.getAmount()));
            } else {
                setRefundPriceVisibility(GONE);
            }
            setRefundWay(refund.getRefundTypeName());
            setRefundReason(refund.getReasonName());
            setRefundDesc(refund.getReasonDescr());
            setImageGridview(refund.getImages());
        } else if (returned != null) {
            setRefundPriceVisibility(GONE);
            setRefundReason(returned.getReasonName());
            setRefundDesc(returned.getReasonDescr());
            setImageGridview(returned.getImages());
        } else {
            setImageInfoVisibility(GONE);
            setRefundPriceVisibility(GONE);
        }
    }

}

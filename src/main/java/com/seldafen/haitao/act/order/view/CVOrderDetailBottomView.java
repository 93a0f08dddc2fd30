/*
 * Fills the price breakdown at the bottom of the order detail screen from an OrderDetailEntity.
 * setData takes prices from the regular order, or else the pd order: the product total, foreign
 * and domestic postage, tariff and the paid total. The original total is struck through when a
 * discount applies, and the paid total gets a points badge and text when a points description
 * exists. It then shows or hides the added-service charge row, whose description the info icon
 * shows in a dialog. It also toggles the two insurance rows, each hidden when its price is empty,
 * "0" or "0.00".
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MBillOrderEntity;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.act.order.model.entity.MDeliverLineEntity;
import com.seldafen.haitao.act.order.model.entity.MInsuranceEntity;
import com.seldafen.haitao.act.order.model.entity.MOrderEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CenteredImageSpan;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

public class CVOrderDetailBottomView extends LinearLayout {

    private CustomTextView tvProductTotalPrice;
    private CustomTextView tvOverShipPrice; // 国外运费
    private LinearLayout layoutFee; // 国内运费
    private CustomTextView tvShipPrice; // 国内运费
    private CustomTextView tvTariff; // 关税
    private RelativeLayout layoutSafe, layoutFirm;
    private CustomTextView tvSafe;
    private CustomTextView tvFirm;
    private LinearLayout layoutCharges;
    private CustomTextView tvCharges;
    /**
     * Info icon; setData stores the added-service description in its tag, which the click handler
     * shows in a dialog.
     */
    private View ivIcon;
    private CustomTextView tvSumPrice;
    /**
     * Divider toggled together with layoutFee.
     */
    private View layoutFeeLine;

    public CVOrderDetailBottomView(Context context) {
        super(context);
        initViews();
    }

    public CVOrderDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 获取标签图片
     */
    private Bitmap getOtherDiscountView() {
        // Builds an off-screen bordered label reading 积分, with 2dp padding and 11sp text, then
        // turns it into a bitmap via formatBitmap for use in an image span.
        CustomTextView otherDiscountView = new CustomTextView(getContext());
        otherDiscountView.setCustomText("积分");
        otherDiscountView.setBackgroundResource(R.drawable.shape_text_border_red);
        int padding = AppConfig.dp2px(2);
        otherDiscountView.setPadding(padding, padding, padding, padding);
        otherDiscountView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_41));
        otherDiscountView.setTextSize(11.0f); // 单位:sp
        otherDiscountView.setGravity(Gravity.CENTER);
        return otherDiscountView.formatBitmap();
    }

    /**
     * SpannableStringBuilder字符串
     */
    private SpannableStringBuilder getSumSpanString(String price, String point) {
        // The resulting text is the price, then a newline and 积分 drawn as the badge image, a
        // space, and finally the point text in text_color at 13dp.
        SpannableStringBuilder sp = new SpannableStringBuilder(price);
        sp.append("\n积分");
        CenteredImageSpan span = new CenteredImageSpan(getContext(), getOtherDiscountView());
        // The badge span starts at price.length(), the newline's index, and covers the three chars
        // \n积分; a six-char price gives the range 6 to 9.
        sp.setSpan(span, price.length(), sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.append(" ");
        sp.append(point);
        // Both styling spans are measured back from the end by point.length(), so they cover
        // exactly the appended point text.
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_color)),
                sp.length() - point.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(13, true), sp.length() - point.length(), sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setPadding(AppConfig.dp2px(10), 0, AppConfig.dp2px(10), 0);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Inflated with attachToRoot true, so the findViewById lookups below search this view's
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.order_detail_bootom_view, this, true);
        tvProductTotalPrice = findViewById(R.id.tv_product_total_price);
        tvOverShipPrice = findViewById(R.id.tv_over_ship_price);

        layoutFee = findViewById(R.id.layout_fee);
        layoutFeeLine = findViewById(R.id.layout_fee_line);
        tvShipPrice = findViewById(R.id.tv_ship_price);
        tvTariff = findViewById(R.id.tv_tariff);

        layoutSafe = (RelativeLayout) findViewById(R.id.layout_safe);
        tvSafe = findViewById(R.id.tv_safe);

        layoutFirm = (RelativeLayout) findViewById(R.id.layout_firm);
        tvFirm = findViewById(R.id.tv_firm);

        layoutCharges = (LinearLayout) findViewById(R.id.layout_charges);
        tvCharges = findViewById(R.id.tv_charges);
        ivIcon = findViewById(R.id.v_iv_arow);
        tvSumPrice = findViewById(R.id.tv_sum_price);

        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in setData; when it is null or empty the tap does nothing.
                String text = (String) v.getTag();
                if (!TextUtils.isEmpty(text)) {
                    DialogTools
                            .getBlueDialogForSingleButton(v.getContext(), "关于增值服务费", text, "知道啦", null)
                            .show();
                }
            }
        });
    }

    private void setProductTotalPrice(String productTotal, String discountPrice) {
        StringBuilder realProPriceText = new StringBuilder();
        // The shown total is the result of Utils.subtract(productTotal, discountPrice) inside the
        // STR_SHOPING_CART_23 format.
        realProPriceText.append(getString(R.string.STR_SHOPING_CART_23,
                Utils.subtract(productTotal, discountPrice)));

        // Treated as no discount when empty or numerically zero, so "0", "0.00" and "0.0" all skip
        // the strikethrough; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(discountPrice) || 0d == Double.valueOf(discountPrice)) {
            tvProductTotalPrice.setCustomText(realProPriceText);
        } else {
            // 展示优惠价格
            String discountText = getString(R.string.STR_SHOPING_CART_41, productTotal);
            // The original total goes first with a two-space gap, so the grey colour and
            // strikethrough cover 0 to discountText.length() and leave the paid price unstyled.
            realProPriceText.insert(0, discountText + "  ");
            CustomSpannableString realProPriceSpan = new CustomSpannableString(realProPriceText);
            realProPriceSpan.setColorSpan(getContext(), 0, discountText.length(),
                    R.color.grey_text_color);
            realProPriceSpan.setSpan(new StrikethroughSpan(), 0, discountText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProductTotalPrice.setCustomText(realProPriceSpan);
        }
    }

    /**
     * Formats a string resource with the view's context; every price label here is built through
     * it.
     */
    public String getString(@StringRes int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public void setData(OrderDetailEntity response) {
        // Expects a non-null response, since both order sources are read before any check.
        MOrderEntity orderEntity = response.getOrder();
        MBillOrderEntity pdOrder = response.getPdOrder();

        // The regular order is used when it has a uuid, and the pd order only otherwise; with
        // neither, the price rows keep their earlier text.
        if (orderEntity != null && !TextUtils.isEmpty(orderEntity.getOrderUuid())) {
            setProductTotalPrice(orderEntity.getPrice(), orderEntity.getFavorablePrice());
            tvOverShipPrice
                    .setCustomText(
                            getString(R.string.STR_SHOPING_CART_23, orderEntity.getForeignPostage()));

            // The row and its divider hide only for empty, "0" or "0.00"; other zero spellings
            // such as "0.0" still show the row.
            if (TextUtils.isEmpty(orderEntity.getPostage()) || TextUtils
                    .equals("0", orderEntity.getPostage()) || TextUtils
                    .equals("0.00", orderEntity.getPostage())) {
                layoutFee.setVisibility(GONE);
                layoutFeeLine.setVisibility(GONE);
            } else {
                layoutFee.setVisibility(VISIBLE);
                layoutFeeLine.setVisibility(VISIBLE);
                tvShipPrice
                        .setCustomText(getString(R.string.STR_SHOPING_CART_23, orderEntity.getPostage()));
            }
            tvTariff.setCustomText(getString(R.string.STR_SHOPING_CART_23, orderEntity.getTarriff()));

            String sumPrice = getString(R.string.STR_SHOPING_CART_23, orderEntity.getPayPrice());
            if (TextUtils.isEmpty(orderEntity.getReturnPointsDescr())) {
                tvSumPrice.setText(sumPrice);
            } else {
                // With a points description, the total becomes the two-line span from
                // getSumSpanString, with the points text formatted by STR_ORDER_66.
                tvSumPrice.setCustomText(getSumSpanString(sumPrice,
                        getString(R.string.STR_ORDER_66, orderEntity.getReturnPointsDescr())));
            }
        } else if (pdOrder != null && !TextUtils.isEmpty(pdOrder.getOrderUuid())) {
            setProductTotalPrice(pdOrder.getPrice(), pdOrder.getFavorablePrice());
            tvOverShipPrice
                    .setCustomText(
                            getString(R.string.STR_SHOPING_CART_23, pdOrder.getForeignPostage()));

            // This branch always sets domestic postage but never changes layoutFee or its divider,
            // so they keep the visibility from the layout or an earlier call.
            tvShipPrice.setCustomText(getString(R.string.STR_SHOPING_CART_23, pdOrder.getPostage()));
            tvTariff.setCustomText(getString(R.string.STR_SHOPING_CART_23, pdOrder.getTarriff()));
            String sumPrice = getString(R.string.STR_SHOPING_CART_23, pdOrder.getPayPrice());
            if (TextUtils.isEmpty(pdOrder.getReturnPointsDescr())) {
                tvSumPrice.setCustomText(sumPrice);
            } else {
                tvSumPrice.setCustomText(getSumSpanString(sumPrice,
                        getString(R.string.STR_ORDER_66, pdOrder.getReturnPointsDescr())));
            }
        }

        MDeliverLineEntity deliverLineEntity = response.getDeliverLine();
        // The charge row shows only with a non-empty added-service price; its description,
        // possibly empty, becomes the icon tag.
        if (deliverLineEntity != null
                && !TextUtils.isEmpty(deliverLineEntity.getAddedServicePrice())) {
            tvCharges.setCustomText(getString(R.string.STR_SHOPING_CART_23,
                    deliverLineEntity.getAddedServicePrice()));
            ivIcon.setTag(deliverLineEntity.getAddedServiceDescr());
            layoutCharges.setVisibility(VISIBLE);
        } else {
            layoutCharges.setVisibility(GONE);
        }


        MInsuranceEntity insuranceEntity = response.getInsurance();
        // No insurance entity hides both insurance rows.
        if (insuranceEntity == null) {
            layoutSafe.setVisibility(GONE);
            layoutFirm.setVisibility(GONE);
        } else {
            // Same zero rule as domestic postage: empty, "0" or "0.00" hides the lost-insured row.
            if (TextUtils.isEmpty(insuranceEntity.getLostInsuredPrice()) || TextUtils
                    .equals("0", insuranceEntity.getLostInsuredPrice()) || TextUtils
                    .equals("0.00", insuranceEntity.getLostInsuredPrice())) {
                layoutSafe.setVisibility(GONE);
            } else {
                layoutSafe.setVisibility(VISIBLE);
                tvSafe.setCustomText(getString(R.string.STR_SHOPING_CART_23,
                        response.getInsurance().getLostInsuredPrice()));
            }

            // The broken-insured row is checked separately, so either insurance row can show
            // alone.
            if (TextUtils.isEmpty(insuranceEntity.getBrokenInsuredPrice()) || TextUtils
                    .equals("0", insuranceEntity.getBrokenInsuredPrice()) || TextUtils
                    .equals("0.00", insuranceEntity.getBrokenInsuredPrice())) {
                layoutFirm.setVisibility(GONE);
            } else {
                layoutFirm.setVisibility(VISIBLE);
                tvFirm.setCustomText(getString(R.string.STR_SHOPING_CART_23,
                        response.getInsurance().getBrokenInsuredPrice()));
            }
        }
    }
}

/*
 * Renders one home item as a vertical grid card with the product image, an optional promotion
 * badge, the title, a price line, and the platform name and logo. setData builds the price line in
 * a SpannableStringBuilder. It starts with the subtitle as a red 15dp current price. When both the
 * reserved title and the corner mark are present, a grey 13dp struck-through amount from the
 * reserved title follows. The three-argument constructor fixes the card width in pixels before the
 * views are looked up, and the other constructors leave sizing to the parent.
 */
package com.seldafen.haitao.act.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;
import com.seldafen.haitao.util.StringUtil;

public class CVGridProductView extends LinearLayout {

    private ImageView ivProductImage, ivPlatformLogo;
    private CustomTextView tvDiscount, tvProductName, tvProductPrice, tvShipper;

    /**
     * 0 means no explicit width. The three-argument constructor assigns it before initViews, which
     * reads it.
     */
    private int width = 0;

    public CVGridProductView(Context context) {
        super(context);
        initViews();
    }
    public CVGridProductView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public CVGridProductView(Context context, AttributeSet attrs, int width) {
        super(context, attrs);
        this.width = width;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);
        // Only horizontal padding of 8dp is added, with none at the top or bottom.
        setPadding(AppConfig.dp2px(8),0,AppConfig.dp2px(8),0);

        LayoutInflater.from(getContext()).inflate(R.layout.grid_product_view, this,true);
        if (width != 0) {
            // The given width is paired with a MATCH_PARENT height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
        }

        tvDiscount = (CustomTextView) findViewById(R.id.tv_discount);
        ivProductImage = (ImageView) findViewById(R.id.iv_product_image);
        tvProductName = (CustomTextView) findViewById(R.id.tv_product_name);
        tvProductPrice = (CustomTextView) findViewById(R.id.tv_product_price);
        tvShipper = (CustomTextView) findViewById(R.id.tv_shipper);
        ivPlatformLogo = (ImageView) findViewById(R.id.iv_platform_logo);
    }

    public void setData(MHomeItemEntity homeItemEntity) {
        if (homeItemEntity == null) {
            return;
        }

        HttpUtil.getImage(homeItemEntity.getImageUrl(), ivProductImage, 0);

        MPromotionEntity promotionEntity = homeItemEntity.getPromotion();
        // The badge is hidden when the promotion is a default instance or has an empty title.
        if (promotionEntity.defaultInit || TextUtils.isEmpty(promotionEntity.getTitle())) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setCustomText(promotionEntity.getTitle());
        }

        SpannableStringBuilder spTitle = new SpannableStringBuilder();
        spTitle.append(StringUtil.getNoEmptyStr(homeItemEntity.getTitle()));
        tvProductName.setCustomText(spTitle);

        StringBuilder priceBuilder = new StringBuilder("");
        // Current price text is added only for a non-empty subtitle. The two trailing spaces
        // separate it from the struck-through price.
        if (!TextUtils.isEmpty(homeItemEntity.getSubtitle())) {
            String priceValue = homeItemEntity.getSubtitle();
            priceBuilder.append(getContext().getResources().getString(R.string.STR_PRODUCT_01_01, priceValue));
            priceBuilder.append("  ");
        }

        SpannableStringBuilder spPrice = new SpannableStringBuilder(priceBuilder);
        // spanEnd covers the current price plus its two spaces. For example, a 4-character
        // formatted price gives 6. With an empty subtitle, it is 0 and the red and size spans are
        // empty.
        int spanEnd = priceBuilder.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red));
        spPrice.setSpan(foregroundColorSpan, 0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15,true);
        // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the 15dp size. The true
        // flag means the size is in dip.
        spPrice.setSpan(absoluteSizeSpan, 0, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        StrikethroughSpan strikethroughSpan;
        // spanEnd moves to the current end, so the struck-through spans start right after the
        // current price.
        spanEnd = spPrice.length();
        // Both the reserved title and the corner mark must be non-empty. If either is empty, only
        // the current price is shown.
        if (TextUtils.isEmpty(homeItemEntity.getReservedTitle()) || TextUtils.isEmpty(homeItemEntity.getCornerMark())) {
            //无划线价
        }else {
            // U+00A5 is the yen/yuan sign, written before the reserved title.
            spPrice.append("\u00A5").append(homeItemEntity.getReservedTitle());
            strikethroughSpan = new StrikethroughSpan();
            spPrice.setSpan(strikethroughSpan, spanEnd, spPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_999));
            spPrice.setSpan(foregroundColorSpan,spanEnd,spPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The struck-through part is styled with three spans over the same range:
            // strikethrough, grey colour and a 13dip size.
            spPrice.setSpan(new AbsoluteSizeSpan(13,true),spanEnd,spPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvProductPrice.setCustomText(spPrice);

        tvShipper.setCustomText(homeItemEntity.getPlatformName());

        //平台的LOGO
        HttpUtil.getImage(homeItemEntity.getPlatformLogo(), ivPlatformLogo, 0);
    }
}

/*
 * Displays one best-selling product card: image, title, subtitle, an optional corner badge, the
 * source platform's logo and name, and a progress bar fed from the reserved title. setData stores
 * the item and fills the children. The click listener installed by init reads that stored item, so
 * clicks before the first setData do nothing, and later clicks go to the most recently bound item.
 * All three constructors run the same init.
 */
package com.seldafen.haitao.tab.home.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.view.ProductDetailProcessBar;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

/**
 * Name:CVHotBillItemView
 * Function : 人气热销Item
 */
public class CVHotBillItemView extends FrameLayout {
    private ImageView mHotGoodImage;
    private CustomTextView mHotGoodTitle;
    private CustomTextView mHotGoodSubTitle;
    private ProductDetailProcessBar productDetailProcessBar;
    private CustomTextView platformName;//来源平台
    private CustomTextView tvTop;
    private MHomeItemEntity homeItemEntity;

    public CVHotBillItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CVHotBillItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotBillItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_hot_bill_item_view, this, true);
        // Gives the card full width and content height whenever it is attached without layout
        // parameters of its own.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        mHotGoodImage = findViewById(R.id.hot_goods_image);
        mHotGoodTitle = findViewById(R.id.hot_goods_title);
        mHotGoodSubTitle = findViewById(R.id.hot_goods_sub_title);

        productDetailProcessBar = findViewById(R.id.cv_processBar);
        // The bar's progress drawable is replaced with the product-detail horizontal style once
        // here, not on every bind.
        productDetailProcessBar.setProgressDrawable(ContextCompat.getDrawable(context,
                R.drawable.product_detail_progressbar_horizontal));

        platformName = findViewById(R.id.tv_shipper);
        tvTop = findViewById(R.id.tv_top);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != homeItemEntity) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_74);
                    SecondForwardHelper.forward(v.getContext(), homeItemEntity.getForwardWeb(), homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
                }
            }
        });
    }

    public void setData(MHomeItemEntity itemEntity) {
        homeItemEntity = itemEntity;
        // A null or empty title or subtitle becomes an empty string, so a reused card shows blank
        // text instead of the previous item's text.
        mHotGoodTitle.setCustomText(TextUtils.isEmpty(itemEntity.getTitle()) ? "" : itemEntity.getTitle());
        mHotGoodSubTitle.setCustomText(TextUtils.isEmpty(itemEntity.getSubtitle()) ? "" : itemEntity.getSubtitle());

        // The badge shows the corner mark text when there is one; otherwise it is set to GONE so
        // it takes no space.
        if (!TextUtils.isEmpty(itemEntity.getCornerMark())) {
            tvTop.setVisibility(VISIBLE);
            tvTop.setCustomText(itemEntity.getCornerMark());
        } else {
            tvTop.setVisibility(GONE);
        }

        HttpUtil.getImage(itemEntity.getImageUrl(), mHotGoodImage, 0);
        // The platform logo is loaded into the platform name label itself rather than into a
        // separate image view, and the name text is set on that same label just after.
        HttpUtil.getImage(itemEntity.getPlatformLogo(), platformName, 0, true, false, false, false);
        platformName.setCustomText(itemEntity.getPlatformName());

        if (!TextUtils.isEmpty(itemEntity.getReservedTitle())) {
            productDetailProcessBar.setProgressBar(itemEntity.getReservedTitle());
        }
    }
}

/*
 * Shows one product card in the discovery list: image, name, current and original price, promotion
 * label, and platform logo and name, plus a status overlay for collection entries. The
 * constructors inflate the layout and look up the child views once. setCollectionData or setData
 * then binds an item and replaces the card's click listener with one that logs a page-specific
 * event and forwards to the item's target. Fields that toggle between VISIBLE and GONE are reset
 * on every bind. The logo and platform name, however, are written only when the item has them, so
 * a reused card can keep those values from its previous item.
 */
package com.seldafen.haitao.huodong.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;
import com.seldafen.haitao.util.STEventIDs;

public class CVDisProductView extends LinearLayout {

    private LinearLayout mLayout;
    private ImageView mImgView;
    private TextView mTvName;
    private TextView mTvNowPrice;
    private TextView mTvOriginal;
    private CustomTextView mTvDiscount;
    private ImageView mIvLogo;
    private CustomTextView mTvPlatformName;
    private TextView tvLose;

    public CVDisProductView(Context context) {
        super(context);
        initViews(context);
    }

    public CVDisProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newdiscovery_product, this, true);

        mLayout = (LinearLayout) findViewById(R.id.layout);
        mImgView = (ImageView) findViewById(R.id.img_product);
        mTvName = (TextView) findViewById(R.id.tv_product_name);
        tvLose = (TextView) findViewById(R.id.tv_lose);
        mTvNowPrice = (TextView) findViewById(R.id.tv_product_now_price);
        mTvOriginal = (TextView) findViewById(R.id.tv_product_original_price);
        mTvDiscount = (CustomTextView) findViewById(R.id.tv_discount);
        mIvLogo = (ImageView) findViewById(R.id.iv_platform_logo);
        mTvPlatformName = (CustomTextView) findViewById(R.id.tv_platform_name);

        // The status overlay gets a circular background in a translucent dark colour; its
        // visibility is changed only by setCollectionData.
        tvLose.setBackground(AppConfig.getCircleShape(0x50000000));
    }

    public void setCollectionData(final CollectionListEntity.DataBean data) {

        HttpUtil.getImage(data.getImageUrl(), mImgView, 0);

        if (!TextUtils.isEmpty(data.getTitle())) {
            mTvName.setText(data.getTitle());
            mTvName.setVisibility(VISIBLE);
        } else {
            mTvName.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getRmbPrice())) {
            // Prices arrive as plain strings and get a yuan sign prefixed, so "199" shows as
            // "¥199".
            mTvNowPrice.setText(TextUtils.concat("¥", data.getRmbPrice()));
            mTvNowPrice.setVisibility(VISIBLE);
        } else {
            mTvNowPrice.setVisibility(GONE);
        }

        // Here getReservedTitle holds the original price. That price is shown only when it is
        // present and differs from the current price as a string, so "199" and "199.00" both show.
        // The strike-through is added by OR-ing STRIKE_THRU_TEXT_FLAG into the existing paint
        // flags, which keeps the other flags.
        if (!TextUtils.isEmpty(data.getReservedTitle())) {
            if (TextUtils.equals(data.getRmbPrice(), data.getReservedTitle())) {
                mTvOriginal.setVisibility(GONE);
            } else {
                mTvOriginal.setText(TextUtils.concat("¥", data.getReservedTitle()));
                mTvOriginal.getPaint().setFlags(mTvOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTvOriginal.setVisibility(VISIBLE);
            }
        } else {
            mTvOriginal.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getPromotion())) {
            mTvDiscount.setText(data.getPromotion());
            mTvDiscount.setVisibility(VISIBLE);
        } else {
            mTvDiscount.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getPlatformLogo())) {
            HttpUtil.getImage(data.getPlatformLogo(), mIvLogo, 0);
        }

        if (!TextUtils.isEmpty(data.getPlatformName())) {
            mTvPlatformName.setText(data.getPlatformName());
        }

        // A status of "0" shows the overlay and any other non-empty status hides it. An empty
        // status leaves the overlay as it was.
        if (!TextUtils.isEmpty(data.getStatus())) {
            if (TextUtils.equals(data.getStatus(), "0")) {
                tvLose.setVisibility(VISIBLE);
            } else {
                tvLose.setVisibility(GONE);
            }
        }

        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact class match chooses the event: P031_02 from MainActivity, P034_03 from
                // Second99977Activity, and none otherwise. Forwarding happens in every case.
                if (v.getContext().getClass() == MainActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P031_02);
                } else if (v.getContext().getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_03);
                }
                SecondForwardHelper.forward(v.getContext(), data.getForwardWeb(), data.getForwardUrl(), data.getShare());
            }
        });
    }

    /**
     * The home feed variant uses the same name, price and platform rules. It never touches the
     * status overlay and reads the promotion label from a nested object.
     */
    public void setData(final MHomeItemEntity data) {

        HttpUtil.getImage(data.getImageUrl(), mImgView, 0);

        if (!TextUtils.isEmpty(data.getTitle())) {
            mTvName.setText(data.getTitle());
            mTvName.setVisibility(VISIBLE);
        } else {
            mTvName.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getRmbPrice())) {
            mTvNowPrice.setText(TextUtils.concat("¥", data.getRmbPrice()));
            mTvNowPrice.setVisibility(VISIBLE);
        } else {
            mTvNowPrice.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getReservedTitle())) {
            if (TextUtils.equals(data.getRmbPrice(), data.getReservedTitle())) {
                mTvOriginal.setVisibility(GONE);
            } else {
                mTvOriginal.setText(TextUtils.concat("¥", data.getReservedTitle()));
                mTvOriginal.getPaint().setFlags(mTvOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTvOriginal.setVisibility(VISIBLE);
            }
        } else {
            mTvOriginal.setVisibility(GONE);
        }

        MPromotionEntity promotion = data.getPromotion();
        // getPromotion must return an object, since its fields are read without a null check. The
        // label shows only when defaultInit is false and the title is non-empty; otherwise it is
        // hidden.
        if (!promotion.defaultInit && !TextUtils.isEmpty(promotion.getTitle())) {
            mTvDiscount.setText(promotion.getTitle());
            mTvDiscount.setVisibility(VISIBLE);
        } else {
            mTvDiscount.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getPlatformLogo())) {
            HttpUtil.getImage(data.getPlatformLogo(), mIvLogo, 0);
        }

        if (!TextUtils.isEmpty(data.getPlatformName())) {
            mTvPlatformName.setText(data.getPlatformName());
        }

        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext().getClass() == MainActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P031_02);
                } else if (v.getContext().getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_03);
                }
                SecondForwardHelper.forward(v.getContext(), data.getForwardWeb(), data.getForwardUrl(), data.getShare());
            }
        });
    }
}

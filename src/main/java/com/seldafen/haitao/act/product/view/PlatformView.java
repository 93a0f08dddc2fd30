/*
 * Shows the selling platform for a product: the country image, the platform name, a description
 * and, when the platform supplies one, a note about orders that cannot be cancelled. updateData
 * fills these from a ProductDetailEntity, and only then keeps the entity and wires the "more"
 * button. Tapping that button opens the platform's web page with its name and share data. Tapping
 * the cancel note opens a single-button dialog with the platform's help text. freeMemory drops the
 * entity, after which the button does nothing.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.Platform;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

public class PlatformView extends LinearLayout implements View.OnClickListener {
    private CircleImageView ivOrigin;
    private CustomTextView tvOrigin;
    private LinearLayout llOrigin;
    private CustomTextView tvMore;
    private TextView tvDesc;
    /**
     * Set at the end of updateData and cleared by freeMemory; onClick returns early while it is
     * null.
     */
    private ProductDetailEntity productDetailResp;
    private TextView tvPlatformContent;
    private LinearLayout llPlatformContent;

    public PlatformView(Context context) {
        super(context);
        initViews(context);
    }

    public PlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_platform_view,this,true);
        ivOrigin = (CircleImageView)findViewById(R.id.iv_origin);
        tvOrigin = (CustomTextView)findViewById(R.id.tv_origin);
        llOrigin = (LinearLayout)findViewById(R.id.ll_origin);
        tvMore = (CustomTextView)findViewById(R.id.tv_more);
        tvDesc = (TextView)findViewById(R.id.tv_desc);
        tvPlatformContent = findViewById(R.id.tv_platform_content);
        llPlatformContent = findViewById(R.id.ll_platform_content);
    }

    public void freeMemory() {
        if (null != productDetailResp) {
            productDetailResp = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                if (null == productDetailResp) return;
                String url = productDetailResp.getPlatformUrl();
                // Without a platform URL the tap neither logs event P007_11 nor navigates.
                if (!TextUtils.isEmpty(url)) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_11);
                    ActManager.instance().forwardRedWebActivity(v.getContext(), url, productDetailResp.getPlatformName(), productDetailResp.getShare());
                }
                break;
        }
    }

    public void updateData(ProductDetailEntity detailResp) {
        HttpUtil.getImage(detailResp.getCountryImage(),ivOrigin,0);
        // An empty platform name clears the label; otherwise the name is placed into the
        // STR_ORDER_12 string.
        tvOrigin.setCustomText(TextUtils.isEmpty(detailResp.getPlatformName()) ? "" : getContext().getString(R.string.STR_ORDER_12,detailResp.getPlatformName()));
        // An empty description keeps whatever text the view already had.
        if (!TextUtils.isEmpty(detailResp.getPlatformDesc())) {
            tvDesc.setText(detailResp.getPlatformDesc());
        }
        tvMore.setBackground(AppConfig.getRoundShape(9, 0xFF313131));
        Platform platform = detailResp.getPlatform();
        // The cancel note is shown only when a platform exists and Utils.isNull does not flag its
        // description. Either missing case hides the whole block.
        if (platform != null) {
            if (!Utils.isNull(platform.getCancelOrderDescr())) {
                llPlatformContent.setVisibility(VISIBLE);
                tvPlatformContent.setText(platform.getCancelOrderDescr());
            } else {
                llPlatformContent.setVisibility(GONE);
            }
        } else {
            llPlatformContent.setVisibility(GONE);
        }

        // The listener captures this call's platform, so the dialog shows the help text from the
        // most recent update.
        tvPlatformContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTools.getBlueDialogForSingleButton(
                    view.getContext(),
                    "关于不支持取消订单",
                        platform.getCancelOrderHelp(),
                    "知道啦",
                    null
                ).show();
            }
        });
        // The entity is stored only after the views are filled, and the button listener is set
        // last, so taps before the first update do nothing.
        productDetailResp = detailResp;
        tvMore.setOnClickListener(this);
    }

}

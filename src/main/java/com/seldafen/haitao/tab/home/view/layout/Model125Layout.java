/*
 * Shows a white two-part block: a points panel built from the first item of the model and an
 * optional VIP panel built from the second. Each panel's text comes from the item's title and
 * subtitle, and a click on a panel forwards to that item's target. setData adds an optional bottom
 * margin and then calls updateData, which reads the items by position.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.Utils;

public class Model125Layout extends LinearLayout implements HomeModelBase {

    private TextView tvPoint;
    private TextView tvDesc;
    private TextView tvVip;
    private TextView tvVipDesc;
    private LinearLayout llPoint;
    private LinearLayout llVip;

    public Model125Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Model125Layout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        LayoutInflater.from(context).inflate(R.layout.home_point_item, this, true);
        // These default params stay in effect when setData is called with resetLayoutParams false.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvVip = (TextView) findViewById(R.id.tv_vip);
        tvVipDesc = (TextView) findViewById(R.id.tv_vip_desc);
        llPoint = (LinearLayout) findViewById(R.id.ll_point);
        llVip = (LinearLayout) findViewById(R.id.ll_vip);

    }

    private void updateData(MHomeModelEntity item) {
        // Without items, both panels keep their earlier text and click listeners.
        if (item == null || item.getData() == null || item.getData().isEmpty()) {
            return;
        }

        final MHomeItemEntity pointItem = item.getData().get(0);
        if (pointItem != null) {
            String point = pointItem.getTitle();
            if (!Utils.isNull(point)) {
                // The title must be a numeric string here; anything else makes Integer.valueOf
                // throw NumberFormatException. Large values are capped in the label: "12000" shows
                // "积分 : 9999+", while "350" shows "积分:350".
                int pointInt = Integer.valueOf(point);
                if (pointInt > 9999) {
                    tvPoint.setText("积分 : 9999+");
                } else {
                    tvPoint.setText("积分" + ":" + point);
                }
            }
            tvDesc.setText(Utils.getString(pointItem.getSubtitle()));
            // The listener captures this call's item, so each update replaces the previous target.
            // Share data is passed as null for both panels.
            llPoint.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecondForwardHelper.forward(v.getContext(), pointItem.getForwardWeb(), pointItem.getForwardUrl(), null);
                }
            });
        }

        // A single-item model leaves the VIP panel with the text and listener from any earlier
        // update.
        final MHomeItemEntity vipItem = item.getData().size() > 1 ? item.getData().get(1) : null;
        if (vipItem != null) {
            tvVip.setText(Utils.getString(vipItem.getTitle()));
            tvVipDesc.setText(Utils.getString(vipItem.getSubtitle()));
            llVip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecondForwardHelper.forward(v.getContext(), vipItem.getForwardWeb(), vipItem.getForwardUrl(), null);
                }
            });
        }
    }

    @Override
    public void setData(boolean resetLayoutParams, int bottomMargin, MHomeModelEntity entity) {
        if (entity == null) {
            return;
        }
        // A bottomMargin of 0 or less becomes 8dp, the same default the sibling section layouts
        // use.
        if (resetLayoutParams) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, bottomMargin > 0 ? bottomMargin : AppConfig.dp2px(8));
            setLayoutParams(layoutParams);
        }
        updateData(entity);
    }
}

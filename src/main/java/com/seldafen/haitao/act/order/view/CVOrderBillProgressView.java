/*
 * Shows group-order progress with a share button on the order detail screen, and stays hidden
 * until setData finds progress to draw. setData keeps the entity for the share click and, when the
 * pd order status is "3", hides only the share button. Otherwise it passes a group order with
 * non-empty progress to the progress bar and makes the view visible. A share click reads the
 * stored entity's share model and shows a toast when it is missing.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.STEventIDs;

public class CVOrderBillProgressView extends LinearLayout {

    private CVOrderDetailProcessBar cvProcessBar;
    private CustomButton btnShare;
    /**
     * Last non-null entity given to setData; the share click reads it.
     */
    private OrderDetailEntity response;

    public CVOrderBillProgressView(Context context) {
        super(context);
        initViews();
    }

    public CVOrderBillProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setPadding(AppConfig.dp2px(10), 0, AppConfig.dp2px(10), 0);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        LayoutInflater.from(getContext()).inflate(R.layout.order_order_bill_progress, this, true);
        // Starts hidden; only the final step of setData makes it visible.
        setVisibility(GONE);
        cvProcessBar = findViewById(R.id.cv_processBar);

        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share(response.getShareModel());
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P023_01);
            }
        });
    }

    private void share(ShareModel shareMdl) {
        // A missing share model shows a retry toast instead of sharing through the current
        // activity.
        if (shareMdl == null) {
            CustomToast.toastLong("信息异常,请刷新后重试...");
        } else {
            ThirdShareHelper.share(ActManager.instance().currentActivity(), shareMdl);
        }
    }

    public void setData(OrderDetailEntity response) {
        if (response == null) {
            return;
        }

        this.response = response;

        // Status "3" hides the share button and returns without touching the view's own
        // visibility, so on a first call the whole view stays hidden.
        if (response.getPdOrder() != null && TextUtils.equals("3", response.getPdOrder().getStatus())) {
            btnShare.setVisibility(GONE);
            return;
        }

        if (response.getGroupOrder() == null) {
            return;
        }

        // Empty progress returns early, leaving both the progress bar and the view's visibility as
        // they were.
        if (TextUtils.isEmpty(response.getGroupOrder().getProgress())) {
            return;
        }

        cvProcessBar.setData(response.getGroupOrder());
        setVisibility(VISIBLE);
    }
}

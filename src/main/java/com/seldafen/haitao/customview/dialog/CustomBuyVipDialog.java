/*
 * Shows a small dialog with one buy button that dismisses the dialog and opens the page identified
 * by IDs.M_VIP_CENTER_INTRO through ActManager.forwardRedWebActivity, titled "购买VIP". Touching
 * outside closes it. The constructor that takes a theme is private, so every instance comes from
 * the one-argument constructor with the CustomBlueDialog style.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.network.IDs;

public class CustomBuyVipDialog extends Dialog {

    public AlertParams P;

    public CustomBuyVipDialog(Context context) {
        this(context, R.style.CustomBlueDialog);
    }

    private CustomBuyVipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.app_buy_vip_dialog_view);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        ImageButton btnBuyVip = findViewById(R.id.btn_buy_vip);
        btnBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActManager.instance().forwardRedWebActivity(getContext(), IDs.M_VIP_CENTER_INTRO, "购买VIP", null);
            }
        });
    }
}

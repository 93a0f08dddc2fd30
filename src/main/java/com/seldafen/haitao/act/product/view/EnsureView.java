/*
 * A guarantee row on the product page; tapping either the row container or its text opens an
 * EnsurePopup anchored to this view.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;

public class EnsureView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the last popup shown, and is null until the first tap.
     */
    private EnsurePopup popup = null;
    public EnsureView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.product_safety_view, this, true);
        setOrientation(VERTICAL);
        LinearLayout llShow = (LinearLayout) findViewById(R.id.ll_show);
        TextView tvEnsure = (TextView) findViewById(R.id.tv_ensure);

        llShow.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
    }

    /**
     * A new popup is built whenever none is showing. A second tap while one is open does nothing,
     * and a closed popup is never reused.
     */
    private void showSafetyPoP() {
        if (null == popup || !popup.isShowing()) {
            popup = new EnsurePopup(getContext());
            popup.show(this);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_show:
            case R.id.tv_ensure:
                showSafetyPoP();
                break;
        }
    }

    public EnsureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
}

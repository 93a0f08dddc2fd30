/*
 * A horizontal progress bar with a percent label; setProgressBar parses a whole-number string and
 * writes the same value to both the label and the bar.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;

public class ProductDetailProcessBar extends LinearLayout {
    private ProgressBar mProgressBar;
    private CustomTextView tvProgress;

    public ProductDetailProcessBar(Context context) {
        super(context);
        initViews(context);
    }

    public ProductDetailProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Indeterminate mode is turned off and a horizontal progress drawable is installed here;
     * setProgressDrawable can replace it later.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.product_detail_processbar_layout, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (CustomTextView) findViewById(R.id.progressPercent);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.product_detail_progressbar_horizontal));
    }

    public void setProgressBar(String percent) {
        // Empty or unparseable input falls back to 0, and a parse error is only printed. For
        // example, "45" shows 45% and progress 45, while "" or "4.5" shows 0%.
        int iPercent = 0;
        try {
            if (!TextUtils.isEmpty(percent)) {
                iPercent = Integer.parseInt(percent);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvProgress.setCustomText(iPercent + "%");
        // The label shows the number as parsed, even outside the bar's range, while ProgressBar
        // itself keeps its progress between 0 and its maximum.
        mProgressBar.setProgress(iPercent);
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressBar.setProgressDrawable(drawable);
    }
}

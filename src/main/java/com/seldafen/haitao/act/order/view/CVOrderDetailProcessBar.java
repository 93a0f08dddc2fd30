/*
 * Draws a bill-group progress bar, a percentage label and a row of three scale labels under the
 * bar. setData parses the progress text as an integer percent. The labels are built from the
 * success amount, and the item type picks the unit suffix of every label.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MBillGroupOrderEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.util.Utils;

import java.text.NumberFormat;

public class CVOrderDetailProcessBar extends LinearLayout {

    private ProgressBar    progressBar;
    private CustomTextView progressPercent;
    private LinearLayout   layoutProgressIntro;

    public CVOrderDetailProcessBar(Context context) {
        super(context);
        initViews();
    }

    public CVOrderDetailProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Builds one scale label with layout weight 1, so the three labels share the row width evenly.
     * An itemType of 0 appends "元" to the text; any other value appends "件".
     */
    private CustomTextView getProgressIntroView(long itemType, String progressIntro) {
        CustomTextView textView = new CustomTextView(getContext());
        textView.setCustomText(progressIntro + (itemType == 0 ? "元" : "件"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue));
        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.order_detail_processbar_layout, this, true);
        progressBar = findViewById(R.id.progressBar);
        progressPercent = findViewById(R.id.progressPercent);
        layoutProgressIntro = findViewById(R.id.layout_progress_intro);
        progressBar.setIndeterminate(false);
    }

    /**
     * Expects progress as a whole percent. The label is formatted from the value the bar reports
     * back, divided by 100. For example, 45 becomes 0.45, which the default-locale percent format
     * with no fraction digits prints as "45%".
     */
    private void setProcess(int progress) {
        progressBar.setProgress(progress);
        progressBar.setMax(100);
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(0);
        double progressDouble = (double) progressBar.getProgress() / 100;
        // string类型的进度百分比
        String str = nf.format(progressDouble);
        if (str != null) {
            progressPercent.setCustomText(str);
        } else {
            progressPercent.setCustomText("");
        }
    }

    /**
     * A null entity leaves the bar and labels unchanged. The progress drawable is set again on
     * each call before the value is applied.
     */
    public void setData(MBillGroupOrderEntity orderEntity) {
        if (orderEntity == null) {
            return;
        }
        setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progressbar_horizontal));
        // Integer.parseInt throws NumberFormatException when the progress text is null or not a
        // whole number.
        setProcess(Integer.parseInt(orderEntity.getProgress()));

        layoutProgressIntro.removeAllViews();
        long itemType = orderEntity.getShowItemType();
        // The labels read left to right as zero, the result of Utils.division on the success
        // amount and "2", and the success amount itself.
        layoutProgressIntro.addView(getProgressIntroView(itemType, "0"));
        layoutProgressIntro.addView(getProgressIntroView(itemType, Utils.division(orderEntity.getSuccessAmount(), "2")));
        layoutProgressIntro.addView(getProgressIntroView(itemType, orderEntity.getSuccessAmount()));
    }

    public void setProgressDrawable(Drawable d) {
        progressBar.setProgressDrawable(d);
    }
}

/*
 * A footer row that shows the load-more state as grey text, with a small spinner left of the text
 * only while loading. The constructor builds both children in code and starts in status 1;
 * setStatus swaps the text and the spinner's visibility.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seldafen.haitao.customview.CustomTextView;

/**
 * @className：列表底部的加载更多提示
 * Status 1 idle (pull up for more), 2 loading (with a spinner), 3 failed, 4 no more data.
 **/
public class LoadMoreView extends LinearLayout {

    private final ProgressBar progressBar;
    private final CustomTextView tvStatus;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Density scales these dp sizes to pixels. At density 2, the padding is 24 px at top and
        // bottom, the spinner is 32 px square, and the gap after it is 16 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size / 2;
        addView(progressBar, params);
        tvStatus = new CustomTextView(context);
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvStatus.setTextColor(Color.parseColor("#999999"));
        addView(tvStatus);
        setStatus(1);
    }

    public void setStatus(int status) {
        // In every other state the spinner is GONE rather than just hidden, so the text stays
        // centred on its own.
        progressBar.setVisibility(status == 2 ? VISIBLE : GONE);
        switch (status) {
            case 2:
                tvStatus.setCustomText("正在加载...");
                break;
            case 3:
                tvStatus.setCustomText("加载失败");
                break;
            case 4:
                tvStatus.setCustomText("没有更多了");
                break;
            // Status 1, and any number outside 2 to 4, falls back to the idle text.
            default:
                tvStatus.setCustomText("上拉加载更多");
                break;
        }
    }
}

package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @className：可展开/收起的文字
 * Text longer than three lines is cut to three lines with a "展开" toggle under it; the toggle
 * then shows the whole text and reads "收起". Shorter text shows whole, without a toggle.
 **/
public class CollapsibleTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final CustomTextView tvContent;
    private final CustomTextView tvToggle;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvContent = new CustomTextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setLineSpacing(0, 1.2f);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle = new CustomTextView(context);
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvToggle.setTextColor(Color.parseColor("#27C3DC"));
        tvToggle.setGravity(Gravity.END);
        tvToggle.setPadding(0, (int) (4 * getResources().getDisplayMetrics().density), 0, 0);
        tvToggle.setVisibility(GONE);
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                showState();
            }
        });
        addView(tvToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text collapsed; null shows nothing. Whether a toggle is needed is known once the
     * text has been laid out.
     */
    public void setFullString(String text) {
        expanded = false;
        tvToggle.setVisibility(GONE);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setCustomText(text);
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvContent.getLineCount() > COLLAPSED_LINES) {
                    tvToggle.setVisibility(VISIBLE);
                    showState();
                }
            }
        });
    }

    private void showState() {
        tvContent.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        tvToggle.setCustomText(expanded ? "收起" : "展开");
    }
}

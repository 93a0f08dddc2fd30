/*
 * Shows one or two headline lines inside a vertical white strip, each line optionally prefixed by
 * a badge drawn from the item's corner mark. setData turns each item into styled text through
 * getSpanStr, which in turn asks getTypeView to render the badge as a bitmap. It also wires one
 * shared click listener that logs an event and forwards to the tapped item's target. The first
 * item is required, while a missing second item hides the second line but keeps its space.
 */
package com.seldafen.haitao.tab.home.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CenteredImageSpan;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 头条
 */
public class CVHeadLinesItem extends LinearLayout {

    private CustomTextView tvHeadLinesName1;
    private CustomTextView tvHeadLinesName2;

    public CVHeadLinesItem(Context context) {
        super(context);
        initViews(context);
    }

    public CVHeadLinesItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Appends the corner mark text, covers exactly those characters with an image span of the
     * rendered badge, then adds two spaces before the title. For a two-character mark, the span
     * covers indexes 0 to 2 and the title starts at index 4; with an empty or null mark, the
     * result is just the title.
     */
    private SpannableStringBuilder getSpanStr(MHomeItemEntity data) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(data.getCornerMark())) {
            builder.append(data.getCornerMark());
            builder.setSpan(new CenteredImageSpan(getContext(), getTypeView(data.getCornerMark())), 0, data.getCornerMark().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("  ");
        }
        builder.append(data.getTitle());
        return builder;
    }

    /**
     * Builds an offscreen label styled as a red-bordered badge with 2dp padding on every side and
     * 10.5 text size, then returns it via formatBitmap. The badge therefore becomes a picture
     * inside the text rather than a child view.
     */
    private Bitmap getTypeView(String text) {
        CustomTextView typeView = new CustomTextView(getContext());
        typeView.setCustomText(text);
        typeView.setBackgroundResource(R.drawable.shape_text_border_red);
        typeView.setPadding(AppConfig.dp2px(2f), AppConfig.dp2px(2f), AppConfig.dp2px(2f), AppConfig.dp2px(2f));
        typeView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_41));
        typeView.setGravity(Gravity.CENTER);
        typeView.setTextSize(10.5f);
        return typeView.formatBitmap();
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, AppConfig.dp2px(5), AppConfig.dp2px(10), 0);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        LayoutInflater.from(context).inflate(R.layout.home_type_head_lines_item, this, true);

        tvHeadLinesName1 = findViewById(R.id.tv_head_lines_name1);
        tvHeadLinesName2 = findViewById(R.id.tv_head_lines_name2);
    }


    public void setData(MHomeItemEntity data1, MHomeItemEntity data2) {
        tvHeadLinesName1.setCustomText(getSpanStr(data1));
        // One listener serves both lines and tells them apart by view identity. It captures the
        // items from this call, so each rebind replaces the forward targets.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == tvHeadLinesName1) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_26);
                    SecondForwardHelper.forward(v.getContext(), data1.getForwardWeb(), data1.getForwardUrl(), data1.getShare());
                } else if (v == tvHeadLinesName2) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_26);
                    SecondForwardHelper.forward(v.getContext(), data2.getForwardWeb(), data2.getForwardUrl(), data2.getShare());
                }
            }
        };

        tvHeadLinesName1.setOnClickListener(clickListener);

        if (data2 == null) {
            // INVISIBLE rather than GONE keeps the second line's height, so a strip with one
            // headline is the same size as one with two.
            tvHeadLinesName2.setVisibility(INVISIBLE);
        } else {
            tvHeadLinesName2.setVisibility(VISIBLE);
            tvHeadLinesName2.setCustomText(getSpanStr(data2));
            tvHeadLinesName2.setOnClickListener(clickListener);
        }
    }
}

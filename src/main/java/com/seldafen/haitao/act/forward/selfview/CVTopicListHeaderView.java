/*
 * Builds the white, vertical header that sits above a topic product list, made of a background
 * image and a text block inflated from a layout. Callers pass an image address and a text to
 * setData. setData makes both children visible again and fills in only the values that are
 * non-empty.
 */
package com.seldafen.haitao.act.forward.selfview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;

public class CVTopicListHeaderView extends LinearLayout {
    public ImageView mTopicBgImageView;
    public CustomTextView mTopicContentTextView;

    public CVTopicListHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public CVTopicListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.topic_list_header_view, this, true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        this.mTopicBgImageView = findViewById(R.id.topic_bg_image);
        this.mTopicContentTextView = findViewById(R.id.topic_content);
    }

    public void setData(String backgroundImg, String content) {
        // Both children are made visible on every call, so a header hidden earlier comes back even
        // when both new values are empty.
        if (mTopicContentTextView.getVisibility() == View.GONE) {
            mTopicContentTextView.setVisibility(View.VISIBLE);
        }
        if (mTopicBgImageView.getVisibility() == View.GONE) {
            mTopicBgImageView.setVisibility(View.VISIBLE);
        }
        // An empty or null address or text leaves the previous image or text in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(backgroundImg)) {
            HttpUtil.getImage(backgroundImg, mTopicBgImageView, 0);
        }
        if (!TextUtils.isEmpty(content)) {
            mTopicContentTextView.setCustomText(content);
        }
    }
}

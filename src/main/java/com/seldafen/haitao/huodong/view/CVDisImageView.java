/*
 * Shows one discovery tile: an image above a title block, sized to half the screen width. It is
 * filled from either a collection entry or a home feed item, and tapping the image opens that
 * item's target. The constructors inflate the layout and look up the child views once. After that,
 * setCollectionData or setData binds an item, and each call replaces the image click listener with
 * one that captures that item. Both binders apply the same background, title and subtitle rules.
 */
package com.seldafen.haitao.huodong.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

public class CVDisImageView extends LinearLayout {

    private ImageView imgView;
    private LinearLayout layout;
    private CustomTextView tvTitle;
    private CustomTextView tvSubtitle;

    public CVDisImageView(Context context) {
        super(context);
        initViews(context);
    }

    public CVDisImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {

        LayoutInflater.from(context).inflate(R.layout.newdiscovery_img, this, true);

        // Two tiles sit side by side with 8 dp between them, so each takes half of what remains.
        // For a 1080 px screen where 8 dp is 24 px, the width is (1080 - 24) / 2 = 528 px. Height
        // follows the content.
        LayoutParams lp = new LayoutParams((AppConfig.getWidth() - AppConfig.dp2px(8.0F)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        imgView = (ImageView) findViewById(R.id.img);
        layout = (LinearLayout) findViewById(R.id.layout_title);
        tvTitle = (CustomTextView) findViewById(R.id.tv_title);
        tvSubtitle = (CustomTextView) findViewById(R.id.tv_subtitle);

        // The title's white background with 4 dp rounded corners is set once here rather than on
        // every bind.
        tvTitle.setBackground(AppConfig.getRoundShape(4.0F, Color.WHITE));

    }

    public void setCollectionData(final CollectionListEntity.DataBean data) {

        // The background is accepted with or without a leading '#', so "FF5500" and "#FF5500" give
        // the same colour. A string Color.parseColor cannot read throws IllegalArgumentException.
        // An empty value leaves the previous background in place.
        if (!TextUtils.isEmpty(data.getBackground())) {
            if (data.getBackground().startsWith("#")) {
                layout.setBackgroundColor(Color.parseColor(data.getBackground()));
            } else {
                layout.setBackgroundColor(Color.parseColor("#" + data.getBackground()));
            }
        }
        // An empty title or subtitle leaves its text view unchanged, so a reused view keeps the
        // text from its earlier bind.
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setText(data.getTitle());
        }

        if (!TextUtils.isEmpty(data.getSubTitle())) {
            tvSubtitle.setText(data.getSubTitle());
        }

        Glide.with(getContext()).load(data.getImageUrl()).into(imgView);

        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The event is chosen by exact class comparison. Only a context that is itself
                // MainActivity or Second99977Activity logs an event. Any other context, a subclass
                // included, skips logging but still forwards.
                if (context.getClass() == MainActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P031_03);
                } else if (context.getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_04);
                }
                SecondForwardHelper.forward(context, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
            }
        });
    }

    /**
     * Applies the same rules as setCollectionData, except that the click listener is attached
     * before the text fields are bound and the subtitle comes from getSubtitle.
     */
    public void setData(final MHomeItemEntity data) {

        Glide.with(getContext()).load(data.getImageUrl()).into(imgView);
        imgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context.getClass() == MainActivity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P031_03);
                } else if (context.getClass() == Second99977Activity.class) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_04);
                }
                SecondForwardHelper.forward(context, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
            }
        });

        if (!TextUtils.isEmpty(data.getBackground())) {
            if (data.getBackground().startsWith("#")) {
                layout.setBackgroundColor(Color.parseColor(data.getBackground()));
            } else {
                layout.setBackgroundColor(Color.parseColor("#" + data.getBackground()));
            }
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setText(data.getTitle());
        }

        if (!TextUtils.isEmpty(data.getSubtitle())) {
            tvSubtitle.setText(data.getSubtitle());
        }

    }
}

/*
 * Renders one home-page section as a white vertical block: a title, an optional icon, a "more"
 * link and one row view per item of the model. setData applies a bottom margin when asked and then
 * hands the model to updateData. updateData fills the header and rebuilds the rows. The tag of the
 * "more" link is the only state shared with the click listener, so a click opens the target of the
 * last model that carried a real "more" entry.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.view.CVHotBillItemView;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

/**
 * Built in code or from XML. Each constructor inflates the same layout, so the fields below are
 * set before setData can run.
 */
public class Model120Layout extends LinearLayout implements HomeModelBase {

    private TextView mTextView;
    private CustomTextView mTvMore;
    private LinearLayout mLayout;
    private ImageView ivIcon;

    public Model120Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Model120Layout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The layout is attached to this view, so findViewById below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.home_hot_bill_view, this, true);
        mTextView = (TextView) findViewById(R.id.tv_hot_recommend);
        mTvMore = (CustomTextView) findViewById(R.id.tv_more);
        ivIcon = (ImageView) findViewById(R.id.img_icon);
        mLayout = (LinearLayout) findViewById(R.id.layout);

        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only in updateData, so it stays null until a model with a
                // non-default "more" arrives; until then a click does nothing.
                MMoreEntity tag = (MMoreEntity) v.getTag();
                if (tag != null && !tag.defaultInit) {
                    //open more
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_34);
                    SecondForwardHelper.forward(v.getContext(), tag.getForwardWeb(),
                            tag.getForwardUrl(), tag.getShare());
                }
            }
        });
    }

    private void updateData(MHomeModelEntity model) {
        // A model with no items leaves everything unchanged, including the title, icon and rows
        // from an earlier model.
        if (model == null || model.getData() == null || model.getData().isEmpty()) {
            return;
        }
        // An empty title keeps whatever text the view already showed rather than clearing it.
        if (!TextUtils.isEmpty(model.getTitle())) {
            mTextView.setText(model.getTitle());
        }

        // GONE rather than INVISIBLE, so a model without an icon gives up the icon's space in the
        // header.
        if (!Utils.isNull(model.getIcon())) {
            ivIcon.setVisibility(View.VISIBLE);
            HttpUtil.getImage(model.getIcon(), ivIcon, 0);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        // A default-initialised "more" leaves the text and tag as they were; the item rows below are
        // still rebuilt for this model.
        if (!model.getMore().defaultInit) {
            if (!TextUtils.isEmpty(model.getMore().getForwardTitle())) {
                mTvMore.setText(model.getMore().getForwardTitle());
            }

            mTvMore.setTag(model.getMore());
        }

        // Rows are cleared before rebuilding, so calling setData again with the same model does
        // not duplicate them; a new item view is created for every entry.
        mLayout.removeAllViews();
        for (MHomeItemEntity item : model.getData()) {

            CVHotBillItemView billItemView = new CVHotBillItemView(getContext());
            billItemView.setData(item);

            mLayout.addView(billItemView);
        }
    }

    @Override
    public void setData(boolean resetLayoutParams, int bottomMargin, MHomeModelEntity entity) {
        if (entity == null) {
            return;
        }
        // When resetLayoutParams is false, the layout params already set by the parent are kept. A
        // bottomMargin of 0 or less falls back to 8dp; for example, -1 gives dp2px(8).
        if (resetLayoutParams) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, bottomMargin > 0 ? bottomMargin : AppConfig.dp2px(8));
            setLayoutParams(layoutParams);
        }
        updateData(entity);
    }
}

/*
 * Shows a home-feed article card: a title line built from two colored spans, an optional HTML
 * introduction, and up to three thumbnails taken from the item's children. setData fills the views
 * and keeps the entity. The click listener registered in initViews reads that stored entity at
 * click time, so taps do nothing until setData has been given a non-null entity. setType chooses
 * which analytics event a tap logs before forwarding, and returns the view so it can be chained.
 */
package com.seldafen.haitao.tab.home.view.explosivegoods;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * 导购三小图（不可左右滑动）
 */
public class CVArticleThreeView extends LinearLayout {

    private CustomTextView mTvTitle;
    private CustomTextView mTvIntroduce;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private MHomeItemEntity homeItemEntity;
    /**
     * Any value other than 1 or 2, including the default 0, logs no event, but the tap still
     * forwards.
     */
    private int type;//埋点类型: 1 或 2

    public CVArticleThreeView(Context context) {
        super(context);
        initViews(context);
    }

    public CVArticleThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this view makes the inflated children searchable by the findViewById calls
        // below.
        LayoutInflater.from(context).inflate(R.layout.home_explosive_three_article, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvTitle = findViewById(R.id.tv_title);
        mTvIntroduce = findViewById(R.id.tv_introduce);
        mImg1 = findViewById(R.id.img_1);
        mImg2 = findViewById(R.id.img_2);
        mImg3 = findViewById(R.id.img_3);
        LinearLayout layout = findViewById(R.id.layout);

        // The listener is on the inner layout, not on this view, so taps outside it are not
        // handled here.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(homeItemEntity != null){
                    //埋点
                    if(type == 1){
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_73);
                    }else if(type == 2){
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_04);
                    }
                    // Forwarding runs after the event is logged, using the web flag, URL and share
                    // data of the last bound entity.
                    SecondForwardHelper.forward(view.getContext(),
                            homeItemEntity.getForwardWeb(),
                            homeItemEntity.getForwardUrl(),
                            homeItemEntity.getShare());
                }
            }
        });
    }

    public void setData(MHomeItemEntity homeItemEntity) {
        if (homeItemEntity == null) {
            return;
        }
        // The entity is stored before the child-list check, so taps still forward even when the
        // early return below leaves the card's text and images untouched.
        this.homeItemEntity = homeItemEntity;

        // An empty or missing child list returns here, and the title, introduction and images from
        // any earlier binding stay on screen.
        if (homeItemEntity.getChildList() == null || homeItemEntity.getChildList().isEmpty()){
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String title = null;
        if(!TextUtils.isEmpty(homeItemEntity.getTitle())){
            title = homeItemEntity.getTitle();
            // The trailing space separates title from subtitle; the black span covers only the
            // title characters, e.g. "Deal" gives "Deal " with black on 0..4.
            stringBuilder.append(title).append(" ");
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)),
                    0,
                    title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Set here so a title without a subtitle still shows; with a subtitle the text is set
            // again below. With neither, the title view keeps its previous text.
            mTvTitle.setCustomText(stringBuilder);
        }

        if (!TextUtils.isEmpty(homeItemEntity.getSubtitle())) {
            stringBuilder.append(homeItemEntity.getSubtitle());
            if(!TextUtils.isEmpty(title)){
                // The red span starts right after the title, so it also covers the separating
                // space; "Deal " plus "Sale" is 9 characters, red on 4..9.
                stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_71)),
                        title.length(),
                        stringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                // Without a title the whole builder holds only the subtitle, so all of it is red.
                stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_71)),
                        0,
                        stringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvTitle.setCustomText(stringBuilder);
        }

        // Trimming means an introduction of only whitespace hides the view instead of showing
        // blank space.
        if (homeItemEntity.getIntroduction() != null && !TextUtils.isEmpty(homeItemEntity.getIntroduction().trim())) {
            mTvIntroduce.setVisibility(View.VISIBLE);
            mTvIntroduce.setHtml(homeItemEntity.getIntroduction());
        } else {
            mTvIntroduce.setVisibility(View.GONE);
        }

        List<MHomeItemEntity> childList = homeItemEntity.getChildList();
        // Clearing first stops a reused card from showing old pictures where the new child has an
        // empty URL or no child exists.
        mImg1.setImageDrawable(null);
        mImg2.setImageDrawable(null);
        mImg3.setImageDrawable(null);
        if(!TextUtils.isEmpty(childList.get(0).getImageUrl())){
            HttpUtil.getImage(childList.get(0).getImageUrl(), mImg1, 0);
        }
        // One or two children leave the later image views empty. Entries past the third are
        // ignored.
        if(1 == childList.size()){
            return;
        }
        if(!TextUtils.isEmpty(childList.get(1).getImageUrl())){
            HttpUtil.getImage(childList.get(1).getImageUrl(), mImg2, 0);
        }
        if(2 == childList.size()){
            return;
        }
        if(!TextUtils.isEmpty(childList.get(2).getImageUrl())){
            HttpUtil.getImage(childList.get(2).getImageUrl(), mImg3, 0);
        }
    }

    /**
     * 埋点类型: 1 或 2
     * */
    public CVArticleThreeView setType(int type) {
        this.type = type;
        return this;
    }
}

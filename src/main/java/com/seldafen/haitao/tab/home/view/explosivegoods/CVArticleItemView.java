/*
 * Shows one article card with its image, title, introduction, like and praise counts and corner
 * mark, and opens the article on tap. Every constructor inflates the layout into this view and
 * installs the click listener. setData then stores the entity and fills the views, and setType
 * decides which statistics event a tap logs. The listener reads the stored entity and type at tap
 * time, so both can change after construction.
 */
package com.seldafen.haitao.tab.home.view.explosivegoods;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

public class CVArticleItemView extends FrameLayout {

    private ImageView mHotGoodImage;
    private CustomTextView mHotGoodTitle;
    private CustomTextView mTvLike, mTvPraise, mTvMark;
    private CustomTextView tvIntroduce;
    /**
     * Null until setData is first called; a tap before that only logs the event.
     */
    private MHomeItemEntity homeItemEntity;
    private int type; //决定点击时上报的统计事件

    public CVArticleItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CVArticleItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVArticleItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. The layout is attached to this FrameLayout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_article_item_view, this, true);
        // The card asks for full parent width and content height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHotGoodImage = findViewById(R.id.hot_goods_image);
        mHotGoodTitle = findViewById(R.id.hot_goods_title);
        mTvLike = findViewById(R.id.tv_heart_num);
        mTvPraise = findViewById(R.id.tv_praise_num);
        mTvMark = findViewById(R.id.tv_mark);
        tvIntroduce = findViewById(R.id.contentDescription);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is 0 unless setType was called, so by default a tap logs P041_04; only type
                // 1 logs P001_73.
                if (CVArticleItemView.this.type == 1) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_73);
                } else {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_04);
                }

                if (null != homeItemEntity) {
                    SecondForwardHelper.forward(context, homeItemEntity.getForwardWeb(), homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
                }

            }
        });
    }

    /**
     * The entity must not be null, since its getters are called straight away. Each view is set or
     * hidden on every call, so a reused card keeps none of the previous item's values.
     */
    public void setData(MHomeItemEntity homeItemEntity) {
        this.homeItemEntity = homeItemEntity;
        mHotGoodTitle.setCustomText(TextUtils.isEmpty(homeItemEntity.getTitle()) ? "" : homeItemEntity.getTitle());
        HttpUtil.getImage(homeItemEntity.getImageUrl(), mHotGoodImage, 0);
        // The introduction is written on every bind. Counts get a one-space prefix and are hidden
        // when empty.
        tvIntroduce.setCustomText(homeItemEntity.getIntroduction());
        if (null != homeItemEntity.getUserBehavior()) {
            if (!TextUtils.isEmpty(homeItemEntity.getUserBehavior().getCollect())) {
                mTvLike.setVisibility(VISIBLE);
                // A collect count of 25 shows as " 25".
                mTvLike.setText(TextUtils.concat(" ", homeItemEntity.getUserBehavior().getCollect()));
            } else {
                mTvLike.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(homeItemEntity.getUserBehavior().getLike())) {
                mTvPraise.setVisibility(VISIBLE);
                mTvPraise.setText(TextUtils.concat(" ", homeItemEntity.getUserBehavior().getLike()));
            } else {
                mTvPraise.setVisibility(GONE);
            }

        } else {
            // Without user behaviour data both counts are hidden.
            mTvPraise.setVisibility(GONE);
            mTvLike.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(homeItemEntity.getCornerMark())) {
            // The corner mark gets a 16 dp rounded green background each time it is shown; an
            // empty mark hides the view.
            mTvMark.setBackground(Utils.getShapeDrawable(AppConfig.dp2px(16.0F), ContextCompat.getColor(getContext(), R.color.green_mark)));
            mTvMark.setText(homeItemEntity.getCornerMark());
            mTvMark.setVisibility(VISIBLE);
        } else {
            mTvMark.setVisibility(GONE);
        }


    }

    /**
     * Returns this so the call can be chained after construction or setData.
     */
    public CVArticleItemView setType(int type) {
        this.type = type;
        return this;
    }
}

/*
 * Shows one home-page tile, an image with a title, and forwards to the entity's target when the
 * tile is tapped. Each constructor runs init, which inflates the layout into this FrameLayout,
 * asks for full width and content height, caches the two child views and puts one click listener
 * on the whole tile. setData stores the entity and fills both views. The listener reads the entity
 * from the latest setData, so a tap before any data is set only reports the event.
 */
package com.seldafen.haitao.tab.home.view.presidentRecommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 首页  会长推荐  大图片模块
 */
public class CVPresidentRecommendImageView extends FrameLayout {

    //图片
    private ImageView imageView;
    //标题
    private CustomTextView tvTitle;
    //数据
    private MHomeItemEntity homeItemEntity;

    public CVPresidentRecommendImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CVPresidentRecommendImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVPresidentRecommendImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(final Context context){

        // Passing true attaches the inflated children to this view, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.home_persident_recommend_big_image_view,this,true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        imageView = findViewById(R.id.image);
        tvTitle = findViewById(R.id.tv_oversea_brand);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_10);
                // homeItemEntity stays null until setData runs; event P001_10 is reported either
                // way, and only forwarding needs the entity.
                if(homeItemEntity != null){
                    SecondForwardHelper.forward(context, homeItemEntity.getForwardWeb(), homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
                }
            }
        });
    }

    public void setData(MHomeItemEntity entity){

        homeItemEntity = entity;

        tvTitle.setCustomText(entity.getTitle());
        // The title is set before the image request starts, so text shows while the image loads.
        HttpUtil.getImage(entity.getImageUrl(), imageView, 0);
    }

}

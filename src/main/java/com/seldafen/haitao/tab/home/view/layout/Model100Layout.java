/*
 * Shows a module's items as an auto-playing image banner and opens each item's target when it is
 * tapped. setData copies each item into two index-aligned lists, banner entities for clicks and
 * image URLs for display, and pushes the URLs to the banner. OnBannerClick uses the clicked
 * position to look up the matching entity. freeMemory drops both lists and stops and releases the
 * banner.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.banner.Banner;
import com.seldafen.haitao.customview.banner.GlideImageLoader;
import com.seldafen.haitao.customview.banner.MBannerEntity;
import com.seldafen.haitao.customview.banner.OnBannerListener;
import com.seldafen.haitao.customview.banner.Transformer;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块，100，banner模块
 */
public class Model100Layout extends LinearLayout implements HomeModelBase, OnBannerListener {
    @Override
    public void OnBannerClick(int position) {
        // The check also covers clicks after freeMemory, when the list is null.
        if (bannerEntities != null && bannerEntities.size() > 0) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_01);
            // position indexes bannerEntities, which setData fills in the same order as the image
            // URLs shown.
            ShareModel shareModel = bannerEntities.get(position).getShareModel();
            MHomeForwardEntity url = bannerEntities.get(position).getUrl();
            String web = bannerEntities.get(position).getWeb();
            SecondForwardHelper.forward(getContext(), web, url,shareModel);
        }
    }

    /**
     * Null until setData runs, and null again after freeMemory.
     */
    List<MBannerEntity> bannerEntities;
    
    Banner banner;
    /**
     * The list given to the banner at start-up is empty; setData replaces it with a new, filled
     * list.
     */
    List<String> imageUrls = new ArrayList<>();

    public Model100Layout(Context context){
        this(context, null);
    }

    public Model100Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater
                .from(context)
                .inflate(R.layout.home_banner_layout, this, true);
        banner = findViewById(R.id.banner);

        // Starts with no images, so the banner exists before any data arrives.
        banner.setImages(imageUrls)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .setIndicatorGravity(6)
                .setBannerAnimation(Transformer.Accordion)
                .start();

    }

    /**
     * Both lists are set to null rather than just emptied, so a later setData has to rebuild them,
     * which it does.
     */
    public void freeMemory() {
        if (bannerEntities != null) {
            bannerEntities.clear();
            bannerEntities = null;
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }

        if (banner != null) {
            banner.stopAutoPlay();
            banner.releaseBanner();
        }

    }

    @Override
    public void setData(boolean isShowMargin, int bottomMargin, MHomeModelEntity entity) {
        // An entity with no items leaves the current banner and layout unchanged.
        if (entity == null || entity.getData() == null || entity.getData().isEmpty()) {
            return;
        }
        
        List<MHomeItemEntity> dataEntity = entity.getData();
        if (isShowMargin) {
            // A margin of zero or less falls back to 8dp, so 0 gives dp2px(8). The fixed 175dp
            // height is applied only when margins are shown.
            int bottom = bottomMargin <= 0 ? AppConfig.dp2px(8) : bottomMargin;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(175));
            layoutParams.setMargins(0, 0, 0, bottom);
            setLayoutParams(layoutParams);
        }

        // Fresh lists are made on each call, so earlier items, or lists nulled by freeMemory,
        // never mix into the new set.
        bannerEntities = new ArrayList<>();
        imageUrls = new ArrayList<>();
        for (MHomeItemEntity bannerItem :dataEntity) {
            MBannerEntity mBannerEntity = new MBannerEntity();
            mBannerEntity.setName(bannerItem.getTitle());
            mBannerEntity.setImgUrl(bannerItem.getImageUrl());
            mBannerEntity.setUrl(bannerItem.getForwardUrl());
            mBannerEntity.setWeb(bannerItem.getForwardWeb());
            mBannerEntity.setShareModel(bannerItem.getShare());
            imageUrls.add(bannerItem.getImageUrl());
            bannerEntities.add(mBannerEntity);
        }
        if (null != banner) {
            // Swaps the shown images for the new URLs, in the same order as bannerEntities.
            banner.update(imageUrls);
        }
    }

}

/*
 * Mutable holder for one banner: image URL, name, forward target, share data, optional scale type,
 * web value and two click-behaviour flags. Every setter returns this so values can be chained on
 * creation. AutoScrollBannerAdapter reads these values to load the image, tag its view and decide
 * what a tap does.
 */
package com.seldafen.haitao.customview.banner;

import android.widget.ImageView;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

public class MBannerEntity {

    private String imgUrl;
    private String name;
    /**
     * Despite its name, holds a forward entity rather than a string; a tap on the banner does
     * nothing further when it is null.
     */
    private MHomeForwardEntity url;
    private ShareModel shareModel;
    /**
     * When null, the adapter uses the scale type passed to setData.
     */
    private ImageView.ScaleType scaleType;//图片ScaleType
    /**
     * When true, a tap opens ImagePreviewActivity with the image URLs of all banners.
     */
    private boolean isProduct = false;//图片是否可以查看大图
    /**
     * When true, a tap pops the current activity before any forwarding.
     */
    private boolean isFinish = false;//点击是否可以关闭当前Activity
    /**
     * Passed to SecondForwardHelper.forward on tap; when null the adapter passes "4".
     */
    private String web;

    public MBannerEntity() {
        super();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public MBannerEntity setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getName() {
        return name;
    }

    public MBannerEntity setName(String name) {
        this.name = name;
        return this;
    }

    public MHomeForwardEntity getUrl() {
        return url;
    }

    public MBannerEntity setUrl(MHomeForwardEntity url) {
        this.url = url;
        return this;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public MBannerEntity setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public MBannerEntity setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public boolean isProduct() {
        return isProduct;
    }

    public MBannerEntity setProduct(boolean product) {
        isProduct = product;
        return this;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public MBannerEntity setFinish(boolean finish) {
        isFinish = finish;
        return this;
    }

    public String getWeb() {
        return web;
    }

    public MBannerEntity setWeb(String web) {
        this.web = web;
        return this;
    }
}

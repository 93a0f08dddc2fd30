/*
 * Carries the strings a share card is drawn from, plus a nested BrandBean and an MPromotionEntity.
 * Every accessor only stores or returns a reference. Nothing is derived, checked or copied, so
 * each field stays null until its setter runs.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.MPromotionEntity;

/**
 * 分享海报 of a goods or an order.
 */
public class ShareCardGoods {
    private String title;
    private String image;
    /**
     * The price is kept as text, so it is shown exactly as received; no number parsing or currency
     * formatting happens in this class.
     */
    private String rmbPrice;
    private String posterText;
    private String appletCode;
    private String userAvatar;
    /**
     * Brand is a nested object rather than a plain string, so readers must check it for null
     * before asking for its title.
     */
    private BrandBean brand;
    private MPromotionEntity promotion;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getPosterText() {
        return posterText;
    }

    public void setPosterText(String posterText) {
        this.posterText = posterText;
    }

    public String getAppletCode() {
        return appletCode;
    }

    public void setAppletCode(String appletCode) {
        this.appletCode = appletCode;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public MPromotionEntity getPromotion() {
        return promotion;
    }

    public void setPromotion(MPromotionEntity promotion) {
        this.promotion = promotion;
    }

    /**
     * Static nested, so it can be built without an outer ShareCardGoods instance; its single title
     * field is all it carries.
     */
    public static class BrandBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

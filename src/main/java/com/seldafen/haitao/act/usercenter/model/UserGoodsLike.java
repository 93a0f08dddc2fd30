/*
 * Describes one goods card: display strings, a current and an original price, an optional
 * MPromotionEntity and a ForwardModule target. Every field is stored and returned as given, with
 * no checks or defaults.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MPromotionEntity;

/**
 * A goods of 猜你喜欢 on the mine page.
 */
public class UserGoodsLike {
    private String title;
    private String image;
    private String platformName;
    private String countryLogo;
    /**
     * Both prices are strings, and text order differs from numeric order: "99".compareTo("129") is
     * positive because '9' sorts after '1'. Parse both before comparing them or working out a
     * discount.
     */
    private String rmbPrice;
    private String rmbOriginPrice;
    /**
     * Null when no promotion was set; nothing here substitutes a default.
     */
    private MPromotionEntity promotion;
    /**
     * The same ForwardModule type that UserCenterInfo uses, stored by reference.
     */
    private ForwardModule forward;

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

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getRmbOriginPrice() {
        return rmbOriginPrice;
    }

    public void setRmbOriginPrice(String rmbOriginPrice) {
        this.rmbOriginPrice = rmbOriginPrice;
    }

    public MPromotionEntity getPromotion() {
        return promotion;
    }

    public void setPromotion(MPromotionEntity promotion) {
        this.promotion = promotion;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }
}

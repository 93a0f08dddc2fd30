/*
 * Gathers the values for a user page header: user text and image, a VIP marker kept as a string,
 * four int counters, an optional pop-up ad and a ForwardModule target. Getters return stored
 * values without conversion. An absent popAd or forward stays null, while the counters default to
 * 0.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

/**
 * 我的 page head: the user's title and avatar, VIP flag ("1") and counts.
 */
public class UserCenterInfo {
    private String title;
    private String image;
    /**
     * isVip is a string, so compare it with equals rather than ==; an unset value is null, not a
     * "no" string.
     */
    private String isVip;
    /**
     * The counters are primitive ints, so a value that was never set reads as 0 and cannot be told
     * apart from a real zero.
     */
    private int collectCount;
    private int traceCount;
    private int cartCount;
    private int point;
    /**
     * Null when no ad was set; check it before reading its image or forward fields.
     */
    private PopAdBean popAd;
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

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getTraceCount() {
        return traceCount;
    }

    public void setTraceCount(int traceCount) {
        this.traceCount = traceCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public PopAdBean getPopAd() {
        return popAd;
    }

    public void setPopAd(PopAdBean popAd) {
        this.popAd = popAd;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    /**
     * Pairs an image reference with two forward fields, forwardWeb as a string and forwardUrl as
     * an MHomeForwardEntity, all stored as given.
     */
    public static class PopAdBean {
        private String image;
        private String forwardWeb;
        private MHomeForwardEntity forwardUrl;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getForwardWeb() {
            return forwardWeb;
        }

        public void setForwardWeb(String forwardWeb) {
            this.forwardWeb = forwardWeb;
        }

        public MHomeForwardEntity getForwardUrl() {
            return forwardUrl;
        }

        public void setForwardUrl(MHomeForwardEntity forwardUrl) {
            this.forwardUrl = forwardUrl;
        }
    }
}

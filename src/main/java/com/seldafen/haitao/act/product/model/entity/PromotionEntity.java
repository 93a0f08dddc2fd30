/*
 * Plain data for a promotion of a product, with two ways to open it: forwardWeb as a web address
 * string and forwardUrl as an in-app forward entity.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

/**
 * A promotion of a product: its type label, title and where it opens.
 */
public class PromotionEntity {
    private String type;
    private String title;
    /**
     * Nothing here picks between forwardWeb and forwardUrl; the code that opens the promotion
     * decides.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

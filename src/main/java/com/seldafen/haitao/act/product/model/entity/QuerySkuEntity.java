/*
 * Plain holder for the answer about the chosen SKU: buyability with its texts, RMB and original
 * prices, stock, self-support labels and group-buy data. It has no logic.
 */
package com.seldafen.haitao.act.product.model.entity;

/**
 * Price, stock and buyability of the chosen SKU.
 */
public class QuerySkuEntity {
    /**
     * Defaults to false when never set, so an entity without it reads as not buyable.
     */
    private boolean buy;
    private String buyDescr;
    private String buyHelp;
    /**
     * Prices and stock are Strings, so comparing or adding them needs parsing first.
     */
    private String rmbPrice;
    /**
     * There are two originals: originalRmbPrice sits beside rmbPrice, while originalPrice has no
     * RMB counterpart here. Which one a screen shows is decided elsewhere.
     */
    private String originalRmbPrice;
    private String originalPrice;
    private String inventory;
    /**
     * Long and short forms of the self-support label.
     */
    private String selfSupportDescr;
    private String selfSupportAbbrev;
    /**
     * Group-buy data of this SKU; it stays null when never set, so check it before reading.
     */
    private GroupBuyEntity groupbuy;

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getBuyDescr() {
        return buyDescr;
    }

    public void setBuyDescr(String buyDescr) {
        this.buyDescr = buyDescr;
    }

    public String getBuyHelp() {
        return buyHelp;
    }

    public void setBuyHelp(String buyHelp) {
        this.buyHelp = buyHelp;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getOriginalRmbPrice() {
        return originalRmbPrice;
    }

    public void setOriginalRmbPrice(String originalRmbPrice) {
        this.originalRmbPrice = originalRmbPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getSelfSupportDescr() {
        return selfSupportDescr;
    }

    public void setSelfSupportDescr(String selfSupportDescr) {
        this.selfSupportDescr = selfSupportDescr;
    }

    public String getSelfSupportAbbrev() {
        return selfSupportAbbrev;
    }

    public void setSelfSupportAbbrev(String selfSupportAbbrev) {
        this.selfSupportAbbrev = selfSupportAbbrev;
    }

    public GroupBuyEntity getGroupbuy() {
        return groupbuy;
    }

    public void setGroupbuy(GroupBuyEntity groupbuy) {
        this.groupbuy = groupbuy;
    }
}

/*
 * Holds one goods item's id, two addresses and its price as plain Strings with a getter and setter
 * each; url and imgUrl are separate fields, so setting one never fills the other.
 */
package com.seldafen.haitao.act.order.model.entity;

public class MGoodsEntity {
    private String goodsId;
    private String url;
    private String imgUrl;
    /**
     * The price carries no unit itself; foreignPriceUnit is kept beside it as separate text.
     */
    private String price;
    private String foreignPriceUnit;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getForeignPriceUnit() {
        return foreignPriceUnit;
    }

    public void setForeignPriceUnit(String foreignPriceUnit) {
        this.foreignPriceUnit = foreignPriceUnit;
    }
}

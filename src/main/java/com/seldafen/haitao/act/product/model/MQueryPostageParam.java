/*
 * Holds the fields of a postage query for one product: its identity, URL, title, platform name,
 * count, price with unit, SKU id, status and self-support flag. The class has only getters and
 * setters and no construction logic. Every field stays null (selfSupport false) until a caller
 * sets it, and nothing here checks or converts the string values.
 */
package com.seldafen.haitao.act.product.model;

/**
 * Each field here has a same-named field in MBuyNowParam, so the values can be copied across one
 * to one.
 */
public class MQueryPostageParam {
    /**class: MQueryPostageParam 查询商品邮费参数实体类*/
    private String platformName;                // 电商平台名称，
    private String productCount;                // 产品个数
    private String productId;                   // 公司内部品id
    private String productPrice;                // 产品价格
    private String productPriceType;            // 产品价格的单位  RMB $
    private String productSkuId;                // 规格id
    /**
     * This is a string held apart from the boolean selfSupport, so callers fill the two flags
     * independently.
     */
    private String productStatus;               // 产品用来标记自营1和非自营0（返回）, 0, 1
    private String productTitle;                // 产品title
    private String productUrl;                  // 产品链接地址
    private boolean selfSupport;                // 自营，非自营标志

    public String getPlatformName() {
        return platformName;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPriceType() {
        return productPriceType;
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductPriceType(String productPriceType) {
        this.productPriceType = productPriceType;
    }

    public void setProductSkuId(String productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }
}

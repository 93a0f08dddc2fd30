/*
 * Describes one product shown as a child row in a list: identifiers, title, image, several prices
 * and weights held as strings, a count, status codes, and flags such as giftGoods, vipGoods,
 * selfSupport and buyNow. It implements MultiItemEntity so that a multi-type adapter can choose
 * its layout, and it always reports item type 2. Its fields are only strings, ints and booleans,
 * so Java serialization can write the whole object through Serializable.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 礼物栏中
 */
public class GiftChildProducts implements MultiItemEntity, Serializable {

    /**
     * Fields are filled only through setters; until set, strings are null, ints 0 and booleans
     * false.
     */
    private String productImage;
    /**
     * Status and invalid-type codes are plain ints, with no checks or named values in this class.
     */
    private int productStatus;
    private int productInvalidType;
    private boolean selfSupport;
    private String productId;
    /**
     * Weights, fees, tariff and prices are kept as text, and nothing in this class parses or
     * formats them.
     */
    private String productKgWeight;
    private String originalName;
    private String productOutFee;
    /**
     * The RMB prices sit beside productPrice and productPriceUnit, with no conversion between them
     * in this class.
     */
    private String productRMBPrice;
    private String productRMBOriginalPrice;
    private boolean buyNow;
    private String productTitle;
    private int productCount;
    private String productWeight;
    private String productTariff;
    private String discountCode;
    private String beforeDiscountRMBPrice;
    private String productPriceType;
    private String giftUrl;
    private String productPriceOld;
    private String productUrl;
    /**
     * goodsId is an int, while productId and productUnionId are strings; this class keeps them
     * separately and never links one to another.
     */
    private int goodsId;
    private String originalPrice;
    private String beforeDiscountPrice;//原始售价
    private String productPriceUnit;
    private String productPrice;
    private String productWeightType;
    private String favorable; // 促销信息
    private String productUnionId;  // unionId
    private String returnPoints;    // 返积分
    /**
     * Unlike the other flags, this one has a setter that returns the object for chaining.
     */
    private boolean showButton;

    private boolean giftGoods;

    private boolean vipGoods;

    public void setBeforeDiscountPrice(String beforeDiscountPrice) {
        this.beforeDiscountPrice = beforeDiscountPrice;
    }

    public String getBeforeDiscountPrice() {
        return beforeDiscountPrice;
    }

    public void setBeforeDiscountRMBPrice(String beforeDiscountRMBPrice) {
        this.beforeDiscountRMBPrice = beforeDiscountRMBPrice;
    }

    public String getBeforeDiscountRMBPrice() {
        return beforeDiscountRMBPrice;
    }

    public boolean isVipGoods() {
        return vipGoods;
    }

    public void setVipGoods(boolean vipGoods) {
        this.vipGoods = vipGoods;
    }

    public boolean isGiftGoods() {
        return giftGoods;
    }

    public void setGiftGoods(boolean giftGoods) {
        this.giftGoods = giftGoods;
    }

    public String getReturnPoints() {
        return returnPoints;
    }

    public void setReturnPoints(String returnPoints) {
        this.returnPoints = returnPoints;
    }

    public String getProductUnionId() {
        return productUnionId;
    }

    public void setProductUnionId(String productUnionId) {
        this.productUnionId = productUnionId;
    }

    public String getFavorable() {
        return favorable;
    }

    public void setFavorable(String favorable) {
        this.favorable = favorable;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getProductInvalidType() {
        return productInvalidType;
    }

    public void setProductInvalidType(int productInvalidType) {
        this.productInvalidType = productInvalidType;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductKgWeight() {
        return productKgWeight;
    }

    public void setProductKgWeight(String productKgWeight) {
        this.productKgWeight = productKgWeight;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getProductOutFee() {
        return productOutFee;
    }

    public void setProductOutFee(String productOutFee) {
        this.productOutFee = productOutFee;
    }

    public String getProductRMBPrice() {
        return productRMBPrice;
    }

    public void setProductRMBPrice(String productRMBPrice) {
        this.productRMBPrice = productRMBPrice;
    }

    public String getProductRMBOriginalPrice() {
        return productRMBOriginalPrice;
    }

    public void setProductRMBOriginalPrice(String productRMBOriginalPrice) {
        this.productRMBOriginalPrice = productRMBOriginalPrice;
    }

    public boolean isBuyNow() {
        return buyNow;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public String getProductTariff() {
        return productTariff;
    }

    public void setProductTariff(String productTariff) {
        this.productTariff = productTariff;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getProductPriceType() {
        return productPriceType;
    }

    public void setProductPriceType(String productPriceType) {
        this.productPriceType = productPriceType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getProductPriceOld() {
        return productPriceOld;
    }

    public void setProductPriceOld(String productPriceOld) {
        this.productPriceOld = productPriceOld;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getProductPriceUnit() {
        return productPriceUnit;
    }

    public void setProductPriceUnit(String productPriceUnit) {
        this.productPriceUnit = productPriceUnit;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductWeightType() {
        return productWeightType;
    }

    public void setProductWeightType(String productWeightType) {
        this.productWeightType = productWeightType;
    }

    public boolean isShowButton() {
        return showButton;
    }

    /**
     * Returns this so the flag can be set inline, for example
     * list.add(product.setShowButton(true)).
     */
    public GiftChildProducts setShowButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }

    @Override
    public int getItemType() {
        // Every instance reports the constant type 2. A multi-item adapter showing these rows must
        // register a layout for type 2, and any other item type that shares 2 in the same list
        // gets the same layout.
        return 2;
    }
}

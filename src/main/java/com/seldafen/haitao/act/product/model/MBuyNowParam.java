/*
 * Holds the request fields for buying a product directly. Every field is a string except the
 * boolean self-support flag. getParams builds a fresh instance from a ProductDetailEntity and an
 * optional SkuListEntity. The rest of the class is plain getters and setters, so any field
 * getParams leaves out is filled only if a caller uses a setter afterwards. Nothing here checks or
 * converts values, so count, price and weight keep whatever text the product and SKU carry.
 */
package com.seldafen.haitao.act.product.model;

import android.text.TextUtils;

import com.seldafen.haitao.act.product.model.entity.SkuListEntity;

/**
 * Every field starts as null (false for selfSupport) until a setter or getParams writes it. The
 * fields marked as not required in their own comments may stay null in a request.
 */
public class MBuyNowParam {
    /**class: MBuyNowParam 直接购买参数实体类*/
    private String goodsId;                     // 商品id
    private String groupOrderId;                // 订单组的id     // 非必传
    private String linesId;                     // 一程订单的订单id      // 非必传
    private String platformId;                  // 电商平台Id        // 非必传
    private String platformName;                // 电商平台名称，
    private String productCategory;             // 产品种类          // 非必传
    private String productCount;                // 产品个数
    private String productId;                   // 产品id，点击自营商品时需要的参数
    private String productImage;                // 产品图片
    private String productPrice;                // 产品价格
    private String productPriceType;            // 产品价格的单位  RMB $
    private String productShipper;              // 发货国家
    private String productSkuId;                // 规格id     // 非必传
    private String productSkuInfo;              // 规格描述     // 非必传
    /**
     * getParams always writes "1" here, whatever the product is.
     */
    private String productStatus;               // 产品用来标记自营1和非自营0（返回）, 0, 1
    private String productTitle;                // 产品title
    private String productUrl;                  // 产品链接地址
    private String productWeight;               // 产品重量        // 非必传
    private String productWeightType;           // 产品重量单位    // 非必传
    /**
     * getParams copies this from product.isSelfSupport(), independently of productStatus, which it
     * fixes at "1".
     */
    private boolean selfSupport;                // 自营，非自营标志
    private String status;                      // 企业状态，用来标记是否是会员标记 0/1

    public String getGoodsId() {
        return goodsId;
    }

    public String getGroupOrderId() {
        return groupOrderId;
    }

    public String getLinesId() {
        return linesId;
    }

    /**
     * Reads nothing from the receiver and returns a new MBuyNowParam, so calling it on any
     * instance, even a blank one, gives the same result for the same inputs. product must be
     * non-null because its getters are called unconditionally; sku may be null. platformId,
     * groupOrderId, linesId, productCategory, productWeight, productWeightType and status are
     * never written here and stay null on the returned object.
     */
    public MBuyNowParam getParams(ProductDetailEntity product, SkuListEntity sku) {
        /**function: MBuyNowParam 获取请求参数*/
        MBuyNowParam param = new MBuyNowParam();
        param.setSelfSupport(product.isSelfSupport());
        param.setProductTitle(product.getTitle());
        param.setProductId(product.getProductId());
        param.setProductUrl(product.getUrl());
        //根据sku筛选图片
        String selectImageUrl = product.getSelectImageUrl();
        // TextUtils.isEmpty treats both null and "" as empty. For example, a selectImageUrl of ""
        // falls back to product.getImage(), while any non-empty selected URL is used as is.
        param.setProductImage(TextUtils.isEmpty(selectImageUrl) ? product.getImage() : selectImageUrl);
        param.setProductShipper(product.getShipper());
        // The count is taken from the product entity as is, not from the SKU.
        param.setProductCount(product.getProductCount());
        param.setGoodsId(product.getId());
        // The status is a fixed "1" for every product; the self-support flag set above travels as
        // a separate field.
        param.setProductStatus("1");
        //电商平台名称
        param.setPlatformName(product.getDomain());
        // With no SKU the four price and spec fields stay null, so the request carries no price,
        // unit, spec id or spec text.
        if (sku != null) {
            param.setProductPrice(sku.getPrice());
            param.setProductPriceType(sku.getPriceUnit());
            param.setProductSkuId(sku.getId());
            param.setProductSkuInfo(sku.getDescr());
        }
        return param;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPriceType() {
        return productPriceType;
    }

    public String getProductShipper() {
        return productShipper;
    }

    public String getProductSkuId() {
        return productSkuId;
    }

    public String getProductSkuInfo() {
        return productSkuInfo;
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

    public String getProductWeight() {
        return productWeight;
    }

    public String getProductWeightType() {
        return productWeightType;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public void setLinesId(String linesId) {
        this.linesId = linesId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductPriceType(String productPriceType) {
        this.productPriceType = productPriceType;
    }

    public void setProductShipper(String productShipper) {
        this.productShipper = productShipper;
    }

    public void setProductSkuId(String productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setProductSkuInfo(String productSkuInfo) {
        this.productSkuInfo = productSkuInfo;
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

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setProductWeightType(String productWeightType) {
        this.productWeightType = productWeightType;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

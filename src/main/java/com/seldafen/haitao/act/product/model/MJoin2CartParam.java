/*
 * Holds the fields sent when adding a product to the cart. getParams maps a ProductDetailEntity
 * plus an optional SkuListEntity onto a fresh instance. ProductDetailRequest.requestJoin2Cart then
 * serializes that object to JSON and, on success, hands the same object back to its listener.
 * Apart from getParams, the class is plain getters and setters with no checks.
 */
package com.seldafen.haitao.act.product.model;

import android.text.TextUtils;

import com.seldafen.haitao.act.product.model.entity.SkuListEntity;

/**
 * Every field here also exists, with the same name, in MBuyNowParam. The cart payload is therefore
 * a subset of the buy-now fields, without order, category, weight or membership data.
 */
public class MJoin2CartParam {
    /**class: MJoin2CartParam 加入购物车参数实体类*/
    private String goodsId;         // 商品Id
    private String platformId;      // 电商平台Id
    private String platformName;    // 电商平台名称
    private String productCount;    // 购买商品数量
    private String productId;       // 公司内部商品Id
    private String productImage;    // 商品图片
    private String productPrice;    // 商品价格
    private String productPriceType;// 商品价格单位
    private String productShipper;  // 发货国家
    private String productSkuId;    // 商品规格Id
    private String productSkuInfo;  // 商品规格信息，中文描述
    /**
     * getParams always writes "1" here, whatever the product's real state.
     */
    private String productStatus;   // 商品上下架状态 1上架（在售），0下架
    private String productTitle;    // 商品名称
    private String productUrl;      // 商品链接
    private boolean selfSupport;    // 自营，非自营标志

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Ignores the receiver's fields and returns a new object. product must be non-null; sku may be
     * null. Every field of the class is written except the four SKU fields when sku is null. The
     * order of the setter calls does not matter, because each one writes a different field.
     */
    public MJoin2CartParam getParams(ProductDetailEntity product, SkuListEntity sku) {
        /**function: MJoin2CartParam 获取请求参数*/
        MJoin2CartParam param = new MJoin2CartParam();
        param.setGoodsId(product.getId());
        param.setProductId(product.getProductId());
        param.setProductUrl(product.getUrl());
        //根据sku筛选图片
        String selectImageUrl = product.getSelectImageUrl();
        // An empty or null selected image falls back to the product's main image; a non-empty
        // selected URL always wins.
        param.setProductImage(TextUtils.isEmpty(selectImageUrl) ? product.getImage() : selectImageUrl);
        param.setProductShipper(product.getShipper());
        param.setProductTitle(product.getTitle());
        // When sku is null, spec id, spec text, price and price unit stay null.
        if (sku != null) {
            param.setProductSkuId(sku.getId());
            param.setProductSkuInfo(sku.getDescr());
            param.setProductPrice(sku.getPrice());
            param.setProductPriceType(sku.getPriceUnit());
        }
        param.setSelfSupport(product.isSelfSupport());
        // Unlike MBuyNowParam.getParams, the platform id is copied from the product. The platform
        // name again comes from the product's domain.
        param.setPlatformId(product.getPlatformId());
        param.setPlatformName(product.getDomain());
        param.setProductCount(product.getProductCount());
        // A fixed "1" for every product, regardless of selfSupport.
        param.setProductStatus("1");
        return param;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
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

    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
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

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }
}

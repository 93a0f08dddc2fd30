/*
 * A plain bean for one purchasable variant: an id, a combineId key, a description, price fields
 * and image references. Accessors store and return values as given, with no parsing or validation.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/**
 * A SKU: combineId joins its property value ids.
 */
public class SkuListEntity {
    private String id;
    private String combineId;
    private String descr;
    /**
     * price and priceUnit are separate strings; no number is parsed here, so an empty or
     * non-numeric price passes through unchanged.
     */
    private String price;
    private String priceUnit;
    /**
     * The getter returns the stored list reference, which is null until set.
     */
    private List<String> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCombineId() {
        return combineId;
    }

    public void setCombineId(String combineId) {
        this.combineId = combineId;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}

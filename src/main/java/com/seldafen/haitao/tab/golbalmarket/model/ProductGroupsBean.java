/*
 * Groups products within a pack under a gift flag, with the group's gift label and description. It
 * only stores these values and returns the products list by reference.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;
import java.util.List;

public class ProductGroupsBean implements Serializable, Cloneable {

    /**
     * Separate from the gift flag on each ProductsBean; no code links the two, so a group and the
     * products in it can disagree.
     */
    private boolean gift;

    private String giftDescr;

    private String giftLabel;

    private List<ProductsBean> products;

    public String getGiftDescr() {
        return giftDescr;
    }

    public void setGiftDescr(String giftDescr) {
        this.giftDescr = giftDescr;
    }

    public String getGiftLabel() {
        return giftLabel;
    }

    public void setGiftLabel(String giftLabel) {
        this.giftLabel = giftLabel;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }


}

/*
 * Plain bean for a named group of GiftChildProducts with a chooseCount and a showButton flag. It
 * has no logic, so nothing ties chooseCount to the size of products, and unset fields stay null, 0
 * or false.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.util.List;

/**
 * A gift group: choose up to chooseCount of its products.
 */
public class GiftProducts {
    private String name;
    private int chooseCount;
    private boolean showButton;
    /**
     * Null until set, so code iterating it checks for null first.
     */
    private List<GiftChildProducts> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public List<GiftChildProducts> getProducts() {
        return products;
    }

    public void setProducts(List<GiftChildProducts> products) {
        this.products = products;
    }
}

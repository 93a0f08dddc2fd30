/*
 * Wraps one list of GiftProducts with a getter and setter.
 */
package com.seldafen.haitao.act.order.model.entity;

import com.seldafen.haitao.tab.golbalmarket.model.GiftProducts;

import java.util.List;

/**
 * 赠品 choices of an order group.
 */
public class GiftBean {
    /**
     * Null until set rather than empty, so callers check before looping.
     */
    private List<GiftProducts> giftProducts;

    public List<GiftProducts> getGiftProducts() {
        return giftProducts;
    }

    public void setGiftProducts(List<GiftProducts> giftProducts) {
        this.giftProducts = giftProducts;
    }
}

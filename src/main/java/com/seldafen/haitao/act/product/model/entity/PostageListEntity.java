/*
 * One postage entry, carrying only its total as a String.
 */
package com.seldafen.haitao.act.product.model.entity;

public class PostageListEntity {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}

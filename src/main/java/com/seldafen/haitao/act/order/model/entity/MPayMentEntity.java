/*
 * Holds the two payment URLs, one to pay and one to cancel, as plain strings with getters and
 * setters; both are null until set.
 */
package com.seldafen.haitao.act.order.model.entity;

/***
 * <p>
 * 支付信息
 */
public class MPayMentEntity {

    private String pdCancelUrl = null;
    private String pdPayUrl = null;

    public String getPdCancelUrl() {
        return pdCancelUrl;
    }

    public String getPdPayUrl() {
        return pdPayUrl;
    }

    public void setPdCancelUrl(String pdCancelUrl) {
        this.pdCancelUrl = pdCancelUrl;
    }

    public void setPdPayUrl(String pdPayUrl) {
        this.pdPayUrl = pdPayUrl;
    }

}

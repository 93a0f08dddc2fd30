/*
 * Holds five text values with a getter and setter each; none is parsed here, so status is compared
 * and amounts are formatted by whoever reads them.
 */
package com.seldafen.haitao.act.order.model.entity;

/**
 * 补差价 of an order: its state, reason and the amount to pay.
 */
public class MOrderPriceSpreadEntity {
    private String status;
    private String reason;
    private String typeDescr;
    /**
     * Both payPrice and payPoints are Strings, unlike the int realPayPoints of
     * MOrderResponse.ContentEntity, so points need parsing before any arithmetic.
     */
    private String payPrice;
    private String payPoints;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTypeDescr() {
        return typeDescr;
    }

    public void setTypeDescr(String typeDescr) {
        this.typeDescr = typeDescr;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayPoints() {
        return payPoints;
    }

    public void setPayPoints(String payPoints) {
        this.payPoints = payPoints;
    }
}

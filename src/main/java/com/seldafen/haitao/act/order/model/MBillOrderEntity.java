/*
 * Carries the money, time and status fields of one order as plain values with a getter and setter
 * each; no method computes or checks anything, so every rule about these values lives with the
 * code that reads them.
 */
package com.seldafen.haitao.act.order.model;

/**
 * The forwarded (拼单) order of an order detail.
 */
public class MBillOrderEntity {
    private String orderUuid;
    /**
     * A String here, while MOrderResponse.ContentEntity keeps its status as an int, so comparing
     * this one with an MQueryOrdersParam.OrderStatus type needs a conversion first.
     */
    private String status;
    private String statusDescr;
    private String shipper;
    /**
     * Both times are longs and read 0 until set, so a 0 payTime cannot be told apart from a
     * missing one here.
     */
    private long createdTime;
    private long payTime;
    /**
     * All amounts are Strings held as given; nothing here adds price, postage, foreignPostage and
     * tarriff or takes favorablePrice off, so payPrice is not checked against them.
     */
    private String price;
    private String favorablePrice;
    private String foreignPostage;
    private String postage;
    private String tarriff;
    private String payPrice;
    private String returnPointsDescr;
    /**
     * Null until set, like every String field of this class.
     */
    private String userRemark;

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDescr() {
        return statusDescr;
    }

    public void setStatusDescr(String statusDescr) {
        this.statusDescr = statusDescr;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getForeignPostage() {
        return foreignPostage;
    }

    public void setForeignPostage(String foreignPostage) {
        this.foreignPostage = foreignPostage;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getTarriff() {
        return tarriff;
    }

    public void setTarriff(String tarriff) {
        this.tarriff = tarriff;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getReturnPointsDescr() {
        return returnPointsDescr;
    }

    public void setReturnPointsDescr(String returnPointsDescr) {
        this.returnPointsDescr = returnPointsDescr;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}

/*
 * A plain bean that fastjson fills and reads through its setters and getters. Each field maps to
 * the JSON key of the same name, except packageValue.
 */
package com.seldafen.haitao.thirdhelper.pay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat pay request the server signs for an order (the pay info of a WxApp payment), plus
 * the order it pays and the success text the server returned with it.
 */
public class WechatPayResp {
    /**
     * appid through sign are the signed request fields, named as WeChat's app pay API names them;
     * orderId, totalPrice and successInfo are the app's own order data.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as text and meant to be passed on unchanged, since the timestamp is one of the values
     * the sign covers.
     */
    private String timestamp;
    /**
     * package is a Java keyword, so the JSON key "package" is bound to packageValue by this
     * annotation.
     */
    @JSONField(name = "package")
    private String packageValue;
    private String sign;
    private String orderId;
    /**
     * A price in text form, not a number; parse it before any arithmetic.
     */
    private String totalPrice;
    private String successInfo;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The accessors carry the same annotation, so fastjson binds them to "package" as well and
     * reading and writing use one key.
     */
    @JSONField(name = "package")
    public String getPackage() {
        return packageValue;
    }

    @JSONField(name = "package")
    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSuccessInfo() {
        return successInfo;
    }

    public void setSuccessInfo(String successInfo) {
        this.successInfo = successInfo;
    }
}

/*
 * Holds a non-member platform's cancel-order guidance: a description text and a help URL. Each is
 * a plain string with a getter and a setter, and is null until set.
 */
package com.seldafen.haitao.act.product.model;

public class Platform {
    /**class: Platform 电商平台数据类*/
    private String cancelOrderDescr;        // 非会员平台取消订单指引描述
    private String cancelOrderHelp;         // 非会员平台取消订单指引Url

    public String getCancelOrderDescr() {
        return cancelOrderDescr;
    }

    public String getCancelOrderHelp() {
        return cancelOrderHelp;
    }

    public void setCancelOrderDescr(String cancelOrderDescr) {
        this.cancelOrderDescr = cancelOrderDescr;
    }

    public void setCancelOrderHelp(String cancelOrderHelp) {
        this.cancelOrderHelp = cancelOrderHelp;
    }
}

/*
 * Holds one order's data: identifiers, contact details, price fields, integer status and type
 * codes, a pay link and the user's remark. There are only getters and setters, and no field is
 * computed from another. Every money amount (favorablePrice, foreignPostage, payPrice, postage,
 * price, tarriff) is a String, so its precision and formatting come from whoever sets it. Nothing
 * checks payPrice against the other amounts.
 */
package com.seldafen.haitao.act.order.model.entity;

/***
 * <p>
 * 订单信息
 */
public class MOrderEntity {

    /**
     * Free text, null until set.
     */
    private String bill = null;
    /**
     * 0 until it is set, so a 0 here means the time was never filled in.
     */
    private long createdTime = 0;
    private String email = null;
    private String favorablePrice = null;
    private String foreignPostage = null;
    /**
     * groupUuid links this order to its order group, while orderUuid and the int id are separate
     * identifiers for the order itself.
     */
    private String groupUuid = null;
    /**
     * An int defaulting to 0, so an id of 0 cannot be told apart from an id that was never set.
     */
    private int id = 0;
    private String mobile = null;
    private String orderUuid = null;
    /**
     * Stored as given; nothing here checks its format before it is used.
     */
    private String payLink = null;
    /**
     * The amount to pay, held as a string like the other price fields; no arithmetic is done on it
     * here.
     */
    private String payPrice = null;
    private String postage = null;
    private String price = null;
    private String returnPointsDescr = null;
    private String shipper = null;
    /**
     * Integer codes whose meanings are not defined in this class; status and type both default to
     * 0.
     */
    private int status = 0;
    /**
     * The field and its accessors are spelled tarriff. Renaming them changes the bean property
     * name that accessor-based mapping sees.
     */
    private String tarriff = null;
    private int type = 0;
    private String userId = null;
    /**
     * The user's remark on the order, null until set.
     */
    private String userRemark = null;

    public String getBill() {
        return bill;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getEmail() {
        return email;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public String getForeignPostage() {
        return foreignPostage;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public String getPayLink() {
        return payLink;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPostage() {
        return postage;
    }

    public String getPrice() {
        return price;
    }

    public String getReturnPointsDescr() {
        return returnPointsDescr;
    }

    public String getShipper() {
        return shipper;
    }

    public int getStatus() {
        return status;
    }

    public String getTarriff() {
        return tarriff;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public void setForeignPostage(String foreignPostage) {
        this.foreignPostage = foreignPostage;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setPayLink(String payLink) {
        this.payLink = payLink;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReturnPointsDescr(String returnPointsDescr) {
        this.returnPointsDescr = returnPointsDescr;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTarriff(String tarriff) {
        this.tarriff = tarriff;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

}

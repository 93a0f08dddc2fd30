/*
 * One goods line in an order: the goods, its quantity and price, a gift flag, the refund
 * permission and several status values. getStatus and getStatusDescr do not read the status and
 * statusDescr fields; they return optStatus and optStatusDescr. The raw status field is read only
 * through getRealStatus, and setStatus writes only to that raw field.
 */
package com.seldafen.haitao.act.order.model.entity;

/**
 * 订单商品列表
 */
public class MOrderGoodsListEntity {

    /**
     * Named values to compare allowRefund against with equals. The field is a plain String, and
     * its setter does not restrict what is stored.
     */
    public final static String NOT_ALLOWED = "NOT_ALLOWED";
    public final static String REFUND = "REFUND";
    public final static String RETURN_REFUND = "RETURN_REFUND";

    private String allowRefund = null;
    private long createdTime = 0;
    /**
     * 0 until it is set, so 0 cannot be told apart from an evaluation id that was never assigned.
     */
    private int evaluateId = 0;
    private boolean giftGoods = false; //是否是赠品
    private MGoodsEntity goods = null;
    private String goodsName = null;
    private int goodsNumber = 0;
    private String goodsUuid = null;
    private String id = null;
    private int optStatus = 0;
    private String optStatusDescr = null;
    private String orderId = null;

    /**
     * Kept separately from optStatus; nothing in this class copies one into the other.
     */
    private int preOptStatus = 0;
    private String price = null;
    /**
     * The raw status, set by setStatus but returned only by getRealStatus.
     */
    private int status = 0;

    private String statusDescr = null;
    private String userId = null;

    public String getAllowRefund() {
        return allowRefund;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getEvaluateId() {
        return evaluateId;
    }

    public MGoodsEntity getGoods() {
        return goods;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsUuid() {
        return goodsUuid;
    }

    public String getId() {
        return id;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public String getOptStatusDescr() {
        return optStatusDescr;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPreOptStatus() {
        return preOptStatus;
    }

    public String getPrice() {
        return price;
    }

    /*
     * 真实的STATUS状态
     */
    public int getRealStatus() {
        return status;
    }

    /**
     * Delegates to getOptStatus. For example, with optStatus 3 and status 1, getStatus() returns 3
     * and getRealStatus() returns 1.
     */
    public int getStatus() {
        return getOptStatus();
    }

    /**
     * Returns optStatusDescr, so a value passed to setStatusDescr never comes back from this
     * getter.
     */
    public String getStatusDescr() {
        return getOptStatusDescr();
    }

    public String getUserId() {
        return userId;
    }

    public boolean isGiftGoods() {
        return giftGoods;
    }

    public void setAllowRefund(String allowRefund) {
        this.allowRefund = allowRefund;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }

    public void setGiftGoods(boolean giftGoods) {
        this.giftGoods = giftGoods;
    }

    public void setGoods(MGoodsEntity goods) {
        this.goods = goods;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setGoodsUuid(String goodsUuid) {
        this.goodsUuid = goodsUuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    public void setOptStatusDescr(String optStatusDescr) {
        this.optStatusDescr = optStatusDescr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPreOptStatus(int preOptStatus) {
        this.preOptStatus = preOptStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Changes only the raw field. A later getStatus() still returns optStatus, so setStatus(5)
     * followed by getStatus() does not return 5.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes statusDescr, which getStatusDescr does not return.
     */
    public void setStatusDescr(String statusDescr) {
        this.statusDescr = statusDescr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

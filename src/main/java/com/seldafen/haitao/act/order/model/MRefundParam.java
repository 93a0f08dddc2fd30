/*
 * Holds the query parameters for a refund-detail request and turns them into a string map for
 * sending. Callers fill the fields through the setters, then call parse2Map, which reads each
 * field through its getter. The two string identifiers are left out when null or empty. All eleven
 * int fields are always written as decimal strings, so an int that was never set is sent as "0".
 */
package com.seldafen.haitao.act.order.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

/***
 * <p>
 * 退款详情请求参数
 */
public class MRefundParam {

    /**
     * Both string identifiers start null, so parse2Map leaves them out of the map until they are
     * set to a non-empty value.
     */
    private String id = null;
    private String uuid = null;
    /**
     * The int fields default to 0, and parse2Map sends 0 like any other value, so the receiver
     * cannot tell an unset field from an explicit 0.
     */
    private int orderGroup = 0;
    private int order = 0;
    private int deliverLine = 0;
    private int shop = 0;
    private int goods = 0;
    private int address = 0;
    private int status = 0;
    private int optStatus = 0;
    private int flowOptStatus = 0;
    private int refund = 0;
    private int returned = 0;

    public int getAddress() {
        return address;
    }

    public int getDeliverLine() {
        return deliverLine;
    }

    public int getFlowOptStatus() {
        return flowOptStatus;
    }

    public int getGoods() {
        return goods;
    }

    public String getId() {
        return id;
    }

    public int getOptStatus() {
        return optStatus;
    }

    public int getOrder() {
        return order;
    }

    public int getOrderGroup() {
        return orderGroup;
    }

    public int getRefund() {
        return refund;
    }

    public int getReturned() {
        return returned;
    }

    public int getShop() {
        return shop;
    }

    public int getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Each call builds a new ArrayMap, so callers can change the result without affecting this
     * object. The keys match the field names. For example, with id "A1", uuid empty and refund 3,
     * the map has 12 entries: id=A1, refund=3 and the other ten int keys set to "0", with no uuid
     * key.
     */
    public Map<String, String> parse2Map() {
        Map<String, String> tempMap = new ArrayMap<>();
        // TextUtils.isEmpty is true for both null and "", so neither case adds the key.
        if (!TextUtils.isEmpty(getId())) {
            tempMap.put("id", getId());
        }
        if (!TextUtils.isEmpty(getUuid())) {
            tempMap.put("uuid", getUuid());
        }

        // String concatenation turns the int into decimal text, so -5 becomes "-5"; there is no
        // range check.
        tempMap.put("orderGroup", "" + getOrderGroup());
        tempMap.put("order", "" + getOrder());
        tempMap.put("deliverLine", "" + getDeliverLine());
        tempMap.put("shop", "" + getShop());
        tempMap.put("goods", "" + getGoods());
        tempMap.put("address", "" + getAddress());
        tempMap.put("status", "" + getStatus());
        tempMap.put("optStatus", "" + getOptStatus());
        tempMap.put("flowOptStatus", "" + getFlowOptStatus());
        tempMap.put("refund", "" + getRefund());
        tempMap.put("returned", "" + getReturned());

        return tempMap;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setDeliverLine(int deliverLine) {
        this.deliverLine = deliverLine;
    }

    public void setFlowOptStatus(int flowOptStatus) {
        this.flowOptStatus = flowOptStatus;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptStatus(int optStatus) {
        this.optStatus = optStatus;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOrderGroup(int orderGroup) {
        this.orderGroup = orderGroup;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public void setReturned(int returned) {
        this.returned = returned;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}

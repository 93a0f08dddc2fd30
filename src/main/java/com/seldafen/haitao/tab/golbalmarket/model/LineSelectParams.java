/*
 * Groups three strings, orderUuid, orderKey and lineId, in a plain mutable bean with no
 * validation; each starts as null.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

/**
 * 线路推荐参数
 */
public class LineSelectParams {
    private String orderUuid;
    private String orderKey;
    private String lineId;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }
}

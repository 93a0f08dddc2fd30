/*
 * Holds one long payTime, which reads 0 until set.
 */
package com.seldafen.haitao.act.order.model.entity;

public class MOrderGroupEntity {
    private long payTime;

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}

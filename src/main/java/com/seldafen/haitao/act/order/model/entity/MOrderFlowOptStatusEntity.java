/*
 * Holds one step's reason text and creation time with accessors and no logic.
 */
package com.seldafen.haitao.act.order.model.entity;

/**
 * A step of a refund/return's progress.
 */
public class MOrderFlowOptStatusEntity {
    private String reason;
    /**
     * A long that reads 0 until set.
     */
    private long createdTime;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}

/*
 * Holds three values with a getter and setter each and no logic of its own; progress and
 * successAmount are kept as text, so this class neither parses nor checks their format.
 */
package com.seldafen.haitao.act.order.model;

/**
 * 拼单 progress of an order: progress (percent text), successAmount and which item row shows.
 */
public class MBillGroupOrderEntity {
    private String progress;
    private String successAmount;
    /**
     * A long, so it reads 0 until set.
     */
    private long showItemType;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getSuccessAmount() {
        return successAmount;
    }

    public void setSuccessAmount(String successAmount) {
        this.successAmount = successAmount;
    }

    public long getShowItemType() {
        return showItemType;
    }

    public void setShowItemType(long showItemType) {
        this.showItemType = showItemType;
    }
}

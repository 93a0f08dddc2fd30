package com.seldafen.haitao.tab.mine.model;

/**
 * A posting ban: it ends at endTime (ms).
 */
public class ClosureEntity {
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

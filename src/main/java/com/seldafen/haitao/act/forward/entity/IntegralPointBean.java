/*
 * Holds the user's point balance and a text about points due to expire.
 */
package com.seldafen.haitao.act.forward.entity;

public class IntegralPointBean {
    /**
     * The current balance.
     */
    private int points;
    /**
     * Ready-made text, shown as the server sends it.
     */
    private String willExpiredDescr;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getWillExpiredDescr() {
        return willExpiredDescr;
    }

    public void setWillExpiredDescr(String willExpiredDescr) {
        this.willExpiredDescr = willExpiredDescr;
    }
}

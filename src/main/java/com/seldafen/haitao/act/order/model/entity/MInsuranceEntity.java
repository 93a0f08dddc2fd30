/*
 * Holds an order's insurance record: its id, its creation time, and two insured prices, one for
 * broken goods and one for lost goods, both kept as strings. There are plain accessors with no
 * checks.
 */
package com.seldafen.haitao.act.order.model.entity;

public class MInsuranceEntity {

    private String brokenInsuredPrice = null;
    /**
     * A long defaulting to 0 when never set; nothing here fixes its unit or converts it.
     */
    private long createdTime = 0;
    private String id = null;
    private String lostInsuredPrice = null;

    public String getBrokenInsuredPrice() {
        return brokenInsuredPrice;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    public String getLostInsuredPrice() {
        return lostInsuredPrice;
    }

    public void setBrokenInsuredPrice(String brokenInsuredPrice) {
        this.brokenInsuredPrice = brokenInsuredPrice;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLostInsuredPrice(String lostInsuredPrice) {
        this.lostInsuredPrice = lostInsuredPrice;
    }
}

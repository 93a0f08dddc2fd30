/*
 * Holds the totals for a cart or order: payable amounts as text, points amounts and an item count
 * as ints, a default for the points option and a returned-points description. Each getter and
 * setter reads or writes one field, and unset fields keep Java defaults.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;

/**
 * Implements Serializable so it can be serialized; it declares Cloneable but defines no clone
 * method of its own.
 */
public class Summarise implements Serializable, Cloneable {

    /**
     * Amounts are Strings, so totals need parsing before arithmetic, while payPoints and points
     * are ints.
     */
    private String payPrice;
    private int payPoints;
    private String pointsPayPrice;

    private int points;
    private int totalCount;
    private String moneyPayPrice;
    /**
     * Starts as false unless setDefaultPointsChecked is called.
     */
    private boolean defaultPointsChecked;
    private String returnPointsDescr;

    public String getMoneyPayPrice() {
        return moneyPayPrice;
    }

    public int getPayPoints() {
        return payPoints;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public int getPoints() {
        return points;
    }

    public String getPointsPayPrice() {
        return pointsPayPrice;
    }

    public String getReturnPointsDescr() {
        return returnPointsDescr;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isDefaultPointsChecked() {
        return defaultPointsChecked;
    }

    public void setDefaultPointsChecked(boolean defaultPointsChecked) {
        this.defaultPointsChecked = defaultPointsChecked;
    }

    public void setMoneyPayPrice(String moneyPayPrice) {
        this.moneyPayPrice = moneyPayPrice;
    }

    public void setPayPoints(int payPoints) {
        this.payPoints = payPoints;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPointsPayPrice(String pointsPayPrice) {
        this.pointsPayPrice = pointsPayPrice;
    }

    public void setReturnPointsDescr(String returnPointsDescr) {
        this.returnPointsDescr = returnPointsDescr;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

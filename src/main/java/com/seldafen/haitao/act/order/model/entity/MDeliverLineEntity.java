/*
 * Holds three text values with accessors and no logic.
 */
package com.seldafen.haitao.act.order.model.entity;

/**
 * The delivery line of an order and its added service.
 */
public class MDeliverLineEntity {
    private String name;
    /**
     * Price and description of the added service are separate Strings; either can be null while
     * the other is set, since nothing here links them.
     */
    private String addedServicePrice;
    private String addedServiceDescr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddedServicePrice() {
        return addedServicePrice;
    }

    public void setAddedServicePrice(String addedServicePrice) {
        this.addedServicePrice = addedServicePrice;
    }

    public String getAddedServiceDescr() {
        return addedServiceDescr;
    }

    public void setAddedServiceDescr(String addedServiceDescr) {
        this.addedServiceDescr = addedServiceDescr;
    }
}

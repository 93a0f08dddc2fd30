/*
 * SKUSelectAdapter shows descr as a row's name, builds a tag per value, and sends id to
 * ProductUtils for the tapped property.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/**
 * A SKU property (e.g. colour) with its values; choose marks a chosen value.
 */
public class PropertyListEntity {
    private String id;
    private String descr;
    private List<ValuesEntity> values;
    /**
     * Property-level flag, separate from each value's own choose flag, which is the one the tags
     * read.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public List<ValuesEntity> getValues() {
        return values;
    }

    public void setValues(List<ValuesEntity> values) {
        this.values = values;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

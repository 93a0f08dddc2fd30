package com.seldafen.haitao.tab.home.model;

/**
 * A sort/filter chip of a goods list: key, shown text (descr) and the value sent.
 */
public class FilterHeader {
    private String key;
    private String descr;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

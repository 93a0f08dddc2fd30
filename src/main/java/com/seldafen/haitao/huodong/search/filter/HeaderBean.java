package com.seldafen.haitao.huodong.search.filter;

/**
 * A filter chip of a goods list: key names the filter (orderBy, filter, categoryIds, brandIds,
 * platformIds, discountTypes, genders), descr is shown, value holds the choices as JSON text.
 */
public class HeaderBean {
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

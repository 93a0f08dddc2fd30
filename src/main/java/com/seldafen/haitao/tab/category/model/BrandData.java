package com.seldafen.haitao.tab.category.model;

import java.util.List;

/**
 * The brands of the brand list under one index key.
 */
public class BrandData {
    private String key;
    private List<MBrandSortEntity> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<MBrandSortEntity> getValue() {
        return value;
    }

    public void setValue(List<MBrandSortEntity> value) {
        this.value = value;
    }
}

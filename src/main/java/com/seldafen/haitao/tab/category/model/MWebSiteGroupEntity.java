/*
 * Holds a named group of sites: `name` labels the group and `value` holds its `MWebSiteEntity`
 * items.
 */
package com.seldafen.haitao.tab.category.model;

import java.util.List;

public class MWebSiteGroupEntity {
    private String name;
    private List<MWebSiteEntity> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MWebSiteEntity> getValue() {
        return value;
    }

    public void setValue(List<MWebSiteEntity> value) {
        this.value = value;
    }
}

/*
 * Holds a list of website groups with a plain getter and setter.
 */
package com.seldafen.haitao.tab.category.model;

import java.util.List;

public class MGlobalWebSiteData {

    private List<MWebSiteGroupEntity> data;

    public List<MWebSiteGroupEntity> getData() {
        return data;
    }

    public void setData(List<MWebSiteGroupEntity> data) {
        this.data = data;
    }
}

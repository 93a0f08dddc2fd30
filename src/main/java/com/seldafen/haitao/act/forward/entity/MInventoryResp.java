/*
 * Wraps the list of home items that the inventory response carries.
 */
package com.seldafen.haitao.act.forward.entity;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public class MInventoryResp {
    private List<MHomeItemEntity> data;

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }
}

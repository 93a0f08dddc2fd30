package com.seldafen.haitao.huodong.model;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * The whole answer of a discovery/search page: its items are in data.
 */
public class NewDiscoveryEntity {
    private List<MHomeItemEntity> data;

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }
}

/*
 * Holds a list of home module entities under data, with a plain getter and setter and no other
 * logic.
 */
package com.seldafen.haitao.tab.home.view.recommend.model;

import com.seldafen.haitao.tab.home.model.MHomeModelEntity;

import java.util.List;

public class MBillFeaturedRecommendData {
    private List<MHomeModelEntity> data;

    public List<MHomeModelEntity> getData() {
        return data;
    }

    public void setData(List<MHomeModelEntity> data) {
        this.data = data;
    }
}

/*
 * Plain data holder for one search response: a list of home item entries, a pop-up ad and a list
 * of hot-search entries. Each is exposed through a getter and setter with no checks, so any of
 * them may be null.
 */
package com.seldafen.haitao.huodong.search.act;

import com.seldafen.haitao.huodong.search.model.HotSearchData;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * 淘宝搜索接口
 */
public class TaoBaoSearchEntity {

    private List<MHomeItemEntity> data ;
    private AdsEntity popAd;
    private List<HotSearchData> popularVos;


    public List<MHomeItemEntity> getData() {
        return data;
    }

    public AdsEntity getPopAd() {
        return popAd;
    }

    public List<HotSearchData> getPopularVos() {
        return popularVos;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public void setPopAd(AdsEntity popAd) {
        this.popAd = popAd;
    }

    public void setPopularVos(List<HotSearchData> popularVos) {
        this.popularVos = popularVos;
    }
}

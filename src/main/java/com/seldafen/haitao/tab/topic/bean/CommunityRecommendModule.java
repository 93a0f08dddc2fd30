/*
 * Pairs recommended content items with a list of ad DataModules. Both lists are package-private
 * and null until set. Unlike the sibling containers, it does not implement Serializable. The
 * content items report their own view type through getItemType.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.DataModule;

import java.util.List;

public class CommunityRecommendModule {
    List<CommunityRecommendContentModule> content;
    List<DataModule> ads;

    public List<DataModule> getAds() {
        return ads;
    }

    public List<CommunityRecommendContentModule> getContent() {
        return content;
    }

    public void setAds(List<DataModule> ads) {
        this.ads = ads;
    }

    public void setContent(List<CommunityRecommendContentModule> content) {
        this.content = content;
    }
}

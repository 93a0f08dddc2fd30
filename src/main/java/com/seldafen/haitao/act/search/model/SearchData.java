/*
 * Holder that bundles the user's search history list with the hot-search module so both can be
 * passed around together. It does no checks, so either field can be null after the no-argument
 * constructor or a setter.
 */
package com.seldafen.haitao.act.search.model;

import java.util.List;

public class SearchData {
    private HotSpotSearchModule mHotSpotSearchModule;
    private List<SearchHistory> mSearchHistories;

    public SearchData() {
    }

    public HotSpotSearchModule getHotSpotSearchModule() {
        return mHotSpotSearchModule;
    }

    public List<SearchHistory> getSearchHistories() {
        return mSearchHistories;
    }

    public void setHotSpotSearchModule(HotSpotSearchModule hotSpotSearchModule) {
        mHotSpotSearchModule = hotSpotSearchModule;
    }

    public void setSearchHistories(List<SearchHistory> mSearchHistories) {
        this.mSearchHistories = mSearchHistories;
    }

    /**
     * Argument order is the history list first, then the hot-search module.
     */
    public SearchData(List<SearchHistory> mSearchHistories, HotSpotSearchModule mHotSpotSearchModule) {
        this.mSearchHistories = mSearchHistories;
        this.mHotSpotSearchModule = mHotSpotSearchModule;
    }
}

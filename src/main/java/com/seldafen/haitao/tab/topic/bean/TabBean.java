/*
 * A tab descriptor built on HeaderModule that also keeps per-tab paging state, an item-child click
 * listener and an empty view. pageNo starts at 1 and firstLoadData starts at true. Callers advance
 * pageNo with incPageNo and use setPageNo or setFirstLoadData to set either value again.
 */
package com.seldafen.haitao.tab.topic.bean;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.module.HeaderModule;

public class TabBean extends HeaderModule {
    private int type;
    private int pageNo = 1;
    private BaseQuickAdapter.OnItemChildClickListener listener;
    /**
     * This field holds a View instance, so the bean keeps that view reachable for as long as the
     * bean exists.
     */
    private View emptyView;
    private boolean firstLoadData = true;

    public View getEmptyView() {
        return emptyView;
    }

    public BaseQuickAdapter.OnItemChildClickListener getListener() {
        return listener;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getType() {
        return type;
    }

    /**
     * Adds one and returns this, so the call can be chained; starting from the default, one call
     * gives 2. There is no upper bound, and setPageNo is the only way to move back.
     */
    public TabBean incPageNo() {
        pageNo += 1;
        return this;
    }

    public boolean isFirstLoadData() {
        return firstLoadData;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        this.firstLoadData = firstLoadData;
    }

    public void setListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.listener = listener;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * An abstract multi-type list adapter for home bottom lists. bindRecyclerView stores the layout
 * type, attaches the adapter and registers it as its own load-more listener. Each load-more
 * request calls the subclass's requestData with the current param and without a toast. page and
 * param are state that subclasses and callers update through the setters.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public abstract class HomeBottomListAdapter extends MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder> implements BaseQuickAdapter.RequestLoadMoreListener {
    protected int layoutType;

    /**
     * Starts empty, with a paramType of 0 and a page of 1, until setParam or setPage changes them.
     */
    protected String param = "";
    protected int paramType = 0;
    protected int page = 1;

    public HomeBottomListAdapter(List<MHomeItemEntity> data) {
        super(data);
    }

    /**
     * The context argument is not used here. layoutType is stored before the listener is
     * registered.
     */
    public void bindRecyclerView(RecyclerView mRvDataBase, Context context, int layoutType) {
        this.layoutType = layoutType;
        mRvDataBase.setAdapter(this);
        setOnLoadMoreListener(this, mRvDataBase);
    }

    public int getPage() {
        return page;
    }

    public String getParam() {
        return param;
    }

    public abstract void requestData(String param, boolean needToast);

    @Override
    public void onLoadMoreRequested() {
        requestData(param, false);
    }

    /**
     * Only data replaces the list. The hot list is ignored in this class.
     */
    public void setData(List<MHomeItemEntity> data, List<MHomeItemEntity> hot) {
        super.setNewData(data);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setParam(String param, int paramType) {
        this.param = param;
        this.paramType = paramType;
    }
}

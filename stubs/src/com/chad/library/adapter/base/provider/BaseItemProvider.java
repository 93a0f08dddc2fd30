// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this app:
// binds one view type of a MultipleItemRvAdapter (its layout, binding and row tap).
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /**
     * Context of the row being bound; set by the adapter before convert.
     */
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /**
     * A tap on the row, when the adapter has no OnItemClickListener.
     */
    public void onClick(V helper, T data, int position) {
    }
}

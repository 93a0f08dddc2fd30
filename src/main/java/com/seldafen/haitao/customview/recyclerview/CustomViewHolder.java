/*
 * The holder type CustomRecyclerAdapter works with; subclasses may extend it to keep their own
 * child views.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：CustomRecyclerAdapter 的 ViewHolder
 **/
public class CustomViewHolder extends RecyclerView.ViewHolder {

    public CustomViewHolder(View itemView) {
        super(itemView);
    }
}

package com.seldafen.haitao.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：列表布局管理器
 * A vertical LinearLayoutManager that survives the adapter's data changing under a pending
 * layout: the IndexOutOfBoundsException RecyclerView then throws is caught and the layout is
 * skipped, and the next notify lays the rows out again.
 **/
public class RecyclerLayoutManager extends LinearLayoutManager {

    public RecyclerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

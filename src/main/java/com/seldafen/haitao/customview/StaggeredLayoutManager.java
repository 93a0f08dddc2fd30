package com.seldafen.haitao.customview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @className：瀑布流布局管理器
 * A StaggeredGridLayoutManager that, like RecyclerLayoutManager, skips a layout that finds the
 * adapter's data changed under it instead of crashing.
 **/
public class StaggeredLayoutManager extends StaggeredGridLayoutManager {

    public StaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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

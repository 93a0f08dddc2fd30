/*
 * Sets per-item offsets for a RecyclerView grid. Every item gets space below it. Side offsets are
 * worked out only when both the layout manager and the item's layout params belong to
 * GridLayoutManager; any other layout gets the bottom gap alone.
 */
package com.seldafen.haitao.huodong.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a grid: space between neighbouring columns (half on each side) and below every item;
 * the outer edges get none.
 */
public class GrassArticalDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GrassArticalDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getLayoutManager() instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // With 2 spans and a space of 10, the item at span 0 gets right 5 and the item at span
            // 1 gets left 5, so the gap between them is 10. A full-width item gets no side
            // offsets. An odd space loses a pixel to integer division: a space of 5 gives 2 on
            // each side.
            if (lp.getSpanIndex() > 0) {
                outRect.left = space / 2;
            }
            if (lp.getSpanIndex() + lp.getSpanSize() < spanCount) {
                outRect.right = space / 2;
            }
        }
    }
}

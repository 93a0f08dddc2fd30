package com.seldafen.haitao.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：网格间距
 * Equal gaps of space pixels between the columns and rows of a grid of spanCount columns. With
 * includeEdge the outer edges get the same gap, e.g. spanCount 1 leaves space on all sides of
 * every item; without it the outer items touch the edges.
 **/
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean includeEdge;
    private final int spanCount;
    private final int space;

    public SpaceItemDecoration(boolean includeEdge, int spanCount, int space) {
        this.includeEdge = includeEdge;
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}

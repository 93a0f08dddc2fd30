package com.seldafen.haitao.huodong.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of a two-column waterfall: space above every card, space at the outer sides and half of
 * it on each side of the middle, so all gaps are equal.
 */
public class StaggerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public StaggerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = space;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.isFullSpan()) {
                return;
            }
            boolean left = lp.getSpanIndex() % 2 == 0;
            outRect.left = left ? space : space / 2;
            outRect.right = left ? space / 2 : space;
        }
    }
}

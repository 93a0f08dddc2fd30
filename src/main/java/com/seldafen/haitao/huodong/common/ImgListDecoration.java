/*
 * Adds a right offset after each item of a list except the last one, using the item's adapter
 * position and the adapter's item count.
 */
package com.seldafen.haitao.huodong.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of space after every thumbnail of a horizontal row except the last.
 */
public class ImgListDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ImgListDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 3 items, positions 0 and 1 get space and position 2 gets none. A null adapter, or a
        // view without an adapter position (negative), gets no offset.
        if (adapter != null && position >= 0 && position < adapter.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}

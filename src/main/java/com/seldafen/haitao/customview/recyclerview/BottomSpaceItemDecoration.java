/*
 * Gives every item in the list the same gap below it; nothing is drawn there, so whatever is
 * behind the items shows through.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：列表项底部间距
 **/
public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * space: the gap under every item, in pixels.
     */
    public BottomSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Set on every item, the last one included, so the list also ends with a gap.
        outRect.bottom = space;
    }
}

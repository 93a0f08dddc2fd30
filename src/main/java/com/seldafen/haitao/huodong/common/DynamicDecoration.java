/*
 * Adds grey hairlines inside a grid and leaves its right and bottom edges free. getItemOffsets
 * reserves lineSize pixels to the right of an item outside the last column, or below an item
 * outside the last row. onDraw paints that same strip for each visible child, so the offsets and
 * the drawing agree. The column and row tests take the span count from a GridLayoutManager, or 1
 * for any other layout, and the item count from the adapter.
 */
package com.seldafen.haitao.huodong.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin grey lines inside a grid of cells. orientation 0 draws the lines between columns, 1 the
 * lines between rows; the outer edges get none, so a grid takes one of each.
 */
public class DynamicDecoration extends RecyclerView.ItemDecoration {

    private static final int BETWEEN_COLUMNS = 0;

    private final int orientation;
    private final int lineSize;
    private final Paint paint = new Paint();

    public DynamicDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Half a dp, but at least 1 px. Density 1 gives 0, so 1 px is used; density 3 gives 1 px;
        // density 4 gives 2 px.
        lineSize = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFEEEEEE);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean lastColumn(RecyclerView parent, int position) {
        // Example: with 3 spans, positions 2, 5 and 8 end a row. With 1 span every item is in the
        // last column, so no column lines are drawn.
        return (position + 1) % spanCount(parent) == 0;
    }

    private boolean lastRow(RecyclerView parent, int position) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int span = spanCount(parent);
        // Example: with 7 items and 3 spans, the last row index is 6 / 3 = 2. Only position 6 is
        // in the last row; positions 3 to 5 are on row 1 and get a line.
        return position / span == (count - 1) / span;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position, such as one being removed, gets no offset.
        if (position < 0) {
            return;
        }
        if (orientation == BETWEEN_COLUMNS) {
            if (!lastColumn(parent, position)) {
                outRect.right = lineSize;
            }
        } else if (!lastRow(parent, position)) {
            outRect.bottom = lineSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            if (orientation == BETWEEN_COLUMNS) {
                if (!lastColumn(parent, position)) {
                    // Drawn inside the gap that getItemOffsets left to the right of the child, at
                    // the child's own height.
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineSize, child.getBottom(), paint);
                }
            } else if (!lastRow(parent, position)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + lineSize, paint);
            }
        }
    }
}

/*
 * Reserves one pixel beside each item and paints it in a fixed colour. Orientation 0 puts the
 * pixel to the right of each item; any other value puts it below. getItemOffsets makes the gap,
 * and onDraw fills the same strip beneath the items, once for each visible child.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @className：1px 分割线
 * orientation 1 (vertical list) draws a line under each item; 0 (horizontal) draws one at the
 * right of each item. A grid can take both.
 **/
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;
    private static final int DIVIDER_SIZE = 1;

    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFEEEEEE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            outRect.right = DIVIDER_SIZE;
        } else {
            outRect.bottom = DIVIDER_SIZE;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == HORIZONTAL) {
                // The translation is added so that the line follows an item while it is animating.
                float left = child.getRight() + child.getTranslationX();
                c.drawRect(left, child.getTop(), left + DIVIDER_SIZE, child.getBottom() + DIVIDER_SIZE, paint);
            } else {
                float top = child.getBottom() + child.getTranslationY();
                // The line runs one pixel past the item's right edge, so in a grid it also covers
                // the corner where two lines meet.
                c.drawRect(child.getLeft(), top, child.getRight() + DIVIDER_SIZE, top + DIVIDER_SIZE, paint);
            }
        }
    }
}

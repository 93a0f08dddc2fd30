/*
 * Groups are worked out from the data list alone: tagAt reads an item's tag, startsGroup compares
 * it with the previous item's, and every pass asks startsGroup. getItemOffsets opens a gap above
 * each group start, onDraw paints a bar into that gap under the items, and onDrawOver paints the
 * first visible item's bar on top.
 */
package com.seldafen.haitao.customview.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 分组标题（悬停）
 * Puts a title bar with the tag above the first item of each group of equal tags, and keeps the
 * bar of the group at the top pinned there until the next group's bar pushes it up. Item i of
 * the list belongs to item i of the data; items without a tag get no bar.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Kept by reference, so edits to the list show on the next layout and draw.
     */
    private List<? extends SuspensionHelper> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int titleHeight;
    private final int textPadding;

    public SuspensionDecoration(Context context, List<? extends SuspensionHelper> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are fixed from density at construction, e.g. 30dp is 90px at density 3.
        titleHeight = (int) (30 * density);
        textPadding = (int) (15 * density);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<? extends SuspensionHelper> datas) {
        this.datas = datas;
    }

    private String tagAt(int position) {
        // Out-of-range positions, including RecyclerView's NO_POSITION of -1, and null items read
        // as no tag.
        if (datas == null || position < 0 || position >= datas.size() || datas.get(position) == null) {
            return null;
        }
        return datas.get(position).getTag();
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        // For tags A, A, B, positions 0 and 2 start groups; an empty tag never starts one, and a
        // tagged item after an empty one does.
        return !TextUtils.isEmpty(tag) && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The bar ends at the item's top minus its top margin, inside the gap made by
                // getItemOffsets.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int top = parent.getPaddingTop();
        String nextTag = tagAt(position + 1);
        // With titleHeight 90 and no padding, a first item ending at 60 puts the bar at -30, so
        // only its lower 60px show.
        if (nextTag != null && !nextTag.equals(tag) && first.getBottom() < top + titleHeight) {
            // The last item of the group is leaving: its bar moves up with it.
            top = first.getBottom() - titleHeight;
        }
        c.save();
        // The clip stops a bar pushed upward from drawing over the top padding.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
        drawTitle(c, parent, top, tag);
        c.restore();
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        paint.setColor(Color.parseColor("#F5F5F5"));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(Color.parseColor("#999999"));
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        // The baseline sits half the text's bound height below the bar's middle, e.g. top + 45 +
        // 15 for a 90px bar and 30px-high text.
        c.drawText(tag, parent.getPaddingLeft() + textPadding, top + titleHeight / 2f + bounds.height() / 2f, paint);
    }
}

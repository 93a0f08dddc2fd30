package com.seldafen.haitao.customview.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 外层列表，最后一项内嵌 ChildRecyclerView
 * With the child chain on, a drag on a list inside (a ChildRecyclerView in the last item) first
 * scrolls this list up until it reaches its end, so the inner list comes to the top; only then
 * does the inner list scroll. Dragging down, the inner list scrolls back to its top first, and
 * what it cannot use scrolls this list down.
 */
public class ParentRecyclerView extends RecyclerView {

    private boolean enableChildChain;
    // Reused by onNestedPreScroll, which runs on every move event of the inner list.
    private final int[] targetLocation = new int[2];

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableChildChain(boolean enableChildChain) {
        this.enableChildChain = enableChildChain;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return enableChildChain && target != this && (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && canScrollVertically(1)) {
            target.getLocationInWindow(targetLocation);
            int before = targetLocation[1];
            scrollBy(0, dy);
            target.getLocationInWindow(targetLocation);
            consumed[1] = before - targetLocation[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        }
    }
}

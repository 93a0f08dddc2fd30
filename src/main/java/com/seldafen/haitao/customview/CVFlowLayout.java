/*
 * Lays out tag views in rows that wrap at the available width, and rebuilds its children from a
 * nested adapter. onMeasure and onLayout apply the same wrapping rule: the first counts width and
 * height, and the second places each child at its margin-adjusted position. setAdapter links the
 * adapter to the layout, and the adapter's notifyDataSetChanged rebuilds the children after new
 * data.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：流式布局（搜索标签）
 * Children go left to right and wrap to a new line when the next one does not fit. Each child's
 * margins count towards its space. The children come from a FlowAdapter.
 **/
public class CVFlowLayout extends ViewGroup {

    private FlowAdapter<?> adapter;

    public CVFlowLayout(Context context) {
        super(context);
    }

    public CVFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        this.adapter = adapter;
        // The nested class's private field is reachable from here, and this link is what lets
        // notifyDataSetChanged rebuild this layout; a null adapter throws at this line.
        adapter.flowLayout = this;
        refreshChildren();
    }

    /** Rebuilds every child from the adapter's current data. */
    private void refreshChildren() {
        // Old children go first, so a rebuild never duplicates them; a null dataList, as after
        // setData(null), leaves the layout empty.
        removeAllViews();
        if (adapter == null || adapter.dataList == null) {
            return;
        }
        for (int i = 0; i < adapter.dataList.size(); i++) {
            View child = adapter.onCreateChildView(getContext());
            adapter.onBindChildView(child, i);
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Row space inside the padding: a 300 px spec with 10 px padding on each side gives 280.
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap only when the row already holds something. Children 100, 120 and 90 wide
            // (margins included) in 280 give rows of 220 and 90, and a single child wider than 280
            // still gets a row of its own instead of an empty row before it. With no width bound,
            // every child stays on one row.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is never closed inside the loop, so its height is added here; with no
        // visible children the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Only an exact spec fixes the width; otherwise the width is the widest row plus the
        // padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Same test as in onMeasure, because x minus the left padding is the row width so far,
            // so rows break where the height was counted as long as the laid-out width matches the
            // measured one.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // The margin casts in onMeasure and onLayout need these params; together with the generate
        // overrides, addView converts any other params into them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Supplies the children of a CVFlowLayout: one child per item of dataList.
     */
    public abstract static class FlowAdapter<T> {
        protected List<T> dataList = new ArrayList<>();
        private CVFlowLayout flowLayout;

        /** Keeps the caller's list; call notifyDataSetChanged to show it. */
        public void setData(List<T> dataList) {
            this.dataList = dataList;
        }

        public void notifyDataSetChanged() {
            // Does nothing until the adapter has been handed to a layout with setAdapter.
            if (flowLayout != null) {
                flowLayout.refreshChildren();
            }
        }

        public abstract View onCreateChildView(Context context);

        public abstract void onBindChildView(View childView, int index);
    }
}

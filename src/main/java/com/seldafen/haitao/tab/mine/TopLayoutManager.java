/*
 * A grid layout manager whose smooth scroll ends with the target item's start edge aligned to the
 * start of the list, rather than scrolling only until the item is visible. It is used like any
 * GridLayoutManager, and only smoothScrollToPosition changes.
 */
package com.seldafen.haitao.tab.mine;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopLayoutManager extends GridLayoutManager {
    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TopLayoutManager(Context context, final int spanCount) {
        super(context, spanCount);
    }

    public TopLayoutManager(Context context, final int spanCount, final int orientation, final boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // A new scroller is made on each call; startSmoothScroll replaces any scroll still
        // running.
        RecyclerView.SmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(final Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart, final int boxEnd, final int snapPreference) {
            // Ignores snapPreference and always returns the distance that moves the view's start
            // onto the box start. A view at 300 in a box starting at 0 gives -300, moving it 300px
            // toward the top.
            return boxStart - viewStart;
        }
    }
}

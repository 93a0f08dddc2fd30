/*
 * Maps adapter positions onto a subclass's own positions, with an optional header row before them
 * and an optional footer row after them. getItemCount adds one row for each of these views that is
 * set, and getItemViewType marks them with two reserved types. onCreateViewHolder and
 * onBindViewHolder pass every other type to the subclass, and every other position shifted by the
 * header count. When the adapter is attached, a grid layout gets a span lookup and staggered rows
 * get full span, so the header and footer cover the whole width in either layout.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @className：带头部、底部的 RecyclerView 适配器基类
 * Subclasses work with their own item positions (getMyItemCount, getMyItemViewType,
 * onCreateMyViewHolder, onBindMyViewHolder); this class puts an optional header before and an
 * optional footer after them, each a full row. With a LoadMoreView footer, setStatus shows the
 * load-more state: 1 idle, 2 loading, 3 failed, 4 no more data.
 **/
public abstract class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    /**
     * These types are reserved; a subclass type equal to either would be taken for the header or
     * the footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * A busy flag the screens set while a page is being requested, so a further scroll to the
     * end starts no second request.
     */
    public boolean isLoadMore = false;

    /**
     * Null means there is no such row. A set view is handed to RecyclerView as it is, not built
     * from a layout.
     */
    private View headerView;
    private View footerView;

    public abstract int getMyItemCount();

    public abstract CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(CustomViewHolder holder, int position);

    public int getMyItemViewType(int position) {
        return 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void setStatus(int status) {
        if (footerView instanceof LoadMoreView) {
            ((LoadMoreView) footerView).setStatus(status);
        }
    }

    /**
     * Calls the listener each time the list is scrolled to its very end.
     */
    public void setOnLoadmoreListener(CustomRecyclerView recyclerView, final OnRecyclerLoadMoreListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires only on a scroll step towards the end after which no more scrolling that
                // way is possible. onScrolled with zero deltas, as after a layout pass, never
                // fires it.
                if ((dy > 0 && !rv.canScrollVertically(1)) || (dx > 0 && !rv.canScrollHorizontally(1))) {
                    listener.onLoadMore();
                }
            }
        });
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 subclass items and a footer give 7 rows.
        return headerCount() + getMyItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // Checked after the header. With no subclass items and both views set, position 0 is the
        // header and position 1 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Example: with a header set, position 3 asks the subclass for its position 2.
        return getMyItemViewType(position - headerCount());
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new CustomViewHolder(fullRow(headerView));
        }
        if (viewType == TYPE_FOOTER) {
            return new CustomViewHolder(fullRow(footerView));
        }
        return onCreateMyViewHolder(parent, viewType);
    }

    private static View fullRow(View view) {
        // Full-width, wrap-content params are supplied only when the view has none, so params set
        // by the caller are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // The header and footer views already hold their content, so only subclass rows are bound.
        // The type is read from the holder, which matches the view it was built with.
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindMyViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The earlier lookup is kept for subclass rows, so their span sizes stay as they were.
            // Only a GridLayoutManager present at attach time is wrapped.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Example: with 3 spans, the header and the footer each take all 3.
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int type = holder.getItemViewType();
        // Staggered layouts have no span lookup, so the full-span flag is set on each header or
        // footer holder as it is attached.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && (type == TYPE_HEADER || type == TYPE_FOOTER)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}

/*
 * Shows a paged grid of products under a topic header, with pull-to-refresh and load-more. The
 * view makes no requests itself. Refresh and load-more gestures call the OnRequestListener with a
 * page number, and the owner answers by calling setData with that page's entities and header
 * values. contentEntities is the one list handed to the adapter: a refresh empties it, each new
 * page is appended, and item clicks index into it by position.
 */
package com.seldafen.haitao.act.forward.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.common.view.GridProductAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recyclerview.SpaceItemDecoration;
import com.seldafen.haitao.tab.category.listener.IDiscoveryItemClickListener;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 专题列表
 */
public class CVTopicListView extends LinearLayout {

    public CustomRefreshView refreshLayout;
    public RecyclerView recyclerView;
    private GridProductAdapter productAdapter;
    public CVTopicListHeaderView headerView;
    private OnRequestListener requestListener = null;
    /**
     * Page number of the last request. It starts at 1, is reset to 1 on refresh, and is
     * incremented before each load-more, even when no listener is set.
     */
    private int currentPageNum = 1;
    private List<MHomeItemEntity> contentEntities = new ArrayList<>();

    public CVTopicListView(Context context) {
        super(context);
        initViews(context);
    }

    public CVTopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Reports the P019_01 event each time this view is constructed.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P019_01);
        LayoutInflater.from(context).inflate(R.layout.topic_list_view, this, true);

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        setRecycleViewLayout();
        headerView = new CVTopicListHeaderView(context);
        productAdapter = new GridProductAdapter();
        productAdapter.setHeaderView(headerView);

        productAdapter.setItemClickListener(new IDiscoveryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P010_01);
                // The clicked position is used directly as an index into contentEntities, so the
                // adapter must report positions in that list's terms.
                SecondForwardHelper.forward(context, contentEntities.get(position).getForwardWeb(), contentEntities.get(position).getForwardUrl(),
                        contentEntities.get(position).getShare());
            }
        });

        recyclerView.setAdapter(productAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the first load-more after a refresh
                // asks for page 2; nothing here rolls it back if that load fails.
                currentPageNum++;
                if (requestListener != null) {
                    requestListener.request(false, currentPageNum);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears any no-more-data state left by an earlier empty load-more, so paging can
                // resume after this refresh.
                refreshLayout.setNoMoreData(false);
                if (requestListener != null) {
                    currentPageNum = 1;
                    requestListener.request(true, currentPageNum);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(boolean isRefresh, String backgroundImg, String content, List<MHomeItemEntity> entities) {
        // Only a refresh stops the refresh animation here; a load-more is finished further down,
        // depending on whether entities arrived.
        if (isRefresh) {
            refreshLayout.finishRefresh(true);
        }
        // The header is updated on every call, load-more pages included.
        headerView.setData(backgroundImg, content);
        if (isRefresh) {
            // A refresh drops the old items and scrolls to the top before the new page is
            // appended.
            if (contentEntities != null) {
                contentEntities.clear();
                recyclerView.scrollToPosition(0);
            }
        }
        if (entities != null) {
            if (contentEntities != null) {
                contentEntities.addAll(entities);
            }

            // For a load-more page of 10 items, the list grows by 10, load-more finishes as
            // successful, and the adapter receives the whole combined list.
            if (!isRefresh) {
                refreshLayout.finishLoadMore(true);
            }

            productAdapter.setData(contentEntities);
        } else if (isRefresh) {
            // A refresh with no page still shows the emptied list.
            productAdapter.setData(contentEntities);
        } else {
            // A null page on load-more is taken as the end of the data and blocks further
            // load-more until a refresh resets it; an empty but non-null list does not end paging.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void setRecycleViewLayout() {
        int itemSpace = AppConfig.dp2px(8.0F);
        // A gap of 8 dp, converted to pixels for the screen, is applied between grid items through
        // SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(true, 1, itemSpace));
    }

    public void setRequestListener(OnRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Implemented by the owner to fetch a page. The owner passes isRefresh back to setData, where
     * it decides whether the result replaces the list or extends it.
     */
    public interface OnRequestListener {
        void request(boolean isRefresh, int pageNo);
    }
}

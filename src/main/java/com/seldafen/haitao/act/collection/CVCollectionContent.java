/*
 * Inflates the shared collection list layout and hides its edit bar, so rows here can't be
 * selected. request(true) restarts at page 1 and request(false) asks for pageNum. Both hand this
 * view to an MCollectionList as the listener. onSuccess merges the page into dataList, advances
 * pageNum, settles the refresh header or load-more footer, and toggles the empty view. pageNum and
 * requestIsRefresh are shared between the request and its response, and each request replaces the
 * previous one's state.
 */
package com.seldafen.haitao.act.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.IResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容收藏：the favourite posts and articles, 10 a page, with pull-to-refresh and load-more. It has
 * no edit mode. Without any favourite the empty view with its 去首页 button shows.
 */
public class CVCollectionContent extends LinearLayout implements IResponseListener {
    private RecyclerView recyclerView;
    private CustomRefreshView refreshLayout;
    private LinearLayout layoutNo;
    private CollectionListAdapter adapter;
    /**
     * Becomes null after freeMemory; onSuccess makes a new list in that case.
     */
    private List<CollectionListEntity.DataBean> dataList = new ArrayList<>();
    /** The page the next request asks for; it goes up only after a page with items. */
    private int pageNum = 1;
    /** Whether the request in flight reloads from the first page. */
    private boolean requestIsRefresh = true;

    public CVCollectionContent(Context context) {
        super(context);
        initViews(context);
    }

    public CVCollectionContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.collection_list_view, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);
        layoutNo = findViewById(R.id.layout_no_result);
        // The layout's edit bar belongs to the goods favourites; this list has no edit mode, so it
        // is hidden.
        findViewById(R.id.layout_editor).setVisibility(GONE);
        recyclerView.setLayoutManager(new RecyclerLayoutManager(context));
        // A 1-pixel-size divider between rows.
        recyclerView.addItemDecoration(new ItemDecoration(context, LinearLayout.VERTICAL).setSize(1));
        adapter = new CollectionListAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state left by an earlier empty load-more, so the footer
                // can load again after the refresh.
                refreshLayout.setNoMoreData(false);
                request(true);
            }
        });
        CustomButton btnGotoHome = findViewById(R.id.btn_goto_home);
        btnGotoHome.setBackground(AppConfig.getRoundShape(30.0F, 0xFFFF7171));
        btnGotoHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().goHome();
            }
        });
    }

    /** Reloads from the first page. */
    public void request() {
        request(true);
    }

    private void request(boolean isRefresh) {
        // Saved because onFailed gets no flag and must know whether to end the header or the
        // footer.
        requestIsRefresh = isRefresh;
        if (isRefresh) {
            pageNum = 1;
        }
        MCollectionList collectionList = new MCollectionList();
        collectionList.setListener(this);
        // 10 rows a page. The isRefresh flag comes back through onSuccess.
        collectionList.requestProductContent(isRefresh, pageNum, 10);
    }

    /**
     * Drops the items when the screen closes; a response that still arrives starts a new list.
     */
    public void freeMemory() {
        // Checked because a second call would find the list already null.
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        if (requestIsRefresh) {
            // Passing false ends the header or footer in its failed state; pageNum is left as it
            // was, so a retry asks for the same page.
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(boolean isRefresh, Object obj) {
        // A response after freeMemory starts again from an empty list instead of throwing.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The listener gets an Object, which MCollectionList is expected to fill with the
        // favourites of one page.
        List<CollectionListEntity.DataBean> list = (List<CollectionListEntity.DataBean>) obj;
        if (isRefresh) {
            refreshLayout.finishRefresh(true);
            dataList.clear();
            // After a reload the list goes back to the top, since the old scroll position may be
            // past the new end.
            recyclerView.scrollToPosition(0);
        }
        if (list == null || list.isEmpty()) {
            // No more items: load-more stops until the next refresh.
            if (!isRefresh) {
                // Only load-more is marked as finished. An empty refresh just shows the empty
                // view.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (!isRefresh) {
                refreshLayout.finishLoadMore(true);
            }
            // Advances only when items came. After a refresh whose page 1 has rows, pageNum
            // becomes 2 and the next load-more asks for page 2. An empty page leaves it there.
            pageNum++;
            dataList.addAll(list);
        }
        // Shown only when nothing at all is listed; a failed or empty load-more keeps existing
        // rows visible.
        layoutNo.setVisibility(dataList.isEmpty() ? VISIBLE : GONE);
        // The false flag is the adapter's edit flag, so rows never show a select mark.
        adapter.setData(dataList, false);
    }
}

/*
 * A paged list view that inflates activity_list_view and shows ActivityListEntity.DataBean items
 * in a vertical CustomRecyclerView. It requests pages of 10 through MHome.requestSecondList, using
 * the stored web and param values, and receives the results itself as the IResponseListener.
 * pageNum tracks the next page to fetch, and mList collects the pages and is handed to the
 * adapter. A pull-to-refresh or either public request method starts again at page 1, while a
 * load-more asks for pageNum. After destroy, mList is null and any late responses are ignored.
 */
package com.seldafen.haitao.huodong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.customview.recyclerview.LoadMoreView;
import com.seldafen.haitao.customview.recyclerview.OnRecyclerLoadMoreListener;
import com.seldafen.haitao.huodong.adapter.ActivityRecyclerViewAdapter;
import com.seldafen.haitao.huodong.model.ActivityListEntity;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MHome;

import java.util.ArrayList;
import java.util.List;

public class CVActivityRecyclerView extends LinearLayout implements IResponseListener {

    private Context mContext;
    CustomRecyclerView recyclerView;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    private ActivityRecyclerViewAdapter mAdapter;
    /**
     * Starts at 1 and grows by one after each non-empty page. For example, a refresh that returns
     * data leaves it at 2, so the next load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * web and param are sent with every request. Only request(web, param) changes them.
     */
    private String web = "";//二级列表请求参数
    private String param = "";
    /**
     * The same list object is passed to the adapter on every update.
     */
    private List<ActivityListEntity.DataBean> mList = new ArrayList<>();

    public CVActivityRecyclerView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public CVActivityRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.activity_list_view, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView.initLinearViews(RecyclerView.VERTICAL);
        mAdapter = new ActivityRecyclerViewAdapter();
        mAdapter.setFooterView(new LoadMoreView(mContext));

        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadmoreListener(recyclerView, new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLoadMore blocks overlapping requests. It is set before requesting and cleared
                // by a non-empty page or a failure.
                if (!mAdapter.isLoadMore) {
                    recyclerView.setRefreshing(true);
                    mAdapter.isLoadMore = true;
                    // The status codes set in this class are 2 while a load-more runs, 1 after a
                    // page is added and 3 after a load-more fails.
                    mAdapter.setStatus(2);
                    request(false);
                }
            }
        });
        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setRefreshing(true);
                // Setting isLoadMore during a refresh also blocks load-more. It means a failed
                // refresh takes the status-3 path in onFailed, with no toast.
                mAdapter.isLoadMore = true;
                request(true);
            }
        });
    }

    public void destroy(){
        if (mList!=null) {
            mList.clear();
            mList = null;
        }
    }

    @Override
    public void onFailed(String error) {
        recyclerView.setRefreshing(false);
        if (mAdapter.isLoadMore) {
            mAdapter.setStatus(3);
            // Scrolling on asks the page again.
            mAdapter.isLoadMore = false;
        } else if (!TextUtils.isEmpty(error)) {
            CustomToast.toastShort(error);
        }
    }

    @Override
    public void onSuccess(boolean update, Object response) {
        // The refresh indicator is cleared before any check, so even ignored responses stop it.
        recyclerView.setRefreshing(false);
        ActivityListEntity entity = (ActivityListEntity) response;
        // After destroy, mList is null and the response is dropped.
        if (entity == null || mList == null) {
            return;
        }
        // An empty or missing page leaves pageNum and isLoadMore as they were, and the list too
        // unless it is a refresh, which empties it. With isLoadMore still true, scrolling starts
        // no further load-more.
        if (entity.getData() != null && entity.getData().size() != 0) {
            if (update) {
                mList.clear();
                // Reset to 1 so that the increment below leaves 2, the next page to fetch.
                pageNum = 1;
                recyclerView.scrollToPosition(0);
            }
            pageNum++;
            mList.addAll(entity.getData());
            mAdapter.setData(mList);
            mAdapter.isLoadMore = false;
            mAdapter.setStatus(1);
        } else if (update) {
            mList.clear();
            mAdapter.setData(mList);
        }
    }

    public void request(String web, String param) {
        this.web = web;
        this.param = param;
        // Always reloads from page 1 with the new web and param.
        request(true);
    }

    public void request() {
        request(true);
    }

    private void request(boolean update) {
        if (update) {
            // A load-more keeps the current pageNum.
            pageNum = 1;
        }
        // A new MHome is created for each request, each with this view as its listener.
        MHome home = new MHome();
        home.setListener(this);
        home.requestSecondList(update, web, param, pageNum, 10);
    }
}

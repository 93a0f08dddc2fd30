/*
 * Paged, pull-to-refresh list of discovery items that fetches from one of three sources: a channel
 * feed, a keyword search, or a list keyed by id plus tagIds. Each public request overload stores
 * its mode parameters and starts a reload. The private request(boolean) then picks the model whose
 * parameters are the only ones set and asks it for a page of 10, with this view as listener.
 * onSuccess and onFailed stop the refresh or load-more spinner, append pages to dataListBegin,
 * advance pageNum, and switch between the list and a no-result panel.
 */
package com.seldafen.haitao.huodong.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.huodong.adapter.NewDiscoveryAdapter;
import com.seldafen.haitao.huodong.common.StaggerDecoration;
import com.seldafen.haitao.huodong.model.MGrassList;
import com.seldafen.haitao.huodong.model.MNewDiscovery;
import com.seldafen.haitao.huodong.model.NewDiscoveryEntity;
import com.seldafen.haitao.huodong.request.NewIResponseListener;
import com.seldafen.haitao.huodong.search.model.MNewSearch;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CVNewDiscovery extends LinearLayout implements NewIResponseListener {

    /**
     * Holds the next page to request, starting at 1. It is reset to 1 on reload and advanced by
     * onSuccess whenever a non-null result arrives.
     */
    private int pageNum = 1;
    /**
     * A value of -1 means no channel. Together with keyword, id and tagIds being null, these
     * fields select the request mode.
     */
    private int channels = -1;
    private String id = null;
    private String tagIds = null;
    private String keyword = null;

    RecyclerView recyclerView;
    CustomRefreshView refreshView;
    LinearLayout layoutNoResult;
    CustomTextView tvSearchResult;
    CustomButton btnGotoGlobal;

    private NewDiscoveryAdapter adapter;

    private List<MHomeItemEntity> dataListBegin = new ArrayList<>();

    private MNewSearch newSearch;

    public CVNewDiscovery(Context context) {
        super(context);
        initViews(context);
    }

    public CVNewDiscovery(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.recommend_list_view, this, true);

        findViewById(R.id.layout_top).setVisibility(GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshView = (CustomRefreshView) findViewById(R.id.swipeRefreshLayout);
        layoutNoResult = (LinearLayout) findViewById(R.id.layout_no_result);
        tvSearchResult = (CustomTextView) findViewById(R.id.tv_search_result);
        btnGotoGlobal = (CustomButton) findViewById(R.id.btn_goto_global);

        btnGotoGlobal.setVisibility(GONE);

        recyclerView.setBackgroundColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(new StaggerDecoration(AppConfig.dp2px(5.0F)));
        adapter = new NewDiscoveryAdapter();
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                request(true);
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request(false);
            }
        });
    }

    /**
     * Detaches the search model's listener and drops the list. onSuccess checks for the null list
     * and returns at once, so later successful responses touch no views.
     */
    public void destroy() {
        if (newSearch != null) {
            newSearch.setListener(null);
        }
        if (dataListBegin != null) {
            dataListBegin.clear();
            dataListBegin = null;
        }
    }

    @Override
    public void onFailed(String errMsg, String interfaceId) {

        // pageNum still holds the page that was requested, so 1 means a pull-to-refresh failed and
        // anything higher means a load-more failed. The matching spinner is stopped as failed.
        if (pageNum == 1) {
            refreshView.finishRefresh(false);
        } else {
            refreshView.finishLoadMore(false);
        }


        if (errMsg != null) {
            // 搜索
            if (TextUtils.equals(interfaceId, IDs.N_SEARCH_INSIDE)) {
                // A failed search that carries a message swaps the list for the no-result panel,
                // which quotes the keyword, even if earlier pages were shown.
                layoutNoResult.setVisibility(VISIBLE);
                refreshView.setVisibility(GONE);
                tvSearchResult.setText(TextUtils.concat("抱歉，没有找到与\"", keyword, "\"相关的内容"));
            }
        }
    }

    @Override
    public void onSuccess(boolean isReload, Object obj) {
        if (dataListBegin == null) {
            return;
        }

        if (pageNum == 1) {
            refreshView.finishRefresh(true);
        } else {
            refreshView.finishLoadMore(true);
        }

        // A null result ends the spinner without touching the data. On a load-more it also marks
        // the list as having no more data, which blocks further load-more until a reload calls
        // setNoMoreData(false).
        if (obj == null) {
            if (pageNum > 1) {
                refreshView.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        NewDiscoveryEntity entity = (NewDiscoveryEntity) obj;
        List<MHomeItemEntity> items = entity.getData();

        // A reload drops the old items before the new page is added and scrolls back to the top.
        if (isReload) {
            dataListBegin.clear();
            recyclerView.scrollToPosition(0);
        }

        // For example, the first load requests page 1, and its success finishes the refresh and
        // sets pageNum to 2. The next load-more requests page 2 and, because pageNum is then 2,
        // finishes the load-more.
        pageNum++;

        if (items != null) {
            dataListBegin.addAll(items);
            // The adapter gets the same list instance each time, now holding every page loaded so
            // far.
            adapter.setData(dataListBegin);
        }

        // The no-result panel is only for searches; a channel or tag list that comes back empty
        // still shows the empty list.
        if (keyword != null && dataListBegin.size() == 0) {
            layoutNoResult.setVisibility(VISIBLE);
            refreshView.setVisibility(GONE);
            tvSearchResult.setText(TextUtils.concat("抱歉，没有找到与\"", keyword, "\"相关的内容"));
        } else {
            refreshView.setVisibility(VISIBLE);
            layoutNoResult.setVisibility(GONE);
        }
    }

    public void request() {
        request(true);
    }

    /**
     * For example, request(3) stores 3 and, when no other parameter is set, asks MNewDiscovery for
     * page 1 with 10 items of channel 3.
     */
    public void request(int channels) {
        this.channels = channels;
        request(true);
    }

    public void request(String keyword) {
        this.keyword = keyword;
        request(true);
    }

    public void request(String id, String tagIds) {
        this.id = id;
        this.tagIds = tagIds;
        request(true);
    }

    private void request(boolean isReload) {

        // Clearing the no-more-data flag here lets load-more work again after the last page was
        // reached.
        if (isReload) {
            refreshView.setNoMoreData(false);
            pageNum = 1;
        }

        // Each branch needs its own parameters set and all the others unset. The setters never
        // clear a field, so a view given both a channel and a keyword matches no branch and sends
        // nothing. Only the search model is kept in a field, for destroy.
        if (channels != -1 && keyword == null && id == null && tagIds == null) {
            MNewDiscovery newDiscovery = new MNewDiscovery();
            newDiscovery.setListener(this);
            newDiscovery.requestNewDiscovery(isReload, pageNum, 10, channels);
        } else if (keyword != null && channels == -1 && id == null && tagIds == null) {
            newSearch = new MNewSearch();
            newSearch.setListener(this);
            newSearch.requestSearch(isReload, keyword, pageNum, 10);
        } else if (id != null && tagIds != null && keyword == null && channels == -1) {
            MGrassList grassList = new MGrassList();
            grassList.setListener(this);
            grassList.requestGrassList(isReload, id, tagIds, pageNum, 10);
        }

    }

    /**
     * Returns the button that initViews hides, so callers can show it or attach a listener.
     */
    public CustomButton getCustomButton() {
        return btnGotoGlobal;
    }
}

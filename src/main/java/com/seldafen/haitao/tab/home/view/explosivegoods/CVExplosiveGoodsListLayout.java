package com.seldafen.haitao.tab.home.view.explosivegoods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.customview.recyclerview.LoadMoreView;
import com.seldafen.haitao.customview.recyclerview.OnRecyclerLoadMoreListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MExplosiveGoodsListEntity;
import com.seldafen.haitao.tab.home.model.MHome;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.explosivegoods.adapter.HomeArticleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of the explosive goods module: a paged list of its goods, 10 a page, with
 * pull-to-refresh and load-more. pageNum is the next page to ask for; it advances only after a
 * page with goods.
 */
public class CVExplosiveGoodsListLayout extends LinearLayout implements IResponseListener {

    /** Forward id of the explosive goods list, sent as the request's id. */
    private static final String EXPLOSIVE_GOODS_ID = "99979";

    private int pageNum = 1;
    private String param;
    private final List<MHomeItemEntity> contentEntities = new ArrayList<>();
    private HomeArticleAdapter adapter;
    private CustomRecyclerView recyclerView;

    public CVExplosiveGoodsListLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CVExplosiveGoodsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_explosive_goods_list, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        CustomSwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        recyclerView.initLinearViews(LinearLayoutManager.VERTICAL);
        adapter = new HomeArticleAdapter();
        adapter.setFooterView(new LoadMoreView(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadmoreListener(recyclerView, new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLoadMore is the busy flag: one request at a time.
                if (!adapter.isLoadMore) {
                    adapter.isLoadMore = true;
                    adapter.setStatus(2);
                    request(false);
                }
            }
        });
        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.isLoadMore = true;
                request(true);
            }
        });
    }

    /**
     * Shows goods that came with the module as page 1, so the next load-more asks for page 2.
     * Null or empty data is ignored. type picks the card style of the worth-buy rows.
     */
    public void setData(List<MHomeItemEntity> data, int type) {
        if (data == null || data.isEmpty()) {
            return;
        }
        contentEntities.clear();
        contentEntities.addAll(data);
        pageNum = 2;
        adapter.setType(type);
        adapter.setData(contentEntities);
        adapter.setStatus(1);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Keeps param (the category's JSON filter) for every later page and reloads from page 1.
     */
    public void request(String param) {
        this.param = param;
        adapter.isLoadMore = true;
        request(true);
    }

    private void request(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }
        MHome home = new MHome();
        home.setListener(this);
        home.requestExplosiveGoodsData(isRefresh, EXPLOSIVE_GOODS_ID, String.valueOf(pageNum), param, null);
    }

    @Override
    public void onSuccess(boolean isRefresh, Object data) {
        List<MHomeItemEntity> content = ((MExplosiveGoodsListEntity) data).getData();
        if (content == null || content.isEmpty()) {
            // No more goods: load-more stays blocked until the next refresh brings some.
            adapter.setStatus(4);
            if (isRefresh) {
                contentEntities.clear();
                adapter.setData(contentEntities);
            }
            return;
        }
        if (isRefresh) {
            contentEntities.clear();
            recyclerView.scrollToPosition(0);
        }
        pageNum++;
        contentEntities.addAll(content);
        adapter.setData(contentEntities);
        adapter.isLoadMore = false;
        adapter.setStatus(1);
    }

    @Override
    public void onFailed(String msg) {
        // The footer tells of the failure. The flag is cleared, so scrolling on asks the page again.
        adapter.setStatus(3);
        adapter.isLoadMore = false;
    }
}

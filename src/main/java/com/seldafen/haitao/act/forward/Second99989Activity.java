/*
 * Shows a paged list of entries fetched through MHome, with pull-to-refresh and load-more.
 * initData reads web, param, title and an optional ShareModel from the intent, wires the adapter
 * and the refresh listener, then calls autoRefresh, whose refresh callback sends the first
 * request. MHome answers through onSuccess or onFailed on this activity. currentPageNum is shared
 * between request and onSuccess, and dataList collects every page and is handed whole to the
 * adapter after each success.
 */
package com.seldafen.haitao.act.forward;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MHome;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.recommend.adapter.BillFeaturedRecommendAdapter;
import com.seldafen.haitao.tab.home.view.recommend.model.MBillFeaturedRecommendData;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;

import java.util.ArrayList;
import java.util.List;

public class Second99989Activity extends BaseActivity<EmptyPresenter> implements IResponseListener {

    /**
     * Page number sent with the next request. After each successful page it points to the
     * following one: a refresh loads page 1 and leaves it at 2, so the next load-more asks for
     * "2".
     */
    private int currentPageNum = 1;
    private MHome home;
    private RecyclerView itemsRecyclerView;
    private BillFeaturedRecommendAdapter adapter;
    private CustomRefreshView swipeRefreshLayout;
    private String web = null;
    private String param;
    private ShareModel shareModel = null;
    private List<MHomeModelEntity> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.bill_featured_recommend_page;
    }

    /**
     * Sends the page as a decimal string together with web and param. isRefresh is passed through
     * so onSuccess can tell whether to replace or append.
     */
    private void request(boolean isRefresh) {
        home.requestBillFeaturedRecommendData(isRefresh, web, Integer.toString(currentPageNum), param);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extras give null here, and the value is then passed unchanged to every request.
        web = getIntent().getStringExtra("web");
        param = getIntent().getStringExtra("param");
        String title = getIntent().getStringExtra("title");
        shareModel = (ShareModel) getIntent().getSerializableExtra("shareInfo");
        setTitleWithBack(title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });

        // The share button is added only when the intent carried a ShareModel.
        if (shareModel != null) {
            setRightButton(R.mipmap.icon_share_normal, 0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThirdShareHelper.share(Second99989Activity.this, shareModel);
                }
            });
        }
        initViews();
        // home and its listener must exist before autoRefresh below, because the refresh callback
        // calls request, which dereferences home.
        home = new MHome();
        home.setListener(this);
        swipeRefreshLayout = (CustomRefreshView) findViewById(R.id.swipeRefreshLayout);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new BillFeaturedRecommendAdapter();
        itemsRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always asks for page 1. setNoMoreData(false) re-enables load-more
                // after an earlier page ended the data.
                currentPageNum = 1;
                refreshLayout.setNoMoreData(false);
                request(true);
            }
        });
        currentPageNum = 1;
        swipeRefreshLayout.autoRefresh();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, dataList is null, which is why onSuccess checks it before use.
        if (home != null) {
            home = null;
        }
        if (shareModel != null) {
            shareModel = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public void onFailed(String msg) {
        DialogTools.instance().hideProgressDialog();
        // Only the indicator that is running is closed; the other call does nothing.
        swipeRefreshLayout.finishRefresh(false);
        swipeRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void onSuccess(boolean isRefresh, Object object) {
        // Called for load-more responses as well; it only affects a refresh that is running.
        swipeRefreshLayout.finishRefresh(true);
        DialogTools.instance().hideProgressDialog();

        // With no usable response, a refresh simply stops and a load-more marks the end of the
        // data. The same rule is repeated for a null data list below.
        if (object == null) {
            if (!isRefresh) {
                swipeRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        MBillFeaturedRecommendData data = (MBillFeaturedRecommendData) object;

        if (data.getData() == null) {
            if (!isRefresh) {
                swipeRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        List<MHomeModelEntity> list = data.getData();
        if (list == null) {
            if (!isRefresh) {
                swipeRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        // A refresh drops the old rows and resets the page to 1, so the increment below leaves it
        // at 2.
        if (isRefresh) {
            currentPageNum = 1;
            if (dataList != null) {
                dataList.clear();
            }
        }

        // The increment happens even for an empty list: after load-more of page 3 returns nothing,
        // currentPageNum is 4 and paging is stopped below.
        currentPageNum++;
        if (dataList != null) {
            dataList.addAll(list);
        }

        adapter.setData(dataList);

        // An empty page on load-more ends paging. On refresh, an empty list only empties the
        // adapter.
        if (!isRefresh) {
            if (list.isEmpty()) {
                swipeRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                swipeRefreshLayout.finishLoadMore(true);
            }
        }
        if (isRefresh) {
            // Posting defers the scroll until the view has processed the new adapter data.
            itemsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    itemsRecyclerView.scrollToPosition(0);
                }
            });
        }

    }
}

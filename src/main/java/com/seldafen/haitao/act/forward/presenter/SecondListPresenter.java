/*
 * Loads a list of home-style modules from a URL-driven request and keeps the pages in one
 * accumulated list. bindRecycler must run first: it registers with EventBus, builds the fixed
 * request parameters from the type argument, attaches a HomeAdapter and installs scroll rules that
 * decide when pull-to-refresh and load-more may start. requestData posts the parameters plus the
 * page, replaces or extends the list, and lets the last module decide whether more pages may load.
 * AdBean events update single items while the list is shown. onDestroy releases the list, map,
 * adapter and EventBus registration.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.view.View;

import androidx.collection.ArrayMap;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.seldafen.haitao.act.forward.contract.SecondListContract;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recycler.ParentRecyclerView;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.HomeModelEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 将通用列表通过url装载
 */
public class SecondListPresenter extends BasePresenter<SecondListContract.IView> implements SecondListContract.IPresenter {
    /**
     * The request parameters built in bindRecycler and reused by every request. It is set to null
     * in onDestroy.
     */
    private Map<String, Object> map;
    /**
     * Holds all loaded pages. The adapter is given this same list object after each response.
     */
    private List<MHomeModelEntity> list = new ArrayList<>();

    private HomeAdapter homeAdapter;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced after each success.
     */
    private int pageNum = 1;
    private CustomRefreshView refreshLayout;

    private void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout != null)
            refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void bindRecycler(CustomRefreshView refreshLayout, final ParentRecyclerView recyclerView, String type) {
        this.refreshLayout = refreshLayout;
        // EventBus throws if the same subscriber registers twice, so a repeated bindRecycler
        // checks first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        map = new ArrayMap<>();
        // The id is a fixed value. Only param changes with the type passed in.
        map.put("id", "99985");
        map.put("param", type);
        recyclerView.setAdapter(homeAdapter = new HomeAdapter());

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canLoadMore(View content) {
                int height = recyclerView.getHeight();
                int totalHeight = recyclerView.computeVerticalScrollRange();
                int distance = recyclerView.computeVerticalScrollOffset();
                int extent = recyclerView.computeVerticalScrollExtent();
                // Content shorter than the view cannot scroll, so load-more is refused. Otherwise
                // it is allowed once offset plus extent reaches the range: range 2000, offset
                // 1400, extent 600 gives 2000 <= 2000, which is true.
                if (recyclerView.getHeight() > totalHeight) return false;
                if (totalHeight <= distance + extent) return true;
                return false;
            }

            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh is only allowed when the list is scrolled fully to the top.
                return (recyclerView.computeVerticalScrollOffset() == 0);
            }
        });
    }

    @Subscribe
    public void handleMsg(AdBean bean){
        homeAdapter.updateItem(bean);
    }

    @Override
    public void onDestroy() {
        if (list != null) {
            list.clear();
            list = null;
        }
        if (map != null) {
            map.clear();
            map = null;
        }
        homeAdapter.freeMemory();
        // The subscriber is unregistered before the base class finishes destroying, so no AdBean
        // event reaches the freed adapter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void requestData(final boolean isRefresh) {
        if (isRefresh) pageNum = 1;
        // After onDestroy the map is null, so no paging keys can be added.
        if (map != null) {
            map.put("page", pageNum);
            map.put("pageSize", 10);
        }
        HttpUtil.postObjNotUseJson(IDs.M_FORAD_WEB_INFO1, map, new BaseResponse<HomeModelEntity>() {
            @Override
            public void failure(int code, String error, Throwable e) {
                super.failure(code, error, e);
                if(view == null) return;
                view.updateRefresh(isRefresh, true, code == IDs.NO_DATA);
            }

            @Override
            public void success(HomeModelEntity entity) {
                if (view == null) return;
                pageNum++;
                List<MHomeModelEntity> moduleList = entity.getModules();
                boolean isEmpty = moduleList == null || moduleList.isEmpty();
                view.updateRefresh(isRefresh, true, isEmpty);
                if (moduleList != null && !moduleList.isEmpty()) {
                    // Only the last module decides paging. If it carries new-style data, load-more
                    // is switched off; a null or plain last module turns it on. An empty response
                    // leaves the setting as it was.
                    MHomeModelEntity lastModule = moduleList.get(moduleList.size() - 1);
                    if (lastModule != null) {
                        if (lastModule.getDataNew() != null)
                            setLoadMoreEnabled(false);
                        else
                            setLoadMoreEnabled(true);
                    } else
                        setLoadMoreEnabled(true);
                }

                //刷新
                if (isRefresh) {
                    // A refresh replaces the accumulated list, while load-more appends the new
                    // page. Once the list is null after destroy, neither branch changes anything.
                    if (list != null) {
                        list.clear();
                        if (moduleList != null && !moduleList.isEmpty())
                            list.addAll(moduleList);
                    }
                } else {
                    //加载更多
                    if (moduleList != null && !moduleList.isEmpty() && list != null)
                        list.addAll(moduleList);
                }
                homeAdapter.setData(list);
            }
        });
    }
}

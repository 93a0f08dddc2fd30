/*
 * Loads an author's post page from one paged endpoint and keeps per-tab paging state, page number
 * and a first-load flag, inside the TabBean list. Each response either rebuilds the tabs, on the
 * first load or a refresh, or is appended to the tab that was current when the request was sent.
 * The calls run in this order: setParam, then requestData(true), then success sets tabBeanList and
 * calls the fragment's refreshData, which calls bindPager to create the pager adapter and register
 * on EventBus. After that, handleMsg patches behaviour counts in the visible lists whenever a
 * PostModule event arrives, until onDestroy unregisters.
 */
package com.seldafen.haitao.tab.topic.postauthor;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardData;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityInfoModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.TabBean;
import com.seldafen.haitao.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPresenter extends BehaviorPresenter<MyFragment> {
    private String param;
    private String forwardWeb;
    private List<TabBean> tabBeanList;
    /**
     * Stays null until the first successful response and is then fixed from that response's own
     * flag. Later responses do not change it.
     */
    private Boolean isOwnPage;
    /**
     * Public so the fragment's addData can reach each tab's item adapter.
     */
    public PostPagerAdapter pagerAdapter;

    public void setParam(String forwardWeb, String param) {
        this.forwardWeb = forwardWeb;
        this.param = param;
    }

    /**
     * Reports true when the tabs are not loaded yet or the position is out of range, so in those
     * cases the fragment asks for data anyway.
     */
    public boolean isTabFirstLoadData(int position) {
        boolean old = true;
        if (tabBeanList != null && position < tabBeanList.size()) {
            old = tabBeanList.get(position).isFirstLoadData();
        }
        return old;
    }

    @Override
    public void requestData(final boolean isRefresh) {
        // view is null once the fragment has detached, and then no request is sent.
        if (view == null) {
            return;
        }
        // Captured before the call, so the response is applied to the tab that was current when
        // the request was made, even if the user swipes in between.
        final int index = view.getCurrentIndex();
        int pageNo = 1;
        boolean isFirst = true;

        // Only a non-refresh request continues a tab's paging. It takes that tab's page number and
        // first-load flag and replaces param with the JSON of the tab's forward param. Because
        // param is a field, that value is also sent by later refresh requests, which otherwise
        // start at page 1.
        if (!isRefresh && tabBeanList != null && tabBeanList.size() > index && (tabBeanList.get(index) != null)) {
            pageNo = tabBeanList.get(index).getPageNo();
            isFirst = tabBeanList.get(index).isFirstLoadData();
            ForwardModule forward = tabBeanList.get(index).getForward();
            if (forward != null) {
                ForwardData forwardUrl = forward.getForwardUrl();
                if (forwardUrl != null) {
                    param = Utils.json2String(forwardUrl.getParam());
                }
            }

        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageNo);
        if (isRefresh) {
            params.put("needHeader", true);
        }
        params.put("param", param);
        // The endpoint id is built from IDs.M_FORWARD plus a fixed suffix, and every tab and page
        // of this screen goes through it.
        HttpUtil.get(IDs.M_FORWARD + "99801", params, new BaseResponse<CommunityInfoModule>(view, isFirst) {
            @Override
            public void success(CommunityInfoModule result) {
                if (view == null) {
                    return;
                }
                List<PostModule> postModuleList = result.getData();
                if (isOwnPage == null) {
                    isOwnPage = result.getOwn();
                }
                List<TabBean> beanList = result.getContents();
                // When neither this response nor an earlier one has supplied tabs, there is
                // nothing to bind or append to.
                if (beanList == null && tabBeanList == null) {
                    return;
                }
                int position = index;
                // first load or refresh rebuilds the tabs, otherwise the page is appended
                if ((beanList != null && tabBeanList == null) || isRefresh) {
                    if (beanList != null) {
                        tabBeanList = beanList;
                    }
                    for (int i = 0; i < tabBeanList.size(); i++) {
                        boolean tabBeanItemSelected = tabBeanList.get(i).getSelected();
                        if (tabBeanItemSelected) {
                            position = i;
                        }
                        tabBeanList.get(i).setEmptyView(view.getEmptyView(isOwnPage, i));
                    }
                    tabBeanList.get(position).setFirstLoadData(false);
                    view.refreshData(position, result);
                } else {
                    // Any other response is a further page for the tab captured in index.
                    view.addData(position, result);
                }
                // The page number advances only when posts came back, so an empty page leaves it
                // unchanged for the next request to that tab.
                if (postModuleList != null && !postModuleList.isEmpty()) {
                    tabBeanList.get(position).incPageNo();
                }
                tabBeanList.get(position).setFirstLoadData(false);
            }

            @Override
            public void finish(boolean status) {
                super.finish(status);
                if (view != null) {
                    // A null response or an empty post list counts as no more data. The
                    // updateRefresh call receives this together with the refresh kind and the
                    // status.
                    boolean noMoreData = getData() == null || getData().getData() == null || getData().getData().size() == 0;
                    view.updateRefresh(isRefresh, status, noMoreData);
                }
            }
        });
    }

    /**
     * Releases the pager adapter's registration and the tab state before leaving EventBus, so a
     * later handleMsg call cannot reach these objects.
     */
    @Override
    public void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.unRegister();
        }
        if (tabBeanList != null) {
            tabBeanList.clear();
            tabBeanList = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs when EventBus posts a PostModule. Only the event's first behaviour is applied. In every
     * tab's list, the first post with the same id gets its behaviour of that type replaced, and
     * that row alone is redrawn. Every tab is searched because the same post can appear in more
     * than one list.
     */
    @Subscribe
    public void handleMsg(PostModule data) {
        if (pagerAdapter != null) {
            List<RecyclerView> recyclerViews = pagerAdapter.getViews();
            if (recyclerViews != null && recyclerViews.size() > 0) {
                for (RecyclerView recyclerView : recyclerViews) {
                    PostAdapter adapter = (PostAdapter) recyclerView.getAdapter();
                    if (adapter != null) {
                        int position = 0;
                        boolean getTargetPosition = false;
                        // Events with no post or no id are ignored.
                        if (data != null && data.getId() != null) {
                            List<PostModule> data1 = adapter.getData();
                            for (int i = 0; i < data1.size(); i++) {
                                PostModule item = data1.get(i);
                                if (item != null && item.getId().equals(data.getId())) {
                                    getTargetPosition = true;
                                    List<BehaviorModule> behaviors = item.getBehaviors();
                                    for (int j = 0; j < behaviors.size(); j++) {
                                        BehaviorModule behaviorModule = behaviors.get(j);
                                        // Behaviours are matched by type, and only the first one
                                        // of that type is replaced.
                                        if (behaviorModule.getBehaviorType() == data.getBehaviors().get(0).getBehaviorType()) {
                                            behaviors.set(j, data.getBehaviors().get(0));
                                            break;
                                        }
                                    }
                                } else {
                                    getTargetPosition = false;
                                }
                                // Scanning of this list stops at the first post with a matching
                                // id.
                                if (getTargetPosition) {
                                    position = i;
                                    break;
                                }
                            }
                            if (getTargetPosition) {
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives each tab its child-click listener. A tab whose forward param has collSelected true
     * gets a listener built with UserBehaviorType.COLLECTION, and every other tab gets one built
     * with null. This runs on every rebuild, so each call makes a new adapter that replaces the
     * pager's current one.
     */
    public void bindPager(ViewPager viewPager, List<PostModule> dataList) {
        for (TabBean tab : tabBeanList) {
            BaseQuickAdapter.OnItemChildClickListener listener = null;
            ForwardModule forward = tab.getForward();
            if (forward != null) {
                ForwardData forwardUrl = forward.getForwardUrl();
                if (forwardUrl != null) {
                    boolean collSelected = forwardUrl.getParam().getBooleanValue("collSelected");
                    if (collSelected) {
                        listener = createPostItemChildClickListener(UserBehaviorType.COLLECTION, 3);
                    }
                }
            }
            if (listener == null) {
                listener = createPostItemChildClickListener(null, 3);
            }
            tab.setListener(listener);
        }
        // The response's post list is handed to the adapter together with the tab list.
        pagerAdapter = new PostPagerAdapter(view.getContext(), true, tabBeanList, dataList);
        viewPager.setAdapter(pagerAdapter);
        // The isRegistered check keeps repeated rebuilds from registering this presenter on
        // EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}

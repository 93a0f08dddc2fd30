/*
 * Loads the paged post feed of one topic for whichever tab the view shows, and keeps each tab's
 * page number and first-load flag in a tab list taken from the first response, or from a clean
 * one. setParam must come before requestData, because forwardWeb completes the request path and
 * param is the query value sent until a tab supplies its own. bindPager does nothing until a
 * response has filled the tab list; it then builds the pager and registers on EventBus, so that
 * posted PostModule events are patched into the matching row. The topic view is reported with a
 * signed request after each successful load until one report succeeds. onDestroy releases the
 * pager and the EventBus registration.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.Second99805Activity;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardData;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.TabBean;
import com.seldafen.haitao.tab.topic.bean.TopicDetailsModule;
import com.seldafen.haitao.tab.topic.postauthor.BehaviorPresenter;
import com.seldafen.haitao.tab.topic.postauthor.PostAdapter;
import com.seldafen.haitao.tab.topic.postauthor.PostPagerAdapter;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicDetailPresenter extends BehaviorPresenter<Second99805Activity> {
    public PostPagerAdapter pagerAdapter;
    /**
     * Per-tab paging state; null until a response carries contents, and cleared and nulled again
     * in onDestroy.
     */
    private List<TabBean> tabBeanList;
    private String forwardWeb;
    private String param; //参数
    /**
     * Set only when the view report succeeds, so a failed report is sent again after the next
     * successful load.
     */
    private boolean viewed;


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

    @Override
    public void requestData(boolean clean) {
        if (view == null) {
            return;
        }
        // Captured once and reused in the callback, so the response is filed under the tab that
        // was current when the request started, even if the user switches tabs meanwhile.
        final int currentIndex = view.getCurrentIndex();
        int tab_pageNo = 1;
        boolean firstLoadData = true;
        // A clean request always starts at page 1 with firstLoadData true and keeps the last
        // param. Otherwise the current tab's own state is used: with tab 2 at pageNo 3, for
        // example, page 3 is requested with tab 2's forward param.
        if (!clean && tabBeanList != null && tabBeanList.size() > currentIndex && tabBeanList.get(currentIndex) != null) {
            tab_pageNo = tabBeanList.get(currentIndex).getPageNo();
            firstLoadData = tabBeanList.get(currentIndex).isFirstLoadData();

            //获取当前tab的参数
            ForwardModule forwardModule = tabBeanList.get(currentIndex).getForward();
            if (forwardModule != null) {
                ForwardData entity = forwardModule.getForwardUrl();
                if (entity != null) {
                    // param is a shared field, so a later clean request reuses the value from
                    // whichever tab was loaded last.
                    param = Utils.json2String(entity.getParam());
                }
            }
        }
        //请求参数
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pageNo", tab_pageNo);
        if (clean) {
            // The header is asked for only on a clean refresh, and refreshData below is reached
            // only on a clean response or the first one with tabs.
            params.put("needHeader", true);
        }
        params.put("param", param);
        //发起请求
        HttpUtil.get(IDs.M_FORWARD + forwardWeb, params,
                new BaseResponse<TopicDetailsModule>(view, firstLoadData) {
                    @Override
                    public void success(TopicDetailsModule data) {
                        if (!viewed) {
                            postView(data.getId());
                        }
                        List<PostModule> postModuleList = data.getData();

                        //请求tabs
                        List<TabBean> temp = data.getContents();

                        // With no tabs from the response and none stored, there is no tab to file
                        // the posts under, so nothing is updated.
                        if (temp == null && tabBeanList == null)
                            return;

                        int index = currentIndex;
                        // The list is replaced on the first response with tabs, or on any clean
                        // one; a clean response without tabs keeps the old list. index moves to
                        // the last tab flagged as selected, and each tab gets its own empty view
                        // from the view.
                        if ((temp != null && tabBeanList == null) || clean) {
                            tabBeanList = temp != null ? temp : tabBeanList;
                            for (int i=0; i<tabBeanList.size(); i++){
                                if (tabBeanList.get(i).getSelected())
                                    index = i;
                                tabBeanList.get(i).setEmptyView(view.getEmptyView(i));
                            }
                            // Cleared before refreshData, so isTabFirstLoadData already returns
                            // false for this tab while the view refreshes.
                            tabBeanList.get(index).setFirstLoadData(false);
                            view.refreshData(index,data);

                        }else {
                            view.addData(index,data);
                        }
                        // The page advances only when posts arrive. If page 2 comes back empty,
                        // the next load asks for page 2 again.
                        if(postModuleList != null && !postModuleList.isEmpty()){ //有数据才允许增加计数
                            tabBeanList.get(index).incPageNo();
                        }
                        tabBeanList.get(index).setFirstLoadData(false);

                    }

                    @Override
                    public void finish(boolean success) {
                        super.finish(success);
                        if(view != null){
                            view.updateRefresh(clean, success,
                                    getData() == null ||
                                            getData().getData() == null ||
                                            getData().getData().size() == 0);
                        }
                    }
                });
    }

    /**
     * Does nothing for an empty id. The signature is the MD5 of the string
     * "topicid=<id>&signkey=<key>", and it is sent along with the id.
     */
    private void postView(String topicId) {
        if (TextUtils.isEmpty(topicId))
            return;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("topicId", topicId);
        String signkey = "YOUR_SIGN_KEY";
        String sign = String.format(Locale.getDefault(), "topicid=%1$s&signkey=%2$s", topicId, signkey);
        sign = MD5.md5(sign);
        params.put("signature", sign);
        HttpUtil.postJson(IDs.M_TOPIC_VIEW, params, new BaseResponse<Void>(){


            @Override
            public void success(Void data) {
                viewed = true;
            }

            @Override
            public void failure(int code, String message, Throwable e) {
                super.failure(code, message, e);
            }
        });
    }

    /**
     * Returns early until requestData has stored tabs, so it must be called after a successful
     * response. All tabs share one child-click listener. The isRegistered check means repeated
     * binds still give a single EventBus registration.
     */
    public void bindPager(ViewPager pager, List<PostModule> recommendPosts) {
        if (tabBeanList == null) {
            return;
        }
        BaseQuickAdapter.OnItemChildClickListener listener =  getItemChildClickListener(null, 0x4);
        for (TabBean tab : tabBeanList) {
            tab.setListener(listener);
        }
        pagerAdapter = new PostPagerAdapter(view, false, tabBeanList, recommendPosts);
        pager.setAdapter(pagerAdapter);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * For each page list, finds the first post with the event's id and swaps in the event's first
     * behavior over the one of the same type. It then refreshes that row and stops scanning that
     * list. The row is refreshed even if no behavior type matched. The event must carry at least
     * one behavior, and the matched post must have a non-null behavior list.
     */
    @Subscribe
    public void handleMsg(PostModule bean) {
        if (pagerAdapter != null) {
            List<RecyclerView> recyclerViews = pagerAdapter.getViews();
            if (recyclerViews != null && recyclerViews.size() > 0) {
                for (RecyclerView rv : recyclerViews) {
                    PostAdapter adapter = (PostAdapter) rv.getAdapter();
                    if (adapter != null && bean != null && bean.getId() != null) {
                        boolean recommend = false;
                        List<PostModule> posts = adapter.getData();
                        for (int i = 0; i < posts.size(); i++) {
                            PostModule temp = posts.get(i);
                            if (temp != null) {
                                if (temp.getId().equals(bean.getId())) {
                                    List<BehaviorModule> behaviors = temp.getBehaviors();
                                    for (int j = 0; j < behaviors.size(); j++) {
                                        if (behaviors.get(j).getBehaviorType() == bean.getBehaviors().get(0).getBehaviorType()) {
                                            behaviors.set(j, bean.getBehaviors().get(0));
                                            break;
                                        }
                                    }
                                    recommend = true;
                                }
                                if (recommend) {
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }

                    }

                }
            }
        }
    }


    public void setParam(String forwardWeb, String param) {
        this.forwardWeb = forwardWeb;
        this.param = param;
    }

    /**
     * Returns true before tabs are loaded or for a position past the end, so an unknown tab counts
     * as not yet loaded.
     */
    public boolean isTabFirstLoadData(int position) {
        if (tabBeanList!=null && position < tabBeanList.size()){
            return tabBeanList.get(position).isFirstLoadData();
        }
        return true;
    }
}

/*
 * Loads the paged recommendation feed and binds it to a two-column staggered list through
 * SquareAdapter. requestData fetches pages of ten, replacing the list on refresh and appending
 * otherwise, then reports refresh, success and emptiness to the view through updateRefresh. Item
 * taps log an analytics event by post type and forward to the item's target, like taps go to the
 * listener built by BehaviorPresenter, and PostModule events on the EventBus redraw the like
 * counter.
 */
package com.seldafen.haitao.tab.topic.square;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.StaggeredLayoutManager;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityRecommendContentModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.postauthor.BehaviorPresenter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SquarePresenter extends BehaviorPresenter<SquareContract.IView> implements SquareContract.IPresenter {

    /**
     * Created in bindRecycler; requestData writes into it, so bindRecycler must run before any
     * load.
     */
    SquareAdapter adapter;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new StaggeredLayoutManager(2, RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter = new SquareAdapter());
        BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = createPostItemChildClickListener(null, 1);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityRecommendContentModule item = (CommunityRecommendContentModule) adapter.getItem(position);
                // Only post types 1 and 7 log an event; any other type skips logging but still
                // forwards.
                switch (item.getPostType()) {
                    case 1: {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P048_02);
                        break;
                    }
                    case 7: {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P048_04);
                        break;
                    }
                }
                ForwardModule forward = item.getForward();
                SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
            }
        };
        adapter.setOnItemClickListener(itemClickListener);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(boolean refresh) {
        if (refresh) {
            // A refresh restarts at page 1, while a load-more keeps the current pageIndex.
            pageIndex = 1;
        }
        Map<String, Object> parms = new ArrayMap<>();
        parms.put("pageNo", pageIndex);
        parms.put("pageSize", 10);
        HttpUtil.get(IDs.M_COMMUNITY_RECOMMEND, parms, new BaseResponse<List<CommunityRecommendContentModule>>(view, false) {

            @Override
            public void finish(boolean success) {
                try {
                    // The view can be detached before the response arrives, so both callbacks
                    // check it first.
                    if (SquarePresenter.this.view != null) {
                        // Runs whether or not the request succeeded; a null or empty response body
                        // is reported as empty.
                        SquarePresenter.this.view.updateRefresh(refresh, success, getData() == null || getData().isEmpty());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(List<CommunityRecommendContentModule> data) {
                if (SquarePresenter.this.view == null) return;
                // pageIndex advances only on success, so a failed load asks for the same page
                // again: a refresh loads page 1 and moves to 2, and the next load-more requests
                // page 2.
                pageIndex++;
                if (refresh) {
                    // The empty view is installed before setNewData so an empty refresh result
                    // shows it instead of a blank list.
                    if(Utils.isNull(data)){
                        adapter.setEmptyView(SquarePresenter.this.view.getEmptyView());
                    }
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P048_01);
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
            }
        });
    }

    @Subscribe
    public void handleMsg(PostModule postModule) {
        // Only PostModule events whose prize is 1 touch the counter; others are ignored.
        if (postModule.getPrize() == 1) {
            // When getTvPrize returns null the LIKE event is still logged and the title still
            // normalised, but nothing is redrawn.
            TextView tvPrize = getTvPrize();
            List<BehaviorModule> behaviors = postModule.getBehaviors();
            if (behaviors != null && !behaviors.isEmpty()) {
                for (BehaviorModule module : behaviors) {
                    switch (module.getBehaviorType()) {
                        case LIKE: {
                            AppGlobal.getInstance().mobOnEvent(STEventIDs.P048_03);
                            // Same normalisation as in SquareAdapter: an empty or -1 title becomes
                            // 0 on the model.
                            if (TextUtils.isEmpty(module.getTitle()) || TextUtils.equals(module.getTitle(),"-1")) {
                                module.setTitle("0");
                            }
                            if (tvPrize != null) {
                                tvPrize.setText(module.getTitle());
                                tvPrize.setCompoundDrawablesWithIntrinsicBounds(module.getDone()
                                        ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in bindRecycler.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Drives the community feed. bindRecycler builds the list and TopNewAdapter and routes row and
 * child taps, and requestData loads pages of ten, then either replaces or appends the adapter's
 * data. The fragment calls bindRecycler, then setParam, then requestData(true): the request reads
 * param and isActivity, and its callback writes to the adapter. pageIndex carries across calls, so
 * each successful load moves to the next page. PostModule events posted on EventBus update the
 * praise view when their prize value is 2.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.UserBehaviorType;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityNewModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.postauthor.BehaviorPresenter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopNewPresenter extends BehaviorPresenter<TopNewContract.IView> implements TopNewContract.IPresenter {
    /**
     * Null until bindRecycler runs. requestData's callback uses it.
     */
    TopNewAdapter adapter;
    String param;
    /**
     * Chooses the endpoint in requestData and is passed to the adapter to hide post times.
     */
    boolean isActivity;

    @Override
    public void bindRecycler(RecyclerView recyclerView, boolean isActivity) {
        this.isActivity = isActivity;
        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        //关闭局部刷新
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter = new TopNewAdapter(isActivity));
        // Taps on child views of post rows are handled by the listener built in BehaviorPresenter.
        final BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = createPostItemChildClickListener(null, 2);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CommunityNewModule data = (CommunityNewModule) adapter.getItem(position);
                final ForwardModule forward = data.getForward();
                // Only post types 1, 2 and 4 forward here. Other types ignore row taps.
                int postType = data.getPostType();
                switch (postType) {
                    case 1:
                    case 2:
                        // The event is logged before the forward check, so it is recorded even
                        // when there is nowhere to go.
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_02);
                        if (forward != null) {
                            SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                        }
                        break;
                    case 4:
                        if (forward != null) {
                            SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                        }
                        break;
                }
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void handleMsg(PostModule msg) {
        // Only events whose getPrize() returns 2 are handled. Others are ignored.
        if (msg.getPrize() == 2) {
            final TextView tvPrize = getTvPrize();
            List<BehaviorModule> behaviors = msg.getBehaviors();
            if (behaviors != null && !behaviors.isEmpty()) {
                for (BehaviorModule behavior : behaviors) {
                    if (behavior.getBehaviorType() == UserBehaviorType.LIKE) {//点赞
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_03);
                        // Uses the same rule as the adapter: an empty title or "-1" is stored as
                        // "0" on the behavior before it is shown.
                        if (TextUtils.isEmpty(behavior.getTitle()) || TextUtils.equals(behavior.getTitle(), "-1")) {
                            behavior.setTitle("0");
                        }
                        // getTvPrize can return null, and then only the event log and the title
                        // change take place.
                        if (tvPrize != null) {
                            tvPrize.setText(behavior.getTitle());
                            tvPrize.setCompoundDrawablesWithIntrinsicBounds(behavior.getDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration done in bindRecycler.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestData(final boolean refresh) {
        // A refresh restarts at page 1. A load-more uses whatever pageIndex the last success left.
        if (refresh) pageIndex = 1;
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageIndex);
        params.put("pageSize", 10);
        String url = "";
        if (isActivity) {
            url = IDs.M_COMMUNITY_LIST;
            // The param value is sent only to the activity list, and only when it is not null.
            if (!Utils.isNull(param)) {
                params.put("param", param);
            }
        } else {
            url = IDs.M_COMMUNITY_TOP_NEW;
        }
        HttpUtil.get(url, params, new BaseResponse<List<CommunityNewModule>>(view, false) {

            @Override
            public void finish(boolean success) {
                super.finish(success);
                if (view != null) {
                    // The third argument tells the view whether this response brought no data.
                    view.updateRefresh(refresh, true, getData() == null || getData().isEmpty());
                }
            }

            @Override
            public void success(List<CommunityNewModule> results) {
                // If the view has gone before the response, nothing is updated and pageIndex does
                // not advance.
                if (view == null) return;
                // For example, a refresh sends pageNo 1 and sets pageIndex to 2 on success, so the
                // next load-more asks for page 2.
                pageIndex++;
                if (refresh) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P049_01);
                    adapter.setNewData(results);
                    // The empty view is built only once, on the first successful refresh.
                    if (adapter.getEmptyView() == null) {
                        adapter.setEmptyView(view.getEmptyView());
                    }
                } else {
                    // A null result on load-more leaves the list unchanged.
                    if (results != null) {
                        adapter.addData(results);
                    }
                }
            }
        });
    }

    public void setParam(String param) {
        // Read by requestData, so it must be set before the first request to take effect.
        this.param = param;
    }


}

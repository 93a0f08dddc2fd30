/*
 * Loads paged community search results for one keyword and result type and shows them in a list
 * whose rows open their forward target when tapped. request stores the keyword and type and starts
 * a refresh, and requestData(false) fetches the next page tracked in page. bindRecycler must run
 * first, because it creates the adapter the callbacks fill. It also registers the presenter on
 * EventBus so CommunitySearchModule events can update the like count, and onDestroy unregisters
 * it.
 */
package com.seldafen.haitao.tab.topic.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.NewBehaviorModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.topic.postauthor.BehaviorPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostSearchPresenter extends BehaviorPresenter<CommunitySearchContract.IView> implements CommunitySearchContract.IPresenter {
    /**
     * Next page to request; it is reset to 1 on refresh and raised after every successful
     * response, even an empty one.
     */
    private int page = 1;
    private BaseQuickAdapter<CommunitySearchModule, BaseViewHolder> quickAdapter;
    private String keyword;
    /**
     * Result type code sent to the server; it stays 1 until bindRecycler or request sets it.
     */
    private int type = 1;

    @Override
    public void bindRecycler(RecyclerView rv, int type) {
        this.type = type;
        rv.setLayoutManager(new RecyclerLayoutManager(rv.getContext()));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.addItemDecoration(new ItemDecoration(rv.getContext(), LinearLayoutManager.VERTICAL)
                .setDrawables(ContextCompat.getDrawable(rv.getContext(), R.drawable.divider_horizontal_5)));

        rv.setAdapter(quickAdapter = new SearchPostAdapter(R.layout.item_post_search_child));

        // Child-view clicks use the handler that BehaviorPresenter builds.
        BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = createCommunityItemChildClickListener();
        quickAdapter.setOnItemChildClickListener(onItemChildClickListener);

        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Tapping a row without a forward target does nothing.
                CommunitySearchModule data = (CommunitySearchModule) adapter.getItem(i);
                if (data != null) {
                    ForwardModule forward = data.getForward();
                    if (forward != null) {
                        MHomeForwardEntity homeForward = forward.getForwardUrl();
                        // The extra value is cleared to an empty string before forwarding.
                        if (homeForward != null) homeForward.setExtra("");
                        SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), homeForward, null);
                    }
                }
            }
        });
        // EventBus throws when the same object registers twice, so a second bindRecycler call
        // skips registration.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
    }
    @Subscribe
    public void handleMsg(CommunitySearchModule model){
        // Only the view returned by getTvPrize is updated; when it is null the titles are still
        // normalised but nothing is shown.
        TextView tvPrize = getTvPrize();
        List<NewBehaviorModule> behaviors = model.getBehaviors();
        if (behaviors != null && !behaviors.isEmpty()) {
            for (NewBehaviorModule module : behaviors) {
                // A null actType is skipped, because a switch on a null String fails.
                if (module.getActType() == null) continue;
                switch (module.getActType()) {
                    // Only like entries are handled: an empty or "-1" title is stored as "0", and
                    // the icon shows the pressed state when isDone is true.
                    case "like":
                        if (TextUtils.isEmpty(module.getTitle()) || TextUtils.equals(module.getTitle(), "-1")) {
                            module.setTitle("0");
                        }
                        if (tvPrize != null) {
                            tvPrize.setText(module.getTitle());
                            tvPrize.setCompoundDrawablesWithIntrinsicBounds(module.isDone() ? R.drawable.zan_press : R.drawable.zan, 0, 0, 0);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscription made in bindRecycler.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void request(String keyword, int type) {
        // A new search always starts at page 1, because it goes through a refresh.
        this.keyword = keyword;
        this.type = type;
        requestData(true);
    }

    @Override
    public void requestData(final boolean refresh) {
        super.requestData(refresh);
        // Example: a refresh sends pageNo 1 and moves page to 2 on success, so the next load-more
        // asks for pageNo 2 with pageSize 10.
        if (refresh) page = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("text", keyword);
        params.put("type", type);
        params.put("pageNo", page);
        params.put("pageSize", 10);
        HttpUtil.postObj(IDs.M_COMMUNITY_SEARCH, params, new BaseResponse<List<CommunitySearchModule>>() {

            @Override
            public void failure(int code, String msg, Throwable cause) {
                super.failure(code, msg, cause);
                DialogTools.instance().hideProgressDialog();
                // A failed refresh makes the list show the view's empty layout, while a failed
                // load-more keeps the rows already shown.
                if (refresh && quickAdapter != null && view != null) {
                    quickAdapter.setEmptyView(view.getEmptyView());
                    quickAdapter.setNewData(getData());
                }
                if (view == null) return;
                view.updateRefresh(refresh, true, code == IDs.NO_DATA);
            }

            @Override
            public void success(List<CommunitySearchModule> data) {
                DialogTools.instance().hideProgressDialog();
                // Once the view is gone the response is dropped, and page stays unchanged.
                if (view == null) return;
                view.updateRefresh(refresh, true, data == null || data.isEmpty());
                page++;
                // A refresh replaces the rows with the new page and sets the empty view for the
                // case of no rows. A load-more appends only a non-null page. Both paths use
                // quickAdapter without a null check, so bindRecycler must have run.
                if (refresh) {
                    quickAdapter.setNewData(data);
                    if (view.getEmptyView() != null) {
                        quickAdapter.setEmptyView(view.getEmptyView());
                    }
                } else if (null != data) {
                    quickAdapter.addData(data);
                }
            }
        });
    }
}

/*
 * Drives the topic search list. bindRecycler installs a vertical list with dividers and a
 * TopicSearchAdapter. request stores the keyword and type and starts a refresh, and requestData
 * posts paged queries to IDs.M_COMMUNITY_SEARCH. The keyword, type and page fields are shared by
 * the refresh and load-more paths, so load-more continues whatever search request last started.
 * Tapping a row opens the result's forward target through SecondForwardHelper.
 */
package com.seldafen.haitao.tab.topic.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.module.NewBehaviorModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

public class TopicSearchPresenter extends BasePresenter<CommunitySearchContract.IView> implements CommunitySearchContract.IPresenter {
    private TopicSearchAdapter quickAdapter;
    private String keyword;
    /**
     * Next page to request; it is reset to 1 on refresh and advanced only after a successful
     * response.
     */
    private int page = 1;
    /**
     * Sent as the "type" parameter; bindRecycler sets it and each request call overwrites it.
     */
    private int type = 1;

    @Override
    public void bindRecycler(RecyclerView recyclerView, int type) {
        this.type = type;
        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        ItemDecoration item = new ItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        item.setDrawables(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(item);

        quickAdapter = new TopicSearchAdapter();
        recyclerView.setAdapter(quickAdapter);


        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ForwardModule forward = ((CommunitySearchModule) adapter.getItem(position)).getForward();
                // A row without a forward target ignores the tap.
                if (forward != null) {
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void request(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
        requestData(true);
    }

    @Override
    public void requestData(boolean isRefresh) {
        super.requestData(isRefresh);
        if (isRefresh) {
            // For example, a refresh sends pageNo 1 and success moves page to 2, so the next
            // load-more asks for page 2. A failure leaves page unchanged, so a retry repeats the
            // same page.
            page = 1;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("text", keyword);
        params.put("type", type);
        params.put("pageNo", page);
        params.put("pageSize", 10);
        HttpUtil.postObj(IDs.M_COMMUNITY_SEARCH, params, new BaseResponse<List<CommunitySearchModule>>() {
            @Override
            public void failure(int code, String info, Throwable error) {
                super.failure(code, info, error);
                DialogTools.instance().hideProgressDialog();
                // On a failed refresh, the list is replaced with getData()'s result and given the
                // empty view. A failed load-more keeps the rows already shown.
                if (isRefresh && quickAdapter != null) {
                    if (view != null) {
                        quickAdapter.setEmptyView(view.getEmptyView());
                    }
                    quickAdapter.setNewData((List) getData());
                }
                if (view == null) return;
                // The last argument marks no more data only when the error code equals
                // IDs.NO_DATA.
                view.updateRefresh(isRefresh, true, code == IDs.NO_DATA);
            }

            @Override
            public void success(List<CommunitySearchModule> responseModule) {
                DialogTools.instance().hideProgressDialog();
                if (view == null) return;
                // An empty page tells the view there is no more data; page is still advanced
                // afterward.
                view.updateRefresh(isRefresh, true, responseModule.isEmpty());
                page++;
                if (isRefresh) {
                    // A refresh replaces the rows and reinstalls the empty view, while a load-more
                    // appends the page to the existing rows.
                    quickAdapter.setNewData(responseModule);
                    if (view.getEmptyView() != null) {
                        quickAdapter.setEmptyView(view.getEmptyView());
                    }
                } else {
                    quickAdapter.addData(responseModule);
                }
            }
        });
    }

    static class TopicSearchAdapter extends BaseQuickAdapter<CommunitySearchModule, BaseViewHolder> {
        public TopicSearchAdapter() {
            super(R.layout.item_topic_search_child);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CommunitySearchModule item) {
            List<NewBehaviorModule> behaviors = item.getBehaviors();
            // The view count defaults to "0" when the result has no behaviors; otherwise it is the
            // first behavior's title, whatever its act type. With mark 12 and a title of "340",
            // the line reads "12篇内容    340次浏览".
            String title = "0";
            if (behaviors != null && behaviors.size() > 0) {
                title = behaviors.get(0).getTitle();
            }

            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_num, Utils.getString(item.getMark())+"篇内容    "+Utils.getString(title)+"次浏览");
        }
    }
}

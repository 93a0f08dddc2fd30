/*
 * Shows a pull-to-refresh, paged list of goods fetched from a server endpoint, keyed by a string
 * passed in at creation. The factory stores that string in the arguments, onCreate copies it into
 * a field, initView wires up the list and the refresh listener, and lazyLoad starts the first
 * refresh once the refresh layout has been found. Both refresh and load-more go through
 * requestData, which shares the page counter with its success callback.
 */
package com.seldafen.haitao.act.forward.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.NewLazyFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.DisplayUtils;

import java.util.List;
import java.util.Map;

public class WorthBuyFragment extends NewLazyFragment {
    RecyclerView recyclerView;
    CustomRefreshView refreshLayout;

    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and advanced after each
     * successful response, so after the first refresh (page 1) a load-more asks for page 2.
     */
    private int page = 1;
    private String param;
    private WorthAdapter adapter;

    /**
     * The argument travels in the fragment's Bundle, so it is there again when the system
     * recreates the fragment; onCreate reads it back into param.
     */
    public static WorthBuyFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        WorthBuyFragment fragment = new WorthBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped while initView has not yet assigned the refresh layout; otherwise autoRefresh fires
     * onRefresh, which runs requestData(true).
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.picker_common_primary));

        // Adds horizontal padding only: 5 dp on the left and right, converted to pixels for the
        // current screen density.
        recyclerView.setPadding(DisplayUtils.dp2px(getContext(), 5), 0, DisplayUtils.dp2px(getContext(), 5), 0);
        recyclerView.setLayoutManager(new RecyclerLayoutManager(getActivity()));
        adapter = new WorthAdapter().setMobClickEventType(1);
        recyclerView.setAdapter(adapter);

        // Pull-down reloads page 1 and replaces the list; pull-up appends the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
    }

    /**
     * If the fragment was built without arguments, param stays null and is put into every request
     * map as null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString("param");
        }
    }

    /**
     * When refresh is true, the page resets to 1 before the map is built, so the request carries
     * the page that the success callback then advances. The other entries are fixed values sent
     * with every call.
     */
    public void requestData(final boolean refresh) {
        if (refresh)
            page = 1;

        Map<String, Object> map = new ArrayMap<>();
        map.put("param", param);
        map.put("did", 7);
        map.put("page", page);
        map.put("pageSize", 10);
        map.put("withoutHead", true);
        map.put("id", "99978");
        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, map, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity o) {
                List<MHomeItemEntity> entityList = o.getData();
                // Advances even when the returned list is null, so a later load-more asks for the
                // next page anyway.
                page ++;
                // On refresh the adapter contents are replaced, and the no-more-data flag is
                // cleared so load-more works again after an earlier list ran out.
                if (refresh) {
                    adapter.setNewData(entityList);
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    // A null list on load-more is treated as the end of paging; an empty but
                    // non-null list still counts as a normal load.
                    if (entityList != null) {
                        adapter.addData(entityList);
                        refreshLayout.finishLoadMore();
                    } else
                        refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void failure(int code, String message, Throwable error) {
                super.failure(code, message, error);
                if (refresh) {
                    refreshLayout.finishRefresh();
                    // Only when getData() yields nothing is the empty view set and the list
                    // cleared; otherwise the current items stay visible after a failed refresh.
                    if (getData() == null || getData().getData() == null) {
                        adapter.setEmptyView(setEmptyView());
                        adapter.setNewData(null);
                    }
                } else {
                    // Passing false ends load-more as unsuccessful; page is not advanced, so the
                    // next pull-up asks for the same page again.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        map.clear();
    }

    /**
     * Inflates a new empty-state view on every call and sets its image and message. It is inflated
     * without a parent, so no root layout params are applied.
     */
    public View setEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView noDataIv = view.findViewById(R.id.no_data_iv);
        TextView noDataTv = view.findViewById(R.id.no_data_tv);

        noDataIv.setImageResource(R.mipmap.square_empty_bg);
        noDataTv.setText("空空如也……重新试一下");
        return view;
    }
}

/*
 * Shows a pull-to-refresh, two-column grid of items fetched page by page from the coupon list
 * endpoint. request() stores the query parameter and triggers autoRefresh, which reaches onRefresh
 * and then requestData with refresh set. Load-more gestures call requestData without refresh. The
 * field page carries the next page number between calls. A successful refresh replaces the
 * adapter's items, while a successful load more appends them. A click on an item opens its forward
 * target.
 */
package com.seldafen.haitao.act.forward.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.CouponListAdapter;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.DisplayUtils;

import java.util.List;
import java.util.Map;

public class CouponLayout extends LinearLayout {

    RecyclerView recyclerView;
    CustomRefreshView refreshLayout;

    private CouponListAdapter adapter;
    /**
     * Page number the next request sends. A refresh resets it to 1, and each successful response
     * advances it.
     */
    private int page = 1;
    /**
     * Query parameter reused by every refresh and load-more gesture. request, requestData and
     * setParam all overwrite it.
     */
    private String param;

    public CouponLayout(Context context) {
        super(context);
        init();
    }

    public CouponLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. It inflates the shared square layout into this view, pads the
     * grid by 5dp on each side, and wires the adapter and refresh listeners.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picker_common_primary));
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_square, this, true);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh_layout);

        recyclerView.setPadding(DisplayUtils.dp2px(getContext(), 5), 0, DisplayUtils.dp2px(getContext(), 5), 0);
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 2));
        adapter = new CouponListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                ForwardModule forward = item.getForward();
                // Items without a forward target ignore the click.
                if (forward != null) {
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(param, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(param, true);
            }
        });
    }

    /**
     * Only stores the parameter and starts an automatic refresh. The fetch happens through
     * onRefresh, so nothing loads if refreshLayout is null.
     */
    public void request(String param) {
        this.param = param;
        if (refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }

    }

    public void requestData(String param, final boolean refresh) {
        this.param = param;
        if (refresh) {
            page = 1;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("param", param);
        // Sends the current value of page. After a refresh it is 1, and after n successful
        // responses it is n + 1.
        map.put("pageNo", page);
        map.put("pageSize", 10);

        HttpUtil.get(IDs.M_CPS_COUPON_LIST, map, new BaseResponse<CouponEntity>() {
            @Override
            public void failure(int errorCode, String msg, Throwable throwable) {
                super.failure(errorCode, msg, throwable);
                // A failed refresh stops the spinner. It clears the list and shows the empty view
                // only when this response carries no item list. A failed load more just ends the
                // loading state, and page stays unchanged.
                if (refresh && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    if (getData() == null || getData().getData() == null) {
                        adapter.setEmptyView(setEmptyView());
                        adapter.setNewData(null);
                    }
                } else if (!refresh && refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void success(CouponEntity data) {

                List<MHomeItemEntity> list = data.getData();
                // Advances before the list is checked, so the counter moves even when the list is
                // null. For example, a refresh requests pageNo 1 and success sets page to 2, so
                // the next load more asks for pageNo 2.
                page++;
                if (refresh) {
                    adapter.setNewData(list);
                    refreshLayout.finishRefresh();
                    // Re-enables loading more after an earlier response had marked the end of the
                    // data.
                    refreshLayout.setNoMoreData(false);
                } else {
                    // Only a null list ends paging. An empty, non-null list is appended, and
                    // loading may continue.
                    if (list != null) {
                        adapter.addData(list);
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

        });
        // The map is emptied as soon as HttpUtil.get returns, so it cannot be reused for a later
        // request.
        map.clear();
    }

    /**
     * Despite the name, it stores nothing. Each call inflates a fresh empty-state view with the
     * square_empty_bg image and a fixed hint text.
     */
    public View setEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView emptyImg = view.findViewById(R.id.empty_img);
        TextView emptyText = view.findViewById(R.id.empty_hint);
        emptyImg.setImageResource(R.mipmap.square_empty_bg);
        emptyText.setText("暂无数据哦");

        return view;
    }

    /**
     * Stores the parameter without fetching. The next refresh or load more uses it.
     */
    public void setParam(String param) {
        this.param = param;
    }
}

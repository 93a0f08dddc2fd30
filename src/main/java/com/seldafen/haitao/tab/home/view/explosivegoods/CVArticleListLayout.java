/*
 * Shows a paged, pull-to-refresh list of home articles loaded from endpoint M_99979. A
 * pull-to-refresh and request(param, tags) both reload page 1, while scrolling to the end asks for
 * the next page. Each path goes through the private request, which builds a JSON param from the
 * stored param and tags. The response handler appends to or replaces contentEntities, advances
 * pageNum and uses adapter.isLoadMore to block overlapping load-more calls. setData can seed the
 * list directly, and paging then continues from page 2.
 */
package com.seldafen.haitao.tab.home.view.explosivegoods;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.customview.recyclerview.LoadMoreView;
import com.seldafen.haitao.customview.recyclerview.OnRecyclerLoadMoreListener;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.explosivegoods.adapter.HomeArticleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CVArticleListLayout extends LinearLayout {

    /**
     * Number of the next page to ask for; a refresh resets it to 1 and each page that returns
     * content adds one.
     */
    private int pageNum = 1;//加载数据分页
    private HomeArticleAdapter adapter;
    /**
     * After setData this is the caller's own list, so later refreshes clear and extend that list.
     */
    private List<MHomeItemEntity> contentEntities = new ArrayList<>();
    private String param;
    private String tags;
    private int type;
    private OnHideLabelListener onHideLabelListener;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    CustomRecyclerView recyclerView;
    private int isFirst = 0;

    public CVArticleListLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CVArticleListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_explosive_goods_list, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        recyclerView.initLinearViews(LinearLayoutManager.VERTICAL);
        adapter = new HomeArticleAdapter();

        LoadMoreView loadMoreView = new LoadMoreView(context);
        adapter.setFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadmoreListener(recyclerView, new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // adapter.isLoadMore works as a busy flag: while it is true, no further load-more
                // request starts. A page that returns content or a failure clears it.
                if (!adapter.isLoadMore) {
                    adapter.isLoadMore = true;
                    adapter.setStatus(2);
                    request(false);
                }
            }
        });

        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag during refresh blocks load-more until content or a failure
                // arrives. It also sends a refresh failure to status 3 instead of a toast.
                adapter.isLoadMore = true;
                request(true);

            }
        });
    }
    
    public void removeItem(AdBean data){
        adapter.removeItem(data);

    }

    /**
     * 设置请求参数并重新加载第一页
     */
    public void request(String param, String tags) {
        // Both stored values are replaced, even with null or empty ones, before page 1 is
        // reloaded.
        this.param = param;
        this.tags = tags;
        request(true);

    }


    /**
     * A null or empty list is ignored and leaves the current list and page unchanged. Otherwise
     * the given list counts as page 1, so the next load-more asks for page 2.
     */
    public void setData(List<MHomeItemEntity> data, int type) {
        if (null != data && data.size() != 0) {
            this.type = type;
            recyclerView.scrollToPosition(0);
            pageNum = 2;
            isFirst = 0;
            contentEntities = data;
            this.adapter.setType(type);
            adapter.setData(contentEntities);
            adapter.setStatus(1);
        }
    }


    public CVArticleListLayout setOnHideLabelListener(OnHideLabelListener onHideLabelListener) {
        this.onHideLabelListener = onHideLabelListener;
        return this;
    }

    /**
     * Only stores the value; the next request uses it.
     */
    public void setParam(String param) {
        this.param = param;
    }

    private void request(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        }
        Map<String, Object> requestParams = new ArrayMap<>();
        // Ten items are requested per page.
        requestParams.put("pageNo", pageNum);
        requestParams.put("pageSize", 10);
        JSONObject jsonObject = null;
        // An empty or unparsable param falls back to an empty JSON object, so the request still
        // goes out.
        if (!TextUtils.isEmpty(param)) {
            try {
                jsonObject = new JSONObject(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null == jsonObject) {
            jsonObject = new JSONObject();
        }
        try {
            // These two keys are always written and override any keys of the same name in param.
            jsonObject.put("needHeader", false);
            jsonObject.put("withoutHead", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(tags)) {
            // tags must be a JSON array string; if it does not parse, the request is sent without
            // tags.
            try {
                jsonObject.put("tags", new JSONArray(tags));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        requestParams.put("param", jsonObject.toString());
        HttpUtil.get(IDs.M_99979, requestParams, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity data) {
                // When the response has no tags, the stored tags are cleared so later requests
                // omit them, and the listener is told to hide the label.
                if (data.getTags() == null || data.getTags().size() == 0) {
                    CVArticleListLayout.this.tags = "";
                    if (onHideLabelListener != null) {
                        onHideLabelListener.onHideLabel();
                    }
                }
                List<MHomeItemEntity> content = data.getData();
                if (null != content && content.size() != 0) {
                    adapter.isLoadMore = false;
                    if (isRefresh) {
                        if (null != contentEntities) {
                            contentEntities.clear();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                    // Example: a refresh resets pageNum to 1, a non-empty page 1 raises it to 2,
                    // and the next load-more asks for page 2.
                    pageNum++;
                    contentEntities.addAll(content);
                    adapter.setType(type);
                    adapter.setData(contentEntities);
                    adapter.setStatus(1);
                    isFirst = 0;

                } else {
                    // An empty page leaves isLoadMore true, so load-more stays blocked until a
                    // later request returns content or fails. On a refresh the list is also
                    // emptied.
                    adapter.setStatus(4);
                    adapter.isLoadMore = true;
                    if (isRefresh || 1 == isFirst) {
                        contentEntities.clear();
                        adapter.setData(contentEntities);
                    }
                }
            }

            @Override
            public void failure(int status, String errMsg, Throwable e) {
                if (adapter.isLoadMore) {
                    adapter.setStatus(3);
                    // Scrolling on asks the page again.
                    adapter.isLoadMore = false;
                } else {
                    // Only a failure while isLoadMore is false reaches this toast, for example a
                    // reload started by request(param, tags) after a page with content. An empty
                    // errMsg shows nothing.
                    if (!TextUtils.isEmpty(errMsg)) {
                        CustomToast.toastShort(errMsg);
                    }
                }
            }
        });
    }


    public interface OnHideLabelListener {
        /**
         * Called on every response that carries no tags, including load-more pages.
         */
        void onHideLabel();
    }
}

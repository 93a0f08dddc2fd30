/*
 * Shows a paged list of notice messages. initData wires the views, makes an MMessage with this
 * activity as its listener and asks it for the first page of "NOTICE_MSG" items. Load-more and
 * pull-to-refresh send further requests through the same MMessage, and each answer comes back
 * through onSuccess or onFailed. Those callbacks share page, the accumulated dataListBegin list
 * and the adapter's isLoadMore flag, which together decide which page is asked for next and
 * whether another request may start.
 */
package com.seldafen.haitao.act.forward;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.MessageListAdapter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.customview.recyclerview.OnRecyclerLoadMoreListener;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MMessage;
import com.seldafen.haitao.tab.home.model.MMessageListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class Second99975Activity extends BaseActivity<EmptyPresenter> implements IResponseListener {
    CustomRecyclerView recyclerView;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noResultLayout;
    private MessageListAdapter mAdapter;
    private MMessage mMMessage;
    /**
     * page is the next page number to request. It starts at 1 and rises by one for each non-empty
     * response, so after two pages of ten items it is 3 and the list holds 20 entries.
     */
    private int page = 1, pageSize = 10;
    /**
     * Collects every page received since the last refresh; the adapter is handed this whole list,
     * not just the newest page.
     */
    private List<MMessageListEntity.DataBean> dataListBegin = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_message_list;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleWithBack(R.string.STR_ME_04, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });

        noResultLayout = findViewById(R.id.layout_no_result);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.initLinearViews(RecyclerView.VERTICAL);

        mAdapter = new MessageListAdapter();
        recyclerView.setAdapter(mAdapter);
        //从请求到的列表实体中获取
        mMMessage = new MMessage();
        mMMessage.setListener(this);
        // refresh is true here, so the first answer takes the same reset path as a
        // pull-to-refresh.
        mMMessage.requestMessageList(true, "NOTICE_MSG", page, pageSize);
        /**
         * 上拉加载更多
         */
        mAdapter.setOnLoadmoreListener(recyclerView, new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLoadMore gates paging. It is true while a request is pending and after an
                // empty page; a non-empty response or a failure clears it, so only one load-more
                // request goes out at a time.
                if (!mAdapter.isLoadMore) {
                    mAdapter.isLoadMore = true;
                    mAdapter.setStatus(2);
                    mMMessage.requestMessageList(false, "NOTICE_MSG", page, pageSize);
                }
            }
        });

        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the gate during a refresh keeps load-more from sending a request while
                // page 1 is reloaded. page is reset only when the refresh succeeds.
                mAdapter.isLoadMore = true;
                mMMessage.requestMessageList(true, "NOTICE_MSG", 1, pageSize);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is nulled after clearing, which is why onSuccess checks it for null before
        // using it.
        if (dataListBegin != null) {
            dataListBegin.clear();
            dataListBegin = null;
        }
    }

    @Override
    public void onSuccess(boolean refresh, Object entity) {
        noResultLayout.setVisibility(View.GONE);
        // A refresh answer restarts numbering at 1 and drops the old items. The page++ below then
        // makes the next load-more ask for page 2.
        if (refresh) {
            page = 1;
            if (dataListBegin != null) {
                dataListBegin.clear();
            }
            recyclerView.scrollToPosition(0);
        }
        MMessageListEntity messageList = (MMessageListEntity) entity;
        if (messageList == null) {
            return;
        }
        List<MMessageListEntity.DataBean> dataList = messageList.getData();
        // An empty or missing page leaves page unchanged and keeps isLoadMore set, so scrolling
        // stops sending requests until a refresh brings data. Only an empty refresh shows the
        // no-result view.
        if (dataList == null || dataList.size() == 0) {
            mAdapter.setStatus(4);
            mAdapter.isLoadMore = true;
            if (refresh) {
                noResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mAdapter.isLoadMore = false;
            page++;
            if (dataListBegin != null) {
                dataListBegin.addAll(dataList);
            }
            mAdapter.setData(dataListBegin);
            mAdapter.setStatus(1);
        }
    }

    @Override
    public void onFailed(String error) {
        // A failure leaves page as it was, so the next scroll asks for the same page again.
        mAdapter.isLoadMore = false;
        mAdapter.setStatus(1);
    }


}

/*
 * Hosts the topic search tab. initData wires the refresh layout to the presenter's refresh and
 * load-more listeners and binds the list with type 2. requestKeyword starts each new search
 * through the presenter. getEmptyView supplies the placeholder that the presenter installs after a
 * refresh.
 */
package com.seldafen.haitao.tab.topic.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.Utils;

/**
 * 话题搜索
 */
public class TopicSearchFragment extends BaseFragment<TopicSearchPresenter> implements CommunitySearchContract.IView {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initData() {
        super.initData();
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));

        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.picker_common_primary));
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());

        // The presenter keeps this type 2 until requestKeyword passes its own type, which then
        // replaces it for all later pages.
        presenter.bindRecycler((RecyclerView) findViewById(R.id.recycler_view), 2);
    }

    @Override
    public View getEmptyView() {
        // Each call inflates a new view with no parent, so the presenter gets a fresh placeholder
        // every time it asks.
        View empty_view = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView iv_icon = empty_view.findViewById(R.id.iv_icon);
        TextView tv_empty = empty_view.findViewById(R.id.tv_title);
        iv_icon.setImageResource(R.mipmap.square_empty_bg);
        tv_empty.setText("空空如也……换个词试试");
        return empty_view;
    }

    /**
     * 搜索关键词
     *
     * @param keyword 关键词
     */
    public void requestKeyword(String keyword, int type, boolean isShowProgress) {
        // When Utils.isNull reports the keyword, nothing is reset and no request is sent.
        if (Utils.isNull(keyword)) return;
        if (refreshLayout != null) {
            // Refresh and load-more are re-enabled because a previous search may have ended in the
            // no-more-data state.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setNoMoreData(false);
        }

        if (presenter != null) {
            // The progress dialog is shown only when asked for. Both request callbacks hide it.
            if (isShowProgress) DialogTools.instance().showProgressDialog();
            presenter.request(keyword, type);
        }
    }
}

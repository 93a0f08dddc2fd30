/*
 * Shows the post tab of the community search. It wires its refresh layout's pull and load-more
 * events to PostSearchPresenter, binds the result list with type 1, and runs a search whenever the
 * activity hands it a keyword. The presenter calls getEmptyView to fill the list when a refreshed
 * search has no results.
 */
package com.seldafen.haitao.tab.topic.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.Utils;

public class PostSearchFragment extends BaseFragment<PostSearchPresenter> implements CommunitySearchContract.IView {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initData() {
        super.initData();
        RecyclerView rv = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.picker_common_primary));
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        presenter.bindRecycler((RecyclerView) findViewById(R.id.recycler), 1);
    }

    @Override
    public View getEmptyView() {
        // Inflates a new view on every call, so each caller gets its own instance.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView emptyImage = emptyView.findViewById(R.id.tv_state_img);
        TextView emptyText = emptyView.findViewById(R.id.tv_state_hint);
        emptyImage.setImageResource(R.mipmap.square_empty_bg);
        emptyText.setText("空空如也……换个词试试");
        return emptyView;
    }

    public void requestKeyword(String keyword, int type, boolean isShowProgress) {
        // A keyword that Utils.isNull reports is ignored, and nothing is requested.
        if (Utils.isNull(keyword)) {
            return;
        }
        // A new keyword starts paging over: pull-to-refresh is enabled again and the no-more-data
        // state left by the last search is cleared.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setNoMoreData(false);
        }
        if (presenter != null) {
            // The presenter hides this dialog in both its success and failure callbacks.
            if (isShowProgress) {
                DialogTools.instance().showProgressDialog();
            }
            // This type replaces the one given earlier to bindRecycler.
            presenter.request(keyword, type);
        }
    }
}

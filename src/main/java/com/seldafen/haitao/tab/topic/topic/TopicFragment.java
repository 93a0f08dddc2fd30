/*
 * Fragment that shows the community topic list with pull-to-refresh and load-more. It hands both
 * gestures to the presenter, binds the list, and starts a clean load. update() lets an outside
 * caller trigger a refresh.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.topic.community.FromActUpdate;

import java.util.Objects;

public class TopicFragment extends BaseFragment<TopicPresenter>
        implements TopicContract.IView, FromActUpdate{

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initData() {
        super.initData();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);

        // refreshLayout is a field of the base class, assigned here so that the base class and
        // update() can reach it.
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.picker_common_primary));

        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());

        presenter.bindRecyclerView(recyclerView);
        // Must follow bindRecyclerView, because the response handler writes into the adapter
        // created there.
        presenter.requestData(true);
    }

    @Override
    public View getEmptyView() {
        // Inflates a new view on each call; the presenter asks for one when a clean load returns
        // no topics.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.tv_title);
        imageView.setImageResource(R.mipmap.square_empty_bg);
        textView.setText("暂无数据哦");
        return view;
    }

    @Override
    public void update() {
        if (refreshLayout != null){
            // Skipped if the layout is not yet set up, since update() can arrive before initData.
            refreshLayout.autoRefresh();
        }
    }
}

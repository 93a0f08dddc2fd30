/*
 * Hosts the square feed: it wires a pull-to-refresh list whose loading is driven by
 * SquarePresenter, supplies an empty view with a post button, and reloads when update() is called.
 * A login_status event only marks the list stale, and the reload happens on the next resume. The
 * post button asks ClosureHelper for closure info and, on success, forwards to a fixed
 * second-level page.
 */
package com.seldafen.haitao.tab.topic.square;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.community.FromActUpdate;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SquareFragment extends BaseFragment<SquarePresenter> implements SquareContract.IView, FromActUpdate,
        ClosureHelper.ClosureListener {

    ClosureHelper closureHelper;
    /**
     * Set by the login_status event and consumed in onResume, where it triggers exactly one
     * refresh.
     */
    private boolean update;
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initData() {
        super.initData();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        recyclerView = findViewById(R.id.rv_list);
        closureHelper = new ClosureHelper(getActivity(), 1);
        closureHelper.setClosureListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.picker_common_primary));
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        // The adapter is created and bound here, before autoRefresh starts the first load, because
        // SquarePresenter.requestData writes into that adapter.
        presenter.bindRecycler(recyclerView);
        refreshLayout.autoRefresh();

        // The guard avoids the exception EventBus raises when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View getEmptyView() {
        // Supplied to the presenter when a refresh returns no posts; the go button's click comes
        // back through onClick.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        ImageView imageView = view.findViewById(R.id.iv_image);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvGo = view.findViewById(R.id.tv_go);
        imageView.setImageResource(R.drawable.fatie);
        tvGo.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.title_text_color));
        tvTitle.setText("暂无精选帖子，期待你的分享哦！");
        tvGo.setText("去发贴");
        setOnClickListeners(tvGo);
        return view;
    }

    @Override
    public void update() {
        // Does nothing until initData has found the views; otherwise it reloads and jumps back to
        // the top of the list.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (closureHelper != null) {
            closureHelper = null;
        }
        // Pairs with the guarded register in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go: {
                // A successful result comes back through onClosureSuccess, since this fragment was
                // set as the helper's listener in initData.
                closureHelper.requestClosureInfo();
                break;
            }
        }
    }

    @Override
    public void onClosureSuccess(ClosureEntity entity) {
        SecondForwardHelper.forward(getContext(), "80001", null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            if (update) {
                // The flag is cleared before refreshing so each login change causes a single
                // reload.
                update = false;
                refreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(String what) {
        // Any other string posted on the bus is ignored.
        if (TextUtils.equals("login_status", what)) {
            update = true;
        }
    }
}

/*
 * Hosts a community feed list. It reads param and isActivity from its arguments, gives the list
 * and refresh layout to TopNewPresenter, and asks for the first page. The empty view offers a
 * button that runs a ClosureHelper check and forwards only after that check succeeds. A
 * login_status event marks the list stale so the next onResume refreshes it, and update()
 * refreshes and scrolls back to the top.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.community.FromActUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopNewFragment extends BaseFragment<TopNewPresenter> implements TopNewContract.IView, FromActUpdate, ClosureHelper.ClosureListener {

    private String param;
    private RecyclerView recyclerView;
    private boolean isActivity = false;
    private ClosureHelper closureHelper;
    private boolean update;

    /**
     * The arguments are read back in onCreate, which runs before initData, so the presenter gets
     * param and isActivity.
     */
    public static TopNewFragment newInstance(String param, boolean isActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        bundle.putBoolean("isActivity", isActivity);
        TopNewFragment fragment = new TopNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_new;
    }

    @Override
    protected void initData() {
        super.initData();
        // 启用菊花
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        closureHelper = new ClosureHelper(getActivity(), 1);
        closureHelper.setClosureListener(this);

        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more listeners come from the presenter, which turns them into
        // requestData calls.
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.picker_common_primary));
        recyclerView = findViewById(R.id.recyclerView);
        // The same list view held in the recyclerView field goes to the presenter, which installs
        // the layout manager, adapter and listeners.
        presenter.bindRecycler(findViewById(R.id.recyclerView), isActivity);
        presenter.setParam(param);
        // refresh=true makes the presenter start at page 1 and replace any data.
        presenter.requestData(true);
        // The check avoids registering twice, which the default EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View getEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        ImageView tv_new = emptyView.findViewById(R.id.niv_topic);
        TextView noMessageTips = emptyView.findViewById(R.id.tv_title);
        TextView tv_go = emptyView.findViewById(R.id.tv_go);
        tv_go.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_text_color));
        tv_new.setImageResource(R.drawable.fatie);
        noMessageTips.setText("成为第一个发贴的小可爱吧！");
        tv_go.setText("去发贴");
        setOnClickListeners(tv_go);
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go) {
            // Navigation does not happen here. It waits for onClosureSuccess, which runs only if
            // the check succeeds.
            closureHelper.requestClosureInfo();
        }
    }

    @Override
    public void onClosureSuccess(ClosureEntity data) {
        SecondForwardHelper.forward(getContext(), "80001", null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, param stays null and isActivity stays false.
        if (getArguments() != null) {
            param = getArguments().getString("param");
            isActivity = getArguments().getBoolean("isActivity");
        }
    }

    @Override
    public void onDestroyView() {
        if (closureHelper != null) {
            closureHelper = null;
        }
        // Paired with the registration in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        if (TextUtils.equals("login_status", msg)) {
            update = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one login change causes one automatic refresh.
        if (refreshLayout != null && update) {
            update = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void update() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            //移动到头部
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }
}

/*
 * Shows the system message list. initView binds the recycler to the presenter, attaches its
 * refresh and load-more listeners, starts a refresh, and routes the title's left button through
 * onClick, which pops this activity.
 */
package com.seldafen.haitao.act.forward;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.SettingNotifyContract;
import com.seldafen.haitao.act.forward.presenter.SettingNotifyPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * 系统消息
 */
public class Second99974Activity extends BaseActivity<SettingNotifyPresenter> implements SettingNotifyContract.IView {

    private RecyclerView recyclerView;
    private CustomTextView tvTitle;
    private ImageButton ivLeft;

    /**
     * Called from initData after super.initData. The presenter's listeners are attached before
     * autoRefresh so the first refresh reaches them.
     */
    private void initView() {
        initTitleBar();
        ivLeft = (ImageButton) findViewById(R.id.title_left);
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvTitle = (CustomTextView) findViewById(R.id.title);
        tvTitle.setText("系统消息");

        presenter.bindRecyclerView(recyclerView);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshLayout.autoRefresh();

        // Registers the back button so its clicks reach onClick below.
        setOnClickListeners(ivLeft);
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_notify;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Only the left title button is handled here, and other ids
        // fall through.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                ActManager.instance().popActivity();
                break;
        }
    }
}

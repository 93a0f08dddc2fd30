/*
 * Shows a topic screen: a header with title, introduction and image above a tabbed ViewPager whose
 * pages and adapters the presenter builds. The presenter calls refreshData to rebind the pager and
 * select a tab, and addData to append items to one tab's adapter. Publishing from the publish
 * button or an empty page's button first passes ClosureHelper. On success it forwards to another
 * page carrying the topic title and id.
 */
package com.seldafen.haitao.act.forward;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.bean.TopicDetailsModule;
import com.seldafen.haitao.tab.topic.topic.TopicDetailPresenter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

public class Second99805Activity extends SecondIntentActivity<TopicDetailPresenter> implements
        ClosureHelper.ClosureListener {

    private CustomViewPager viewPager;
    private TextView tvTitle;
    private ImageView ivPic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initData() {
        // Runs the base setup before the common views and dialog are initialized.
        super.initData();
        initCommonViews();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        // Parameters must be in place before the first requestData below.
        presenter.setParam(webUrl, param);
        viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        tvTitle = findViewById(R.id.tv_title);
        ivPic = findViewById(R.id.image);
        setOnClickListenersByIds(R.id.title_btn_left, R.id.iv_publish);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets the no-more flag so load-more works again on the newly shown tab. Data is
                // requested only for a tab the presenter reports as not yet loaded.
                refreshLayout.setNoMoreData(false);
                if (presenter.isTabFirstLoadData(position)) {
                    presenter.requestData(false);
                }
            }
        });
        presenter.requestData(true);
        // Created after the first request, but within initData and so before any click can call
        // requestClosureInfo.
        closureHelper = new ClosureHelper(this, 1);
        closureHelper.setClosureListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
            // tv_go is the button inside an empty page, wired to this handler by getEmptyView;
            // rapid repeat taps are ignored.
            case R.id.tv_go:
                if (Utils.isFastDoubleClick())
                    return;
                closureHelper.requestClosureInfo();
                break;
            case R.id.title_btn_left:
                ActManager.instance().popActivity();
                break;
        }
    }

    /**
     * The header changes only when the result has a title. The topic id is kept in tvTitle's tag
     * for onClosureSuccess.
     */
    public void setDataTitle(TopicDetailsModule result) {
        if (result.getTitle() != null) {
            TextView introduction = findViewById(R.id.tv_introduction);
            introduction.setText(result.getIntroduction());
            tvTitle.setText(result.getTitle());
            tvTitle.setTag(result.getId());
            HttpUtil.getImage(result.getImage(), ivPic, 0);
        }
    }

    public void refreshData(int index, TopicDetailsModule result) {
        setDataTitle(result);
        // The pager is rebound with fresh data before the tab is selected, so index refers to the
        // new adapter's pages.
        presenter.bindPager(viewPager, result.getData());
        viewPager.setCurrentItem(index);
    }

    public void addData(int index, TopicDetailsModule result) {
        // Appends to the adapter of tab index, and does nothing until refreshData has created the
        // pager adapter.
        if (presenter.pagerAdapter != null) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P052_01);
            presenter.pagerAdapter.getItemAdapter(index).addData(result.getData());
        }
    }

    ClosureHelper closureHelper;

    @Override
    public void onClosureSuccess(ClosureEntity closureEntity) {
        // Title and topicId are read back from the header views, so topicId is null if no titled
        // result ever arrived.
        MHomeForwardEntity forwardEntity = new MHomeForwardEntity();
        forwardEntity.setTitle(tvTitle.getText().toString());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("topicId", tvTitle.getTag());
        forwardEntity.setParam(jsonObject);
        SecondForwardHelper.forward(this, "80001", forwardEntity, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closureHelper != null)
            closureHelper = null;
    }

    public View getEmptyView(int tabPosition) {
        View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.empty_view, viewPager, false);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvEmpty = view.findViewById(R.id.tv_title);
        TextView tvGo = view.findViewById(R.id.tv_go);
        tvGo.setBackgroundColor(ContextCompat.getColor(this, R.color.title_text_color));
        ivIcon.setImageResource(R.drawable.fatie);
        // Tab 1 gets its own prompt and every other tab a shared one. The button is routed to this
        // activity's onClick under tv_go.
        if (tabPosition == 1) {
            tvEmpty.setText("成为第一个发贴的小可爱吧！");
        } else {
            tvEmpty.setText("暂无热门帖子，期待你的分享哦！");
        }
        tvGo.setText("去发贴");
        setOnClickListeners(tvGo);
        return view;
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }
}

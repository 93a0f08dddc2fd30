/*
 * Builds an author's post page: a header with name, subtitle, avatar and an approval badge, above
 * a tab strip bound to a view pager whose pages are post lists. MyPresenter does the loading and
 * calls back into refreshData, addData, getEmptyView and getCurrentIndex to update the views.
 * setData has to run before initData, because initData hands forwardWeb and forwardParam to the
 * presenter before the first request is sent. Login state decides whether the empty overlay covers
 * the page. The go buttons start a closure check, and a successful check opens the next screen
 * through SecondForwardHelper.
 */
package com.seldafen.haitao.tab.topic.postauthor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.SlideRightViewPager;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.bean.CommunityInfoModule;
import com.seldafen.haitao.tab.topic.bean.TabBean;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class MyFragment extends BaseFragment<MyPresenter> implements ClosureHelper.ClosureListener {
    private View emptyView;
    /**
     * Starts true, so the first onResume with a logged-in user forces one auto refresh. Only
     * onResume writes it, and only to false, so this happens at most once per fragment instance.
     */
    private boolean loginStatusChanged = true;
    /**
     * Filled by setData before the fragment is attached and read only in initData, which passes it
     * to the presenter.
     */
    private String forwardWeb;
    private String forwardParam;

    private SlideRightViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        // The helper reports back through onClosureSuccess on this fragment, which is registered
        // as its listener on the next line.
        closureHelper = new ClosureHelper(getActivity(), 1);
        closureHelper.setClosureListener(this);
        // Has to come before requestData below, because every request sends the presenter's param
        // field.
        presenter.setParam(forwardWeb, forwardParam);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab pages on its own, so the no-more-data flag left by the previous tab is cleared
        // first. A request is only made for a tab that has not loaded yet. requestData reads
        // getCurrentIndex, which already returns the newly selected page at this point.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshLayout.setNoMoreData(false);
                if (presenter.isTabFirstLoadData(position)) {
                    presenter.requestData(false);
                }
            }
        });
        emptyView = findViewById(R.id.ll_empty);
        // The empty overlay is shown only while logged out. onResume repeats this check, because
        // login can change while the fragment is in the background.
        if (AppGlobal.getInstance().isLogin()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        setOnClickListenersByIds(R.id.tv_go, R.id.ll_empty);
        // isRefresh true asks for the header and makes the presenter rebuild the tab list from the
        // response.
        presenter.requestData(true);
    }

    @Override
    public void onClick(View v) {
        // Besides the overlay's tv_go, each "去发贴" button made in getEmptyView is registered
        // through setOnClickListeners, so those taps also end up here.
        switch (v.getId()) {
            case R.id.tv_go:
                closureHelper.requestClosureInfo();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClosureSuccess(ClosureEntity closureEntity) {
        SecondForwardHelper.forward(getContext(), "80001", null, null);
    }

    /**
     * Created in initData and set to null in onDestroyView, so onClick relies on the view, and
     * with it the click, being alive.
     */
    ClosureHelper closureHelper;

    @Override
    public void onResume() {
        super.onResume();
        // A null check is needed because emptyView is only assigned in initData.
        if (emptyView != null) {
            emptyView.setVisibility(AppGlobal.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        }
        if (loginStatusChanged && AppGlobal.getInstance().isLogin()) {
            // Starts the refresh layout's refresh, whose listener came from the presenter in
            // initData. Clearing the flag afterwards stops every later resume from reloading the
            // page.
            refreshLayout.autoRefresh();
            loginStatusChanged = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (closureHelper != null) {
            closureHelper = null;
        }
    }

    /**
     * Each text or image field is replaced only when the response carries a non-empty value, so an
     * empty title in a later response keeps the earlier text. When approved, the badge is shown,
     * and the sign text appears only when an approve subtitle exists, as the approve title and
     * subtitle on two lines.
     */
    public void setDataTitle(@NonNull CommunityInfoModule value) {
        if (!TextUtils.isEmpty(value.getTitle())) {
            ((TextView) findViewById(R.id.tv_name)).setText(value.getTitle());
        }
        if (!TextUtils.isEmpty(value.getSubTitle())) {
            ((TextView) findViewById(R.id.tv_praise)).setText(value.getSubTitle());
        }
        if (!TextUtils.isEmpty(value.getImage())) {
            HttpUtil.getImage(value.getImage(), findViewById(R.id.iv_head), 0);
        }
        if (value.getApproved()) {
            findViewById(R.id.iv_sign).setVisibility(View.VISIBLE);
            if (!Utils.isNull(value.getApproveSubtitle())) {
                findViewById(R.id.tv_sign).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sign)).setText(Utils.getString(value.getApproveTitle())
                        + "\n" + Utils.getString(value.getApproveSubtitle()));
            } else {
                findViewById(R.id.tv_sign).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.iv_sign).setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so it can be chained while the fragment is created. The values take effect only
     * if it runs before initData.
     */
    public Fragment setData(String forwardWeb, String param) {
        this.forwardWeb = forwardWeb;
        this.forwardParam = param;
        return this;
    }

    /**
     * Builds the placeholder page for one tab. It is inflated against viewPager with attach false,
     * so it gets the pager's layout params without being added to it. Position 1 always reads
     * "暂未收藏帖子" with no button. Any other position shows a posting prompt with a working go button
     * on the user's own page, or a "not posted yet" text with no button on someone else's.
     */
    public View getEmptyView(boolean isOwnPage, int position) {

        View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.empty_view, viewPager, false);
        ImageView imageView = view.findViewById(R.id.iv_head);
        TextView titleView = view.findViewById(R.id.tv_empty);
        TextView goView = view.findViewById(R.id.tv_go);
        imageView.setImageResource(R.drawable.fatie);
        if (position == 1) {
            titleView.setText("暂未收藏帖子");
            goView.setVisibility(View.GONE);
        } else {
            if (isOwnPage) {
                titleView.setText("发表你的第一篇帖子吧");
                goView.setText("去发贴");
                setOnClickListeners(goView);
            } else {
                goView.setVisibility(View.GONE);
                titleView.setText("该用户暂未发布帖子哦");
            }
        }
        return view;
    }

    /**
     * The presenter uses this to decide which tab a request and its response belong to.
     */
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * Appends a further page of posts to one tab's list. Before bindPager has created the pager
     * adapter, the call is ignored.
     */
    public void addData(int tabIndex, CommunityInfoModule communityInfoModule) {
        if (presenter.pagerAdapter != null) {
            PostAdapter itemAdapter = presenter.pagerAdapter.getItemAdapter(tabIndex);
            itemAdapter.addData(communityInfoModule.getData());
        }
    }

    /**
     * The header is always refreshed. The pager is rebuilt only when the response carries tab
     * contents, and bindPager then reads the presenter's own tab list, which success has already
     * replaced. Selecting position afterwards shows the tab the response marked as selected.
     */
    public void refreshData(int position, @NonNull CommunityInfoModule value) {
        setDataTitle(value);
        List<TabBean> contents = value.getContents();
        if (contents != null) {
            presenter.bindPager(viewPager, value.getData());
            viewPager.setCurrentItem(position);
        }
    }
}

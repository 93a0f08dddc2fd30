/*
 * Builds the worth screen. Its first refresh has no cid, so the presenter answers through
 * setTabData, which fills a view pager with one WorthChildFragment per cid entry and adds a row of
 * did chips. Tab listeners then send the selected did to the page of the selected cid, and
 * updateData gives each page its cid. Sticky PageData events store the request param and select
 * the cid and did tabs it names, while loadChild keeps the cid listener quiet until the pages
 * exist.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.SimpleOnTabSelectedListener;
import com.seldafen.haitao.customview.TitleBarLayout;
import com.seldafen.haitao.tab.worthbuy.model.PageData;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Package: com.seldafen.haitao.tab.worthbuy
 * @Description: 值得买图文列表模块
 */
public class WorthFragment extends BaseFragment<WorthPresenter> implements WorthContract.IView {
    private XTabLayout cidTabLayout;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;


    private boolean hasLeft;

    private List<WorthChildFragment> fragments;

    /**
     * False until setTabData has built the child pages; the cid listener ignores selections until
     * then.
     */
    private boolean loadChild;



    public WorthFragment setHasLeft(boolean hasLeft) {
        this.hasLeft = hasLeft;

        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_worth;
    }

    @Override
    protected void initData() {
        super.initData();

        TitleBarLayout titleBarLayout = findViewById(R.id.title_bar);
        TextView title = titleBarLayout.getTitle();
        title.setText("精选");
        if (hasLeft) {
            titleBarLayout.getLeftButton().setVisibility(View.VISIBLE);
            titleBarLayout.getRightText().setVisibility(View.VISIBLE);

        } else {
            // Without a left button, the bar stops fitting system windows and the status_bar view
            // is sized to the status bar height instead.
            titleBarLayout.setFitsSystemWindows(false);
            titleBarLayout.setClipToPadding(false);

            titleBarLayout.getLeftButton().setVisibility(View.INVISIBLE);
            titleBarLayout.getRightText().setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams params = findViewById(R.id.status_bar).getLayoutParams();
            params.height = AppConfig.getStatusBarHeight();
        }

        // The guard avoids registering twice when the view is rebuilt. A sticky PageData already
        // posted is delivered during register, before cidTabLayout is found, so handleMsg then
        // only stores the param used by the first request below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        cidTabLayout = findViewById(R.id.tab_cid);
        tabLayout = findViewById(R.id.tab_did);
        viewPager = findViewById(R.id.view_pager);

        CustomRefreshView customRefreshView = findViewById(R.id.refresh_layout);
        initRefreshView(customRefreshView, true, false);
        // This first request runs with no cid on the presenter, so its answer comes back through
        // setTabData.
        refreshLayout.autoRefresh();


        cidTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Switching cid tabs hands the selected did to the new page, which refreshes only
                // if that did differs from the one it last used.
                if (!loadChild) { return; }
                int position = cidTabLayout.getSelectedTabPosition();
                if (position > -1) {
                    TabLayout.Tab didTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                    if (didTab == null) { return; }

                    WorthChildFragment fragment = fragments.get(position);
                    fragment.updateDidData((String) didTab.getTag());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        tabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A did change applies to the current cid page only; the size check also covers a
                // selection fired while tabs are being added.
                int position = cidTabLayout.getSelectedTabPosition();
                if (position > -1 && position < fragments.size()) {
                    WorthChildFragment fragment = fragments.get(position);
                    fragment.updateDidData((String) tab.getTag());
                }




            }
        });
    }

    /**
     * Returns the tag of the selected did tab, or null when the view isn't built, nothing is
     * selected or the tab has no tag.
     */
    public String getDid(){
        if (tabLayout != null){
            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tab != null){
                return (String) tab.getTag();
            }
        }
        return  null;
    }

    @Subscribe(sticky = true)
    public void handleMsg(PageData pageData){
        presenter.setParam(pageData.param);
        // The param is stored even when tabs don't exist yet, so a later request still carries it.
        if (cidTabLayout == null || cidTabLayout.getTabCount() <= 0) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(pageData.param);
        if (jsonObject == null) { return; }

        // Selecting a cid tab and then a did tab fires the listeners above, so a param such as
        // {"cid":"a","did":"b"} switches to page a and then hands did b to that page; an unknown
        // or empty value selects nothing.
        String cid = jsonObject.getString("cid");
        if (!TextUtils.isEmpty(cid)) {
            int count = cidTabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                XTabLayout.Tab tab = cidTabLayout.getTabAt(i);
                if (tab != null && TextUtils.equals(cid, (String) tab.getTag())) {
                    tab.select();
                }
            }
        }

        String did = jsonObject.getString("did");
        if (!TextUtils.isEmpty(did)){
            int count = tabLayout.getTabCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && TextUtils.equals(did, (String) tab.getTag())) {
                    tab.select();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initData, so a rebuilt view registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateFromActivity(boolean toTop) {
        super.updateFromActivity(toTop);

        if (toTop) {
            // Once pages exist the selected page scrolls up and refreshes; before that, this
            // fragment's own layout refreshes to load the tabs again.
            if (fragments != null) {
                fragments.get(cidTabLayout.getSelectedTabPosition()).updateFromActivity();
            } else if(refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /* ----------------------------- override --------------------------------------*/
    @Override
    public void setTabData(WorthBean bean) {
        // After tab data arrives, pull-to-refresh here is turned off and refreshing is left to the
        // child pages.
        refreshLayout.setEnableRefresh(false);

        viewPager.setTag(bean.getData());

        List<WorthBean.Ids> cid = bean.getCid();
        if (cid == null || cid.isEmpty()) {
            return;
        }
        final int size = cid.size();
        fragments = new ArrayList<>(size);
        /* did */
        setTabDid(bean.getDid());
        /* cid */
        int select = -1;
        List<String> cids = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // If several entries are flagged selected the last one wins: flags false, true, true
            // give select 2.
            if (cid.get(i).isSelected()) {
                select = i;
            }
            // cids runs parallel to the cid list and holds null for an entry without param, so
            // index i always matches tab i and fragment i.
            JSONObject jsonObject = cid.get(i).getParam();
            if (jsonObject != null) {
                cids.add(jsonObject.getString("cid"));
            } else {
                cids.add(null);
            }
            /* 装载子组件 */
            fragments.add(WorthChildFragment.create());
        }

        /* 装载Fragment */
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return cid.get(position).getTitle();
            }
        });
        viewPager.setOffscreenPageLimit(size);
        // setupWithViewPager creates the cid tabs from the adapter titles, so tags can only be set
        // afterwards, in the loop below.
        cidTabLayout.setupWithViewPager(viewPager);
        if (select > -1) {
            XTabLayout.Tab tab = cidTabLayout.getTabAt(select);
            if (tab != null) {
                tab.select();
            }
        }

        // loadChild is raised only after the initial select above, so that select does not reach
        // the pages. The loop then gives every page its cid and lets only the selected one request
        // data; updateData does nothing for a page not yet attached to this fragment.
        loadChild = true;
        for (int i = 0; i < size; i++) {
            XTabLayout.Tab tab = cidTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setTag(cids.get(i));
                fragments.get(i).updateData(cids.get(i), tab.isSelected());
            }
        }
    }


    private void setTabDid(List<WorthBean.Ids> did) {
        if (did == null || did.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);

        // ColorStateList and StateListDrawable take the first state set that matches, and the
        // empty set matches any state, so the selected entry must come first.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};

        int[] colors = new int[2];
        colors[0] = 0xFFE7333E;
        colors[1] = 0xFF646464;


        Context context = tabLayout.getContext();
        for (int i = 0, size = did.size(); i < size; i++) {
            WorthBean.Ids item = did.get(i);


            CustomTextView textView = new CustomTextView(context);
            textView.setTextColor(new ColorStateList(states, colors));
            textView.setGravity(Gravity.CENTER);
            textView.setCustomText(item.getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected},
                    AppConfig.getRoundRimShape(14, Color.parseColor("#e7333e")));

            drawable.addState(new int[]{},
                    AppConfig.getRoundShape(14, Color.parseColor("#f5f5f5")));
            textView.setBackground(drawable);
            textView.setPadding(0, AppConfig.dp2px(4), 0, AppConfig.dp2px(4));

            boolean select = item.isSelected();
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(textView);
            JSONObject jsonObject = item.getParam();
            if (jsonObject != null) {
                // A did item without param gets no tag, so selecting it passes null as the did.
                tab.setTag(jsonObject.getString("did"));
            }

            tabLayout.addTab(tab, select);

        }
    }
}

/*
 * Merchant search screen: a tab strip with one page of merchants per category, and a search box
 * that swaps the pages for a filtered list. initData binds GlobalPresenter to the refresh layout,
 * the hot label and the hot list, then auto-refreshes. The presenter answers through updateTab
 * with the categories and, after filterData, through updateSearchData. The search list lives in a
 * ViewStub that is inflated on the first text change, and updateSearchData ignores results until
 * then. setHide must be called before initData to hide the cancel button and change the search box
 * margins.
 */
package com.seldafen.haitao.tab.golbalmarket;

import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CleanEditText;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.MyTextWatcher;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.category.model.CategoryWebsiteEntity;
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GlobalMarketFragment extends BaseFragment<GlobalPresenter> implements
        GlobalContract.IView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewStub viewStub;
    private RecyclerView recyclerSearch;
    /**
     * When true, the cancel button is hidden and the search box gets 10dp margins on both sides;
     * it is read only in initData.
     */
    private boolean hide = false;
    View emptyView;
    private GlobalChildAdapter globalChildAdapter;
    CleanEditText searchEdit;
    CustomRefreshView refreshLayout2;
    TabScrollFragmentAdapter pagerAdapter;
    String keyword;
    /**
     * Tab titles, index-aligned with fragmentList.
     */
    List<String> titles;
    private List<Fragment> fragmentList;

    private void initEvent() {
        searchEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is lowercased and trimmed, for example "  Shop A " becomes "shop a".
                keyword = s.toString().toLowerCase().trim();
                // The first edit inflates the stub into the search RecyclerView; later edits reuse
                // it.
                if (recyclerSearch == null) {
                    recyclerSearch = (RecyclerView) viewStub.inflate();
                    recyclerSearch.setBackgroundColor(
                            getResources().getColor(R.color.picker_common_primary));
                }
                // An empty keyword restores the tab pages. After inflation, ViewStub.setVisibility
                // applies to the inflated view, so these calls toggle the search list.
                if (Utils.isNull(keyword)) {
                    viewStub.setVisibility(View.GONE);
                    refreshLayout2.setVisibility(View.VISIBLE);
                } else {
                    // Filtered results arrive later through updateSearchData.
                    presenter.filterData(keyword);
                    refreshLayout2.setVisibility(View.GONE);
                    viewStub.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_global_market;
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = findViewById(R.id.tab_layout);
        viewStub = findViewById(R.id.view_stub);
        searchEdit = findViewById(R.id.edit_text);
        findViewById(R.id.tv_cancel).setVisibility(hide ? View.GONE : View.VISIBLE);
        searchEdit.setHint("搜索商家");
        searchEdit.setBackground(AppConfig.getRoundShape(20f, 0xfff1f1f1));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppConfig.dp2px(33f));
        // Example: with hide false, cancel is visible and the margins are 26dp right and 0 left;
        // with hide true, cancel is gone and the margins are 10dp on each side.
        layoutParams.rightMargin = hide ? AppConfig.dp2px(10f) : AppConfig.dp2px(26f);
        layoutParams.leftMargin = hide ? AppConfig.dp2px(10f) : AppConfig.dp2px(0f);
        searchEdit.setLayoutParams(layoutParams);
        refreshLayout2 = findViewById(R.id.refresh_layout);
        viewPager = findViewById(R.id.viewpager);
        TextView hotTextView = findViewById(R.id.tv_hot);
        RecyclerView recyclerHot = findViewById(R.id.recycler_hot);
        // The presenter drives the refresh layout and hot list from here on; autoRefresh starts
        // its first load.
        presenter.bindRefresh(refreshLayout2, hotTextView).bindRecyclerView(recyclerHot);
        refreshLayout2.autoRefresh();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (titles != null) {
            titles = null;
        }
        if (keyword != null) {
            keyword = null;
        }
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }
    }

    public GlobalMarketFragment setHide(boolean hide) {
        this.hide = hide;
        return this;
    }

    @Override
    public void updateSearchData(List<CategoryWebsiteEntity.DataBean> data) {
        // Results that arrive before the first keystroke are dropped, since the search list does
        // not exist yet.
        if (recyclerSearch == null) {
            return;
        }
        // The adapter is made once and reused across searches.
        if (globalChildAdapter == null) {
            globalChildAdapter = new GlobalChildAdapter();
        }
        recyclerSearch.setAdapter(globalChildAdapter);
        if (Utils.isNull(data)) {
            // The empty view is inflated once and reused; its title shows the current keyword
            // through R.string.search_result, and its button is hidden.
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_search_result, null);
            }
            emptyView.findViewById(R.id.btn).setVisibility(View.GONE);
            ((TextView) emptyView.findViewById(R.id.tv_title)).setText(getString(R.string.search_result, keyword));
            globalChildAdapter.setEmptyView(emptyView);
            // Null data leaves the adapter empty so the empty view is shown.
            globalChildAdapter.setNewData(null);
        } else {
            globalChildAdapter.setNewData(data);
            // A tap follows the item's forward module, as GlobalChildFragment does.
            globalChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    ForwardModule forward =
                            ((CategoryWebsiteEntity.DataBean) adapter.getItem(position)).getForward();
                    if (forward != null) {
                        SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(),
                                forward.getForwardUrl(), forward.getShare());
                    }
                }
            });
        }
    }

    @Override
    public void updateTab(List<CategoryWebsiteEntity> categoryEntityList) {
        // The divider appears once tabs arrive.
        findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        titles = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (int i = 0; i < categoryEntityList.size(); i++) {
            List<CategoryWebsiteEntity.DataBean> dataBeans = categoryEntityList.get(i).getData();
            // Categories with no merchants get neither a title nor a page, which keeps titles and
            // fragmentList index-aligned; for example, three categories where the second is empty
            // give two tabs.
            if (dataBeans == null || dataBeans.isEmpty()) continue;
            titles.add(categoryEntityList.get(i).getTitle());
            fragmentList.add(GlobalChildFragment.newInstance(dataBeans));
        }
        pagerAdapter = new TabScrollFragmentAdapter(fragmentList, titles,
                getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Tabs are created from the pager adapter, one per page, in order.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a custom 16sp grey label. The first tab starts selected, so it is
                // styled red and bold up front, since the listener only reacts to later changes.
                CustomTextView textView = new CustomTextView(getContext());
                textView.setTextColor(getResources().getColor(R.color._777777));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.getPaint().setFakeBoldText(false);
                if (i == 0) {//如果是第一个tab
                    textView.setTextColor(getResources().getColor(R.color.red_6d));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.getPaint().setFakeBoldText(true);
                }
                textView.setGravity(Gravity.CENTER);
                textView.setCustomText(titles.get(i));
                tab.setCustomView(textView);
            }
        }
        // On each change, the selected label turns red and bold and the unselected one grey and
        // plain; reselecting a tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView view = (TextView) tab.getCustomView();
                    view.setTextColor(getResources().getColor(R.color.red_6d));
                    view.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView view = (TextView) tab.getCustomView();
                    view.setTextColor(getResources().getColor(R.color._777777));
                    view.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}

/*
 * Builds the filter bar above the goods search results: a tab row, plus a hidden pager of filter
 * panels over the results list that the presenter fills. After the first search response, the
 * presenter passes header entries to setHeader. Each recognised key becomes one tab and one panel
 * page at the same index. Tapping a tab opens or closes its panel. A panel's commit comes back
 * through the shared CommitListener, which stores the choice in the presenter, hides the panel and
 * reloads from page one.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.SlideRightViewPager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.tab.category.list.adapter.MyPagerAdapter;
import com.seldafen.haitao.tab.category.model.BrandBean;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PlatformBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment<FilterPresenter> implements
        FilterContract.IView, TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private SlideRightViewPager viewPager;
    /**
     * False while setHeader rebuilds the tabs, so tab-selection events raised by adding tabs
     * cannot open the pager before its adapter matches the new tabs.
     */
    private boolean isInit;
    /**
     * Title view of the last inflated empty view, kept so setEmptyTitle can retitle it without
     * inflating another; null until getEmptyView runs.
     */
    private TextView tvTitleEmpty;
    /**
     * Search text read from the host activity in request; it keeps its previous value, null at
     * first, when the activity is of another type.
     */
    private String keyWord;


    /**
     * Builds one tab's custom view; TabLayout attaches it itself, so inflate uses tabLayout only
     * to get layout params.
     */
    private View getTabView(String title) {
        Context context = tabLayout.getContext();
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.discovert_tab_txt, tabLayout, false);
        TextView tv = frameLayout.findViewById(R.id.tv_sale);
        tv.setText(title);
        tv.setTag(false);
        tv.setTag(R.id.tabType, title);
        // The selected spec must come first, because a ColorStateList returns the first spec that
        // matches and the empty spec matches every state; selected labels take the first colour,
        // all others the second.
        int[][] state = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{-14171172, -13421773};
        ColorStateList colorStateList = new ColorStateList(state, colors);
        tv.setTextColor(colorStateList);
        // Same ordering rule for the arrow: up while selected, down otherwise, so calling
        // setSelected on the label flips colour and arrow together.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return frameLayout;
    }


    /**
     * The Bundle stays empty; the keyword comes from the host activity in request, not from
     * arguments.
     */
    public static FilterFragment newInstance() {
        Bundle args = new Bundle();
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void initData() {
        super.initData();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (SlideRightViewPager) findViewById(R.id.viewPager);
        initRefreshView((CustomRefreshView) findViewById(R.id.refreshLayout), false, true);
        presenter.bindRecycler((RecyclerView) findViewById(R.id.recyclerView));
        tabLayout.addOnTabSelectedListener(this);
        request();
    }

    @Override
    public View getEmptyView(String str) {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_search_result, viewPager, false);
        tvTitleEmpty = emptyView.findViewById(R.id.tv_title);
        tvTitleEmpty.setText(getString(R.string.search_result, str));
        ((Button) emptyView.findViewById(R.id.btn)).setVisibility(View.GONE);
        return emptyView;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (viewPager.isShown()) {
            viewPager.setVisibility(View.GONE);
            View tabView = tab.getCustomView();
            if (tabView != null) {
                tabView.findViewById(R.id.tv_sale).setSelected(false);
            }
        } else {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                tabView.findViewById(R.id.tv_sale).setSelected(true);
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (!isInit) {
            return;
        }
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * The presenter clears every filter and asks for the header again, so this rebuilds the whole
     * bar for the current search text; nothing happens once the activity is gone.
     */
    public void request() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof Second99977Activity) {
            keyWord = ((Second99977Activity) activity).getSearchTxt();
        }
        if (presenter != null) {
            presenter.request(keyWord);
        }
    }

    @Override
    public void setEmptyTitle(String value) {
        if (tvTitleEmpty != null) {
            tvTitleEmpty.setText(getString(R.string.search_result, value));
        }
    }

    @Override
    public void setHeader(List<HeaderBean> head) {
        // Cleared first, so when addTab selects the first tab automatically, onTabSelected returns
        // before the pages are rebuilt.
        isInit = false;
        if (head == null || head.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        List<View> viewList = new ArrayList<>();
        String type;
        // j is the index shared by the next tab and page, and it advances only for recognised
        // keys; keys orderBy, price, brandIds give j values 0 and 1, two tabs and two pages, and
        // price is skipped.
        int j = -1;
        int size = head.size();
        CommitListener commitListener = getCommitListener();
        for (int i = 0; i < size; i++) {
            type = head.get(i).getKey();
            boolean isTxt = false;
            // The key must not be null, since switching on a null String throws
            // NullPointerException; each case parses the entry's JSON value into its own bean
            // type.
            switch (type) {
                case "orderBy":
                    isTxt = true;
                    ++j;
                    List<PopularityBean> popularityList = Utils.parseJsonArray(head.get(i).getValue(),
                            PopularityBean.class);
                    viewList.add(new PopularView(j, getContext(), popularityList, commitListener));
                    break;
                case "categoryIds":
                    isTxt = true;
                    ++j;
                    List<Classification.SortBean> classificationList = Utils.parseJsonArray(head.get(i).getValue(),
                            Classification.SortBean.class);
                    viewList.add(new FilterClassifyView(getContext(), j, classificationList, commitListener));
                    break;
                case "brandIds":
                    isTxt = true;
                    ++j;
                    List<BrandBean> brandList = Utils.parseJsonArray(head.get(i).getValue(),
                            BrandBean.class);
                    // Brands are flattened: each ValueBean becomes one ItemBean carrying its group
                    // key both as the last argument and as the tag, so a group with three values
                    // gives three rows.
                    List<ItemBean> itemBeanList = new ArrayList<>();
                    for (BrandBean bean : brandList) {
                        List<BrandBean.ValueBean> valueList = bean.getValue();
                        for (BrandBean.ValueBean valueBean : valueList) {
                            ItemBean itemBean = new ItemBean(valueBean.getId(), valueBean.getName(), valueBean.getNameDescr(), bean.getKey());
                            itemBean.setTag(bean.getKey());
                            itemBeanList.add(itemBean);
                        }
                    }
                    viewList.add(new FilterListView(getContext(), j, "brandIds", itemBeanList, commitListener));
                    break;
                case "platformIds":
                    isTxt = true;
                    ++j;
                    List<PlatformBean> platformList = Utils.parseJsonArray(head.get(i).getValue(),
                            PlatformBean.class);
                    List<ItemBean> platformItemList = new ArrayList<>();
                    // Entries without a platform object are dropped, and the platform name serves
                    // both as the item name and as the last argument.
                    for (PlatformBean bean : platformList) {
                        PlatformBean.PlatformBean1 platform = bean.getPlatform();
                        if (platform == null) {
                            continue;
                        }
                        String descr = platform.getPlatformName();
                        ItemBean itemBean = new ItemBean(platform.getId(), descr, bean.getKeyword(), platform.getPlatformName());
                        platformItemList.add(itemBean);
                    }
                    viewList.add(new FilterListView(getContext(), j, "platformIds", platformItemList, commitListener));
                    break;
                case "filter":
                    isTxt = true;
                    ++j;
                    List<FilterBean> filterList = Utils.parseJsonArray(head.get(i).getValue(), FilterBean.class);
                    viewList.add(new FilterFilterView(getContext(), j, filterList, commitListener));
                    break;
            }
            // The tab takes the entry's descr as its label and is added only when a page was
            // added, which keeps tabs and pages in step.
            if (isTxt) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(head.get(i).getDescr())));
            }
            // Runs on every pass, so the first tab's label ends in its unselected colour and down
            // arrow even though TabLayout selects that tab.
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    tabView.findViewById(R.id.tv_sale).setSelected(false);
                }
            }
        }
        // The adapter is set only once every page exists; isInit then lets later tab selections
        // open the pager.
        viewPager.setAdapter(new MyPagerAdapter(viewList));
        isInit = true;
    }

    /**
     * values[0] is the tab position as a decimal string, and parseInt throws if it is not.
     * values[1] is the value, where null clears the filter. For orderBy, [2] is the label
     * written onto the tab. For filter, [1..3] go to setFilter as gender, rmbPrice and discount
     * type.
     */
    private CommitListener getCommitListener() {
        // One listener is shared by all panels built in the same setHeader pass, and the type
        // string picks which presenter setter receives the value.
        return new CommitListener() {
            public void onCommit(String type, List<String> values) {
                TabLayout.Tab tab = tabLayout.getTabAt(Integer.parseInt(values.get(0)));
                TextView textView = null;
                // The committed tab's label is deselected so it shows the closed look again.
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        textView = tabView.findViewById(R.id.tv_sale);
                        textView.setSelected(false);
                    }
                }
                String value = values.get(1);
                switch (type) {
                    case "brandIds":
                        presenter.setBrandIds(value);
                        break;
                    case "orderBy":
                        presenter.setOrderBy(value);
                        if (textView != null) {
                            textView.setText(values.get(2));
                        }
                        break;
                    case "categoryIds":
                        presenter.setClassificationIds(value);
                        break;
                    case "platformIds":
                        presenter.setPlatformIds(value);
                        break;
                    case "filter":
                        presenter.setFilter(value, values.get(2), values.get(3));
                        break;
                    default:
                        // Unknown types return here, so the panel stays open and no request is
                        // sent.
                        return;
                }
                // The panel closes and page one reloads only after the filter is stored; the
                // presenter hides the progress dialog on both success and failure.
                viewPager.setVisibility(View.GONE);
                DialogTools.instance().showProgressDialog();
                presenter.requestData(true);
            }
        };
    }
}

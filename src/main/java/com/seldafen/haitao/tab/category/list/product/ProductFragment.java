/*
 * Shows a product list with pull-to-refresh and load-more, under a header of filter tabs built
 * from header entries sent by the presenter. Each filter (category, brand, platform, sort order,
 * gender, discount, price) is kept in a string field. Every filter change stores its value, shows
 * a progress dialog and asks the presenter for page one with all current values, so filters
 * combine. setHeader turns header keys into tabs, each paired by index with a page in a view pager
 * that opens and closes as tabs are selected and reselected. The sale toggle talks to other
 * subscribers over EventBus: a click posts a String, and a posted Boolean sets the toggle here.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99994Activity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.category.list.DiscoveryHelper;
import com.seldafen.haitao.tab.category.list.OnItemClickListener;
import com.seldafen.haitao.tab.category.list.adapter.MyPagerAdapter;
import com.seldafen.haitao.tab.category.listener.OnCommitListener;
import com.seldafen.haitao.tab.category.model.BrandBean;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PlatformBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductFragment extends BaseFragment<ProductPresenter> implements ProductContract.IView, TabLayout.OnTabSelectedListener {
    /**
     * Its refresh and load-more callbacks drive requestData, and updateRefresh closes whichever
     * one is running.
     */
    public CustomRefreshView refreshLayout;
    /**
     * Comma-joined category ids, either from the arguments or from the category tab; when this is
     * non-empty, setHeader adds no category tab.
     */
    public String classificationIds;
    private TabLayout tabLayout, tabChild;
    /**
     * Holds one page per header tab, in the same order, because setHeader adds a page and its tab
     * in the same loop pass.
     */
    private CustomViewPager viewPager;
    /**
     * setHeader sets its width to one equal share of the screen width.
     */
    private FrameLayout flSale;
    /**
     * Created and registered in initData and unregistered in onDestroyView.
     */
    private DiscoveryHelper helper;
    private View viewHead;
    /**
     * Null or empty means the filter is unset; requestData passes all of them to the presenter on
     * every request. web and param are only set from the arguments.
     */
    private String brandIds,
            platformIds,
            discountTypes,
            orderBy,
            genders,
            rmbPrices,
            web,
            param;
    private TextView tvSale;
    /**
     * isInit stays false until setHeader finishes, so tab selections fired while tabs are being
     * added are ignored. autoClick is set by onHandleMsg right before performClick, so onClick
     * skips its toggle and post.
     */
    private boolean isInit, autoClick;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void initData() {
        tabLayout = findViewById(R.id.tab_layout);
        tabChild = findViewById(R.id.tab_child);
        viewPager = findViewById(R.id.view_pager);
        flSale = findViewById(R.id.fl_sale);
        viewHead = findViewById(R.id.ll_head);
        // Must run before the first request, because requestData reads these fields and
        // autoRefresh below starts that request.
        setArgs(getArguments());
        refreshLayout = findViewById(R.id.refreshLayout);
        // The presenter fills this list; this fragment only triggers requests and closes the
        // refresh states.
        presenter.bindRecyclerView(findViewById(R.id.recyclerView));
        tabLayout.addOnTabSelectedListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current filters and asks for the next page.
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(false);
                requestData(true);
            }
        });
        // Starts the first load through onRefresh, after the arguments have been read.
        refreshLayout.autoRefresh();
        tvSale = findViewById(R.id.tv_sale);
        setOnClickListeners(tvSale);
        helper = new DiscoveryHelper();
        helper.register();
        // EventBus throws if the same subscriber registers twice, so the check keeps a second pass
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null bundle leaves every filter unset; a missing key sets its field to null.
     */
    private void setArgs(@Nullable Bundle arguments) {
        if (arguments == null) {
            return;
        }
        classificationIds = arguments.getString("classificationIds");
        brandIds = arguments.getString("brandIds");
        platformIds = arguments.getString("platformIds");
        web = arguments.getString("web");
        param = arguments.getString("param");
    }

    /**
     * This and the three setters below each replace one filter, keep the others, and reload page
     * one behind a progress dialog.
     */
    private void filterClassificationIds(String ids) {
        classificationIds = ids;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    private void filterBrand(String ids) {
        brandIds = ids;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    private void filterPlatformIds(String ids) {
        platformIds = ids;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    private void filterOrderBy(String value) {
        orderBy = value;
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * The sale label is styled by comparing discount_type with AppGlobal.tagSale. For example,
     * filterFilter("", "", "") from an empty filter commit turns the label back to normal color
     * with a down arrow.
     */
    private void filterFilter(String gender, String discount_type, String rmb_price) {
        genders = gender;
        discountTypes = discount_type;
        rmbPrices = rmb_price;
        if (TextUtils.equals(AppGlobal.tagSale, discount_type)) {
            tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), R.color.light_blue));
            tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            tvSale.setTextColor(ContextCompat.getColor(tvSale.getContext(), R.color.title_text_color));
            tvSale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        DialogTools.instance().showProgressDialog();
        requestData(true);
    }

    /**
     * A refresh clears the no-more-data flag, so load-more works again after a previous list
     * reached its end.
     */
    private void requestData(boolean refresh) {
        if (refresh) {
            refreshLayout.setNoMoreData(false);
        }
        if (presenter != null) {
            presenter.requestData(refresh, genders, classificationIds, brandIds, platformIds, discountTypes, orderBy, rmbPrices, web, param);
        }
    }

    @Override
    public View getEmpty() {
        // Inflated against refreshLayout without attaching it, so the view gets layout params for
        // that parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.empty_result, refreshLayout, false);
    }

    /**
     * Clicking the sale label switches discountTypes between AppGlobal.tagSale and null. It posts
     * the new value through Utils.nullToEmpty, then reloads.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_sale) {
            // When the click came from onHandleMsg's performClick, this clears the flag and stops,
            // because onHandleMsg sets the value itself.
            if (autoClick) {
                autoClick = false;
                return;
            }
            if (TextUtils.equals(AppGlobal.tagSale, discountTypes)) {
                discountTypes = null;
            } else {
                discountTypes = AppGlobal.tagSale;
            }
            /*发通知*/
            EventBus.getDefault().post(Utils.nullToEmpty(discountTypes));
            // The String event is not delivered to onHandleMsg, which takes a Boolean, so this
            // post does not loop back here.
            filterFilter(genders, discountTypes, rmbPrices);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in initData.
        helper.unRegister();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives Boolean events from the default bus: true selects the sale discount and false
     * clears it. autoClick makes the triggered onClick return early, so nothing is posted again.
     */
    @Subscribe
    public void onHandleMsg(Boolean changed) {
        autoClick = true;
        tvSale.performClick();
        if (changed) {
            discountTypes = AppGlobal.tagSale;
        } else {
            discountTypes = null;
        }
        filterFilter(genders, discountTypes, rmbPrices);
    }

    /**
     * The tv_sale tag holds whether this tab's page is open. Reselecting flips it. For example, a
     * tag of true gives normal color, a down arrow, tag false, a hidden pager and a hidden
     * keyboard. The cast expects a Boolean tag, which onTabSelected and onTabUnselected set.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_sale);
            boolean click = (boolean) tvTitle.getTag();
            int color = R.color.light_blue;
            int resId = R.drawable.ic_arrow_up;
            if (click) {
                color = R.color.title_text_color;
                resId = R.drawable.ic_arrow_down;
            }
            tvTitle.setTag(!click);
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), color));
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            // Moves the pager to this tab's page before showing it, because page index equals tab
            // index.
            viewPager.setCurrentItem(tab.getPosition());
            if (click) {
                viewPager.setVisibility(View.GONE);
                Utils.hideSoftInput(viewPager);
            } else {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Adding the first tab to an empty TabLayout selects it. Without this guard, that would
        // highlight the tab and show the pager while setHeader is still building.
        if (isInit) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView tvTitle = customView.findViewById(R.id.tv_sale);
                tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.light_blue));
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                tvTitle.setTag(true);
            }
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the look and the tag to closed, so a later reselect on a newly selected tab starts
     * from the open state set in onTabSelected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_sale);
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.title_text_color));
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            tvTitle.setTag(false);
        }
    }

    @Override
    public void setChina(List<MCategoryEntity> data) {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof Second99994Activity)) {
            return;
        }
        Second99994Activity act = (Second99994Activity) activity;
        act.setChina(data);
    }

    @Override
    public void updateRefresh(boolean isRefresh, int status) {
        if (isRefresh) {
            //刷新
            if (status == 0) {
                //成功
                refreshLayout.finishRefresh(true);
            } else if (status == 2) {
                //空
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishRefresh(false);
            }
        } else {
            //加载
            if (status == -1) {
                //无更多数据
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (status == 0) {
                //成功
                refreshLayout.finishLoadMore(true);
            } else {
                //失败
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void setShare(ShareModel model) {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof Second99994Activity)) {
            return;
        }
        Second99994Activity act = (Second99994Activity) activity;
        act.setShare(model);
    }

    @Override
    public void setHeader(final List<HeaderBean> headerBean) {
        viewHead.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        // Counts pages added so far; it starts at -1 so the first page and its tab get position 0,
        // and each listener captures its own position.
        int index = -1;
        final List<View> viewList = new ArrayList<>();
        boolean isTabs = false;
        for (int i = 0; i < headerBean.size(); i++) {
            String key = headerBean.get(i).getKey();
            int type = -1;
            switch (key) {
                case "orderBy":
                    type = 0;
                    break;
                case "filter":
                    type = 1;
                    break;
                case "categoryIds":
                    type = 2;
                    break;
                case "brandIds":
                    type = 3;
                    break;
                case "platformIds":
                    type = 4;
                    break;
                case "discountTypes":
                    type = 5;
                    break;
                case "genders":
                    type = 6;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0:
                    final List<PopularityBean> orderBy = Utils.parseJsonArray(headerBean.get(i).getValue(), PopularityBean.class);
                    index += 1;
                    final int position = index;
                    // Choosing a sort option stores it as orderBy and reloads.
                    viewList.add(helper.getTabPopularity(viewPager, tabLayout, position, orderBy, new OnItemClickListener() {
                        @Override
                        public void onData(String data) {
                            filterOrderBy(data);
                        }
                    }));
                    isTabs = true;
                    break;
                case 1:
                    // On commit the page is closed first. An empty map clears gender, discount and
                    // price to "", and otherwise each list is comma-joined.
                    index += 1;
                    List<FilterBean> filter = Utils.parseJsonArray(headerBean.get(i).getValue(), FilterBean.class);
                    final int finalIndex = index;
                    viewList.add(helper.getTabFilter(viewPager, filter, new OnCommitListener() {
                        @Override
                        public void onCommit(Map<String, List<String>> map) {
                            helper.hideViewPager(viewPager, tabLayout, finalIndex, null);
                            if (map.size() == 0) {
                                filterFilter("", "", "");
                            } else {
                                filterFilter(Utils.join(",", map.get("gender")), Utils.join(",", map.get("discountType")), Utils.join(",", map.get("rmbPrice")));
                            }
                        }
                    }));
                    isTabs = true;
                    break;
                case 2:
                    List<Classification.SortBean> classificationIds = Utils.parseJsonArray(headerBean.get(i).getValue(), Classification.SortBean.class);
                    // Skipped when a category came in through the arguments or there are no
                    // options; then no page or tab is added and index stays unchanged.
                    if (TextUtils.isEmpty(this.classificationIds) && !classificationIds.isEmpty()) {
                        index += 1;
                        final int category = index;
                        viewList.add(DiscoveryHelper.getTabCategory(viewPager, classificationIds, new OnCommitListener() {
                            @Override
                            public void onCommit(Map<String, List<String>> map) {
                                helper.hideViewPager(viewPager, tabLayout, category, null);
                                if (map.size() == 0) {
                                    ProductFragment.this.classificationIds = "";
                                } else {
                                    // For example, a map of {"id": ["3", "7"]} gives "3,7".
                                    ProductFragment.this.classificationIds = TextUtils.join(",", map.get("id"));
                                }
                                filterClassificationIds(ProductFragment.this.classificationIds);
                            }
                        }));
                        isTabs = true;
                    }
                    break;
                case 3:
                    List<BrandBean> brandIds = Utils.parseJsonArray(headerBean.get(i).getValue(), BrandBean.class);
                    // A brand tab needs no brand preset plus a real choice: two or more groups, or
                    // one group with two or more values. For example, one group holding one brand
                    // sets isBrand false and adds no tab.
                    if (TextUtils.isEmpty(this.brandIds) && !brandIds.isEmpty()) {
                        boolean isBrand = false;
                        if (brandIds.size() < 2) {
                            List<BrandBean.ValueBean> value = brandIds.get(0).getValue();
                            if (value != null && value.size() >= 2) {
                                isBrand = true;
                            }
                        } else {
                            isBrand = true;
                        }
                        if (isBrand) {
                            List<ItemBean> brandItems = new ArrayList<>();
                            for (BrandBean brandBean : brandIds) {
                                for (BrandBean.ValueBean dataBean : brandBean.getValue()) {
                                    // Flattens every group into one list, tagging each item with
                                    // its group key.
                                    ItemBean itemBean = new ItemBean(dataBean.getId(), dataBean.getName(), dataBean.getNameDescr(), brandBean.getKey());
                                    itemBean.setTag(brandBean.getKey());
                                    brandItems.add(itemBean);
                                }
                            }
                            index += 1;
                            int brand = index;
                            viewList.add(helper.getRecyclerIndex(viewPager, tabLayout, "brandIds", brand, brandItems, new OnItemClickListener() {
                                @Override
                                public void onData(String data) {
                                    ProductFragment.this.brandIds = data;
                                    filterBrand(data);
                                }
                            }));
                            isTabs = true;
                        }
                    }
                    break;
                case 4:
                    List<PlatformBean> platfromJson = Utils.parseJsonArray(headerBean.get(i).getValue(), PlatformBean.class);
                    // Needs no platform preset and at least two entries. Entries without a
                    // platform are skipped below, so the list can end up shorter than two.
                    if (TextUtils.isEmpty(this.platformIds) && platfromJson.size() >= 2) {
                        List<ItemBean> platformItems = new ArrayList<>();
                        for (PlatformBean dataBean : platfromJson) {
                            PlatformBean.PlatformBean1 platform = dataBean.getPlatform();
                            if (platform != null) {

                                platformItems.add(new ItemBean(platform.getId(), platform.getPlatformName(), dataBean.getKeyword(), platform.getPlatformName()));

                            }
                        }
                        index += 1;
                        final int platform = index;
                        viewList.add(helper.getRecyclerIndex(viewPager, tabLayout, "platformIds", platform, platformItems, new OnItemClickListener() {
                            @Override
                            public void onData(String data) {
                                ProductFragment.this.platformIds = data;
                                filterPlatformIds(data);

                            }
                        }));
                        isTabs = true;
                    }
                    break;
                case 5:
                    // Adds no tab. The first entry's "value" goes into the static
                    // AppGlobal.tagSale, which onClick, filterFilter and onHandleMsg compare
                    // against.
                    List<JSONObject> data = Utils.parseJsonArray(headerBean.get(i).getValue(), JSONObject.class);
                    if (!data.isEmpty()) {
                        JSONObject jsonObject = data.get(0);
                        tvSale.setText(headerBean.get(i).getDescr());
                        AppGlobal.tagSale = jsonObject.getString("value");
                    }
                    break;
                case 6:
                    // Gender options go to the separate tabChild row and add no main tab.
                    final List<JSONObject> guanpin = Utils.parseJsonArray(headerBean.get(i).getValue(), JSONObject.class);
                    if (!guanpin.isEmpty()) {
                        initTabChild(guanpin);
                    }
                    break;
                default:
                    break;
            }
            // A tab is added only in a pass that added a page, which keeps tab i and page i
            // aligned.
            if (isTabs) {
                TabLayout.Tab tab = tabLayout.newTab();
                View tabTxt = helper.getTabTxt(tabLayout, headerBean.get(i).getDescr());
                tab.setCustomView(tabTxt);
                tabLayout.addTab(tab);
                isTabs = false;
            }
        }
        int tabCount = tabLayout.getTabCount();
        ViewGroup.LayoutParams layoutParams = flSale.getLayoutParams();
        // The screen width is split into tabCount + 1 shares: one for the sale frame and the rest
        // for the tabs. For example, if getWidth returns 1080 with 3 tabs, each share is 270 and
        // the tabs get 810.
        layoutParams.width = AppConfig.getWidth() / (tabCount + 1);
        flSale.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = tabLayout.getLayoutParams();
        layoutParams1.width = layoutParams.width * tabCount;
        tabLayout.setLayoutParams(layoutParams1);

        // The adapter gets every page at once after the loop; only then is isInit set, which turns
        // on onTabSelected.
        viewPager.setAdapter(new MyPagerAdapter(viewList));
        isInit = true;
    }

    /**
     * Builds one chip per gender option whose "value" is non-empty; the chip's tag holds that
     * value and its text shows "descr".
     */
    private void initTabChild(List<JSONObject> genderOptions) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_05);
        tabChild.setVisibility(View.VISIBLE);
        tabChild.removeAllTabs();
        for (JSONObject jsonObject : genderOptions) {
            if (TextUtils.isEmpty(jsonObject.getString("value"))) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setPadding(AppConfig.dp2px(8), AppConfig.dp2px(2), AppConfig.dp2px(8), AppConfig.dp2px(2));
            textView.setGravity(Gravity.CENTER);
            textView.setText(jsonObject.getString("descr"));
            textView.setTextSize(Dimension.SP, 13);
            int normal = 0xFFFC4E4E;
            int select = 0xFF666666;
            textView.setTextColor(AppConfig.colorSelect(normal, select));
            textView.setBackgroundResource(R.drawable.tab_disc_bg);
            tabChild.addTab(tabChild.newTab()
                    .setCustomView(textView)
                    .setTag(jsonObject.getString("value")));
            // The first tab added to an empty TabLayout gets selected, which can mark its view
            // selected; clearing it here makes every chip start unselected.
            textView.setSelected(false);
        }
        // Added after the tabs, so the automatic first selection during adding does not start a
        // request.
        tabChild.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P044_06);
                // Selecting a chip applies its value as the gender filter and keeps discount and
                // price.
                filterFilter((String) tab.getTag(), discountTypes, rmbPrices);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting toggles on whether any gender is set, not on which one. For example,
                // with genders empty, reselecting a chip tagged "m" sets "m" and marks it
                // selected; reselecting again clears it to "".
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (TextUtils.isEmpty(genders)) {
                        genders = (String) tab.getTag();
                        customView.setSelected(true);
                    } else {
                        genders = "";
                        customView.setSelected(false);
                    }
                    filterFilter(genders, discountTypes, rmbPrices);
                }
            }
        });
    }
}

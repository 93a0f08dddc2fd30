/*
 * Shows a filterable, paged product list and lets the user tap an item's cart icon to fly its
 * image into the cart icon. initData builds the shared query map from intent extras, wires the
 * views and starts the first refresh. The presenter answers through updateData, which builds the
 * filter tabs in initHead and fills the adapter. Filter panels report choices through the
 * CommitListener, which edits the map and requests a fresh first page. The map is cleared and
 * nulled in onDestroy, after which every request and filter call does nothing.
 */
package com.seldafen.haitao.tab.shopcart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.ProductListContract;
import com.seldafen.haitao.act.product.ProductListPresenter;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.BadgeView;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.SlideRightViewPager;
import com.seldafen.haitao.customview.recyclerview.DividerItemDecoration;
import com.seldafen.haitao.huodong.search.filter.CommitListener;
import com.seldafen.haitao.huodong.search.filter.FilterClassifyView;
import com.seldafen.haitao.huodong.search.filter.FilterFilterView;
import com.seldafen.haitao.huodong.search.filter.FilterListView;
import com.seldafen.haitao.huodong.search.filter.PopularView;
import com.seldafen.haitao.tab.category.list.adapter.MyPagerAdapter;
import com.seldafen.haitao.tab.category.model.BrandBean;
import com.seldafen.haitao.tab.category.model.Classification;
import com.seldafen.haitao.tab.category.model.FilterBean;
import com.seldafen.haitao.tab.category.model.ItemBean;
import com.seldafen.haitao.tab.category.model.PlatformBean;
import com.seldafen.haitao.tab.category.model.PopularityBean;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.shopcart.adapter.AddBillAdapter;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddBillActivity extends BaseActivity<ProductListPresenter> implements ProductListContract.IView {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bill;
    }
    private RelativeLayout rlRoot;
    private ImageButton ivLeft;
    private TabLayout tabLayout;
    private SlideRightViewPager viewPager;
    private ImageView ivRight;
    private PathMeasure mPathMeasure;
    private BadgeView cartCountBadge;
    RecyclerView recyclerView;
    /**
     * Number of fly-to-cart animations that finished in this activity instance. It starts at 0, so
     * the badge starts hidden, and it is never loaded from or saved anywhere.
     */
    int cartCount = 0;
    /**
     * Stays false while initHead rebuilds the tabs. Adding the first tab makes TabLayout select
     * it, and this flag keeps that automatic selection from opening the filter panel. It is set to
     * true only once the pager adapter is in place.
     */
    private boolean isInit;
    AddBillAdapter adapter ;
    @Override
    protected void initData() {
        super.initData();
        initBaseView();
        // 获取传递过来的信息
        Intent intent = getIntent();
        String web = intent.getStringExtra("web");
        String param = intent.getStringExtra("param");
        // Paging uses a fixed pageSize of 10. The id and params keys are added only when their
        // extras are non-empty, so a missing extra leaves its key out of the request.
        map = new ArrayMap<>();
        map.put("pageSize",10);
        if (!TextUtils.isEmpty(web)){
            map.put("id",web);
        }
        if (!TextUtils.isEmpty(param)){
            map.put("params",param);
        }

        rlRoot = (RelativeLayout) findViewById(R.id.ll_root);
        ivLeft = (ImageButton) findViewById(R.id.ib_left);
        ivRight = findViewById(R.id.iv_right);

        refreshLayout = findViewById(R.id.refreshLayout);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.slideRightViewPager);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter must exist before initEvent, which registers the click listeners on it.
        adapter = new AddBillAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.HORIZONTAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        // The first page load goes through the onRefresh callback that initEvent registers, which
        // calls requestData(true).
        refreshLayout.autoRefresh();
        setOnClickListeners(ivLeft, ivRight);
        initEvent();

        // The badge must be created before showBadgeView is called, because that method uses it
        // directly. With cartCount at 0 the call only hides it.
        cartCountBadge = new BadgeView(this, ivRight, 2);
        showBadgeView(cartCount);
    }

    /**
     * Purely visual: no cart request is made here. A temporary 100x100 circle image is added to
     * rlRoot and moved along a quadratic curve from the centre of the tapped icon to the cart
     * icon. When the animation ends, the badge count goes up and the image is removed.
     */
    private void addCart(final ImageView viewClick, String imageUrl) {
        //用于实时返回当前点在路径线上的位置坐标
        final float[] position = new float[2];
        final CircleImageView avatar = new CircleImageView(this);
        // Uses the default image when Utils.isNull reports the url as empty, so the flying view is
        // never blank.
        if (Utils.isNull(imageUrl)) {
            Glide.with(this).load(R.mipmap.ic_default).into(avatar);
        }else {
            Glide.with(this).load(imageUrl).into(avatar);
        }

        RelativeLayout.LayoutParams avatarLay = new RelativeLayout.LayoutParams(100, 100);
        rlRoot.addView(avatar, avatarLay);
        //父布局的位置坐标
        int[] parentLocation = new int[2];
        rlRoot.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        viewClick.getLocationInWindow(startLoc);

        int endLoc [] = new int[2];
        ivRight.getLocationInWindow(endLoc);

        //属性动画开始的坐标x,y
        float startX = startLoc[0] - parentLocation[0] + viewClick.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + viewClick.getHeight() / 2;

        //动画结束时坐标x,y
        float toX = endLoc[0] - parentLocation[0] + ivRight.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];

        //构建路径
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across in x but at the start height, so the path leaves
        // the tap point level and then bends toward the cart. Example: start (330, 730) and end
        // (620, 40) give a control point of (475, 730).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);

        //属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                //获取路径上点的坐标
                mPathMeasure.getPosTan(value, position, null);
                avatar.setTranslationX(position[0]);
                avatar.setTranslationY(position[1]);
            }
        });

        //属性动画结束后的监听
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Pre-increment, so the badge shows the new total. Removing the avatar keeps
                // repeated taps from piling up views in rlRoot.
                showBadgeView(++cartCount);
                rlRoot.removeView(avatar);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }
    /**
     * Connects refresh and load-more to requestData, cart-icon clicks to addCart, item clicks to
     * SecondForwardHelper, and tab selection to opening and closing the filter panels.
     */
    private void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false appends the next page in updateData, while true replaces the list.
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_shop_cart:
                        // AddBillActivity.this is needed because the callback parameter named
                        // adapter hides the field.
                        MHomeItemEntity item = AddBillActivity.this.adapter.getItem(position);
                        addCart((ImageView) view,item.getImageUrl());
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = AddBillActivity.this.adapter.getItem(position);
                if (item!=null){
                    SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(),
                                                item.getShare());
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores the automatic selection that happens while initHead is still adding
                // tabs.
                if (isInit) {
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    viewPager.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected toggles its panel. If the panel is
                // open, it is hidden, the soft keyboard is dismissed and the arrow turns down.
                // Otherwise the panel opens on that tab's page and the arrow turns up.
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (viewPager.isShown()) {
                        viewPager.setVisibility(View.GONE);
                        Utils.hideSoftInput(viewPager);
                        customView.findViewById(R.id.tv_sale).setSelected(false);
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                        customView.findViewById(R.id.tv_sale).setSelected(true);
                        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    }
                }
            }
        });
    }
    /**
     * 初始化TabLayout
     */
    private void initHead(List<FilterHeader> listHead) {
        // Each recognised header key adds exactly one tab and one panel under the same position,
        // so a tab index always matches its page index. Unknown keys add neither and do not
        // advance position. Example: keys orderBy, other, brandIds produce two tabs, with the
        // orderBy panel at 0 and the brands panel at 1. The position handed to a panel comes back
        // as selectValue.get(0) in the CommitListener.
        isInit = false;
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        int position = -1;
        //用来装ViewPager的view集合
        List<View> views = new ArrayList<>();
        CommitListener commitlistener = getCommitListener();
        for (int i = 0; i < listHead.size(); i++) {
            boolean needAddTab = false;
            switch (listHead.get(i).getKey()) {
                case "orderBy":
                    needAddTab = true;
                    List<PopularityBean> orderData = Utils.parseJsonArray(listHead.get(i).getValue(), PopularityBean.class);
                    position++;
                    views.add(new PopularView(position, this, orderData, commitlistener));
                    break;
                case "filter":
                    needAddTab = true;
                    List<FilterBean> filterData = Utils.parseJsonArray(listHead.get(i).getValue(), FilterBean.class);
                    position++;
                    views.add(new FilterFilterView(this, position, filterData, commitlistener));
                    break;
                case "categoryIds":
                    //分类
                    needAddTab = true;
                    List<Classification.SortBean> sortBeans = Utils.parseJsonArray(listHead.get(i).getValue(), Classification.SortBean.class);
                    position++;
                    views.add(new FilterClassifyView(this, position, sortBeans, commitlistener));
                    break;
                case "brandIds":
                    //品牌
                    needAddTab = true;
                    // Flattens the brand groups: every value in every group becomes one ItemBean,
                    // tagged with its group's key.
                    List<BrandBean> listData = Utils.parseJsonArray(listHead.get(i).getValue(), BrandBean.class);
                    List<ItemBean> items = new ArrayList<>();
                    for (BrandBean bean : listData) {
                        for (BrandBean.ValueBean valueBean : bean.getValue()) {
                            ItemBean bean1 = new ItemBean(valueBean.getId(), valueBean.getName(), valueBean.getNameDescr(),bean.getKey());
                            bean1.setTag(bean.getKey());
                            items.add(bean1);
                        }
                    }
                    position++;
                    views.add(new FilterListView(this, position, "brandIds", items, commitlistener));
                    break;
                case "platformIds":
                    //平台
                    needAddTab = true;
                    List<PlatformBean> platformBeans = Utils.parseJsonArray(listHead.get(i).getValue(), PlatformBean.class);
                    List<ItemBean> items2 = new ArrayList<>();
                    for (PlatformBean bean : platformBeans) {
                        PlatformBean.PlatformBean1 platform = bean.getPlatform();
                        // Platform entries that have no platform object are dropped from the list.
                        if (platform == null) continue;
                        ItemBean bean1 = new ItemBean(platform.getId(), platform.getPlatformName(), bean.getKeyword(), platform.getPlatformName());
                        items2.add(bean1);
                    }
                    position++;
                    views.add(new FilterListView(this, position, "platformIds", items2, commitlistener));
                    break;
            }
            if (needAddTab) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(getTabView(listHead.get(i).getDescr())));
            }
            // Runs after each tab is added. It clears the first tab's label selection so its arrow
            // points down even though TabLayout treats that tab as selected.
            TabLayout.Tab tabAt = tabLayout.getTabAt(0);
            if (tabAt != null) {
                View customView = tabAt.getCustomView();
                if (customView != null) {
                    customView.findViewById(R.id.tv_sale).setSelected(false);
                }
            }
        }
        // The pages are replaced only after every tab exists, and isInit is switched on last.
        viewPager.setAdapter(new MyPagerAdapter(views));
        isInit = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left button leaves this screen and the right cart icon opens ShopCartActivity.
        switch (v.getId()) {
            case R.id.ib_left:
                ActManager.instance().popActivity();
                break;
            case R.id.iv_right:
                ActManager.instance().forwardActivity(this, ShopCartActivity.class);
                break;
        }
    }

    /**
     * A count of 0 or less hides the badge, and counts above 99 are capped in the text. Example: 5
     * shows "5" and 100 shows "99+".
     */
    private void showBadgeView(int number) {
        if (number <= 0) {
            cartCountBadge.hide();
        } else {
            cartCountBadge.setText(number > 99 ? "99+" : "" + number);
            cartCountBadge.show();
        }
    }

    /**
     * 排序和过滤器标签
     */
    private View getTabView(String sTitle) {
        Context context = tabLayout.getContext();
        FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.discovert_tab_txt, tabLayout, false);
        TextView tv = root.findViewById(R.id.tv_sale);
        tv.setText(sTitle);
        tv.setTag(false);
        tv.setTag(R.id.tabType, sTitle);
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, new int[]{0xFF27C3DC, 0xFF333333});

        tv.setTextColor(colorStateList);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return root;
    }
    @Override
    public void updatePromotion(PromotionEntity promotion) {
    }

    @Override
    public void updateData(boolean isRefresh, List<FilterHeader> listHead, List<MHomeItemEntity> listContent, ShareModel share) {
        // Tabs are rebuilt only when the header list is non-empty, so responses without one keep
        // the current tabs.
        if (listHead != null && !listHead.isEmpty()) {
            initHead(listHead);
        }
            // A refresh always replaces the list, even when listContent is null. Load-more appends
            // only non-null content.
            if (isRefresh) {
            adapter.setNewData(listContent);
        } else if (listContent != null) {
            adapter.addData(listContent);
        }
    }

    public void requestData(boolean isRefresh) {
        // Once onDestroy has nulled the map, this does nothing, so late callbacks send no
        // requests.
        if (map != null) {
            presenter.requestData(isRefresh, map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.clear();
            map = null;
        }
    }

    //region 过滤条件
    private Map<String, Object> map;
    /**
     * selectValue carries the panel's position as a number string at index 0 and the main value at
     * index 1. For orderBy, index 2 is the new tab text. For filter, indexes 2 and 3 are the price
     * range and the discount types. Integer.parseInt throws if index 0 is not a number.
     */
    private CommitListener getCommitListener() {
        return new CommitListener() {
            @Override
            public void onCommit(String selectKey, @NonNull List<String> selectValue) {
                //恢复箭头状态
                TabLayout.Tab tabAt = tabLayout.getTabAt(Integer.parseInt(selectValue.get(0)));
                TextView tv = null;
                if (tabAt != null) {
                    View customView = tabAt.getCustomView();
                    if (customView != null) {
                        tv = customView.findViewById(R.id.tv_sale);
                        tv.setSelected(false);
                    }
                }
                String sValue = selectValue.get(1);
                switch (selectKey) {
                    case "orderBy":
                        filterOrderBy(sValue);
                        if (tv != null) tv.setText(selectValue.get(2));
                        break;
                    case "filter":
                        filterFilter(sValue, selectValue.get(2), selectValue.get(3));
                        break;
                    case "categoryIds":
                        filterClassificationIds(sValue);
                        break;
                    case "brandIds":
                        filterBrand(sValue);
                        break;
                    case "platformIds":
                        filterPlatformIds(sValue);
                        break;
                    default:
                        // An unknown key returns before the panel is hidden, so the panel stays
                        // open.
                        return;
                }
                viewPager.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 过滤平台
     */
    public void filterPlatformIds(String sValue) {
        // Every filter method follows the same rule: an empty value removes the key and anything
        // else sets it. Each change then asks for a fresh first page.
        if (map != null) {
            if (TextUtils.isEmpty(sValue)) {
                map.remove("platformIds");
            } else {
                map.put("platformIds", sValue);
            }
            requestData(true);
        }
    }

    /**
     * 过滤品牌
     */
    public void filterBrand(String sValue) {
        if (map != null) {
            if (TextUtils.isEmpty(sValue)) {
                map.remove("brandIds");
            } else {
                map.put("brandIds", sValue);
            }
            requestData(true);
        }
    }

    /**
     * 过滤分类
     */
    public void filterClassificationIds(String sValue) {
        if (map != null) {
            if (TextUtils.isEmpty(sValue)) {
                map.remove("classificationIds");
            } else {
                // The panel key categoryIds is sent to the server under the classificationIds key.
                map.put("classificationIds", sValue);
            }
            requestData(true);
        }
    }

    /**
     * 过滤器
     */
    public void filterFilter(String sGenderIds, String sRmbPrices, String sDisCountTypes) {
        if (map != null) {
            if (TextUtils.isEmpty(sGenderIds)) {
                map.remove("genders");
            } else {
                map.put("genders", sGenderIds);
            }
            if (TextUtils.isEmpty(sDisCountTypes)) {
                map.remove("discountTypes");
            } else {
                map.put("discountTypes", sDisCountTypes);
            }
            // A lone comma has no bound on either side, so it counts as no price filter.
            if (TextUtils.isEmpty(sRmbPrices) || TextUtils.equals(sRmbPrices, ",")) {
                map.remove("rmbPrices");
            } else {
                map.put("rmbPrices", sRmbPrices);
            }
            requestData(true);
        }
    }

    /**
     * 选择排序方式
     */
    public void filterOrderBy(String sOrderBy) {
        if (map != null) {
            // Unlike the other filters, orderBy is always put, even when empty, and is never
            // removed.
            map.put("orderBy", sOrderBy);
            requestData(true);
        }
    }
    //endregion
}

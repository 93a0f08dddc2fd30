/*
 * Shows a titled, paged grid of recommended products, with a "more" link, and hides itself when
 * there is nothing to show. requestData sends the platform, brand, category and gender to the
 * M_SAME_RECOMMEND endpoint and hands a successful result to updateData. A failed request hides
 * the whole view. updateData reorders the items in blocks of six and builds one three-column grid
 * RecyclerView per page of six. It fills viewList with these pages and installs a new PagerAdapter
 * that reads from that list. Once freeMemory has nulled viewList, updateData returns early and the
 * adapter reports zero pages.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.customview.WrapContentHeightViewPager;
import com.seldafen.haitao.customview.banner.IndicatorView;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model1181Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SameRecommendView extends LinearLayout {
    private WrapContentHeightViewPager viewPager;
    private TextView tvMore;
    private TextView tvName;
    /**
     * Holds one RecyclerView per pager page and is shared with the PagerAdapter; null means the
     * view has been released by freeMemory.
     */
    private List<View> viewList = new ArrayList<>();
    private IndicatorView indicatorView;
    LinearLayout moreLayout;
    public SameRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public SameRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Builds one pager page from up to six items, which lay out as at most two rows of three;
     * vertical scrolling is switched off so the grid itself never scrolls.
     */
    private RecyclerView getRecyclerView(List<MHomeItemEntity> items) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new ItemDecoration(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL).setDrawables(AppConfig.dp2px(7), 0));
        // The adapter is built empty with a flag derived from this page's items only, then
        // receives the items through setNewData.
        BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> adapter = new Model1181Adapter(null, Utils.hasDiscount2(items));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);
        return recyclerView;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.same_recommend_layout, this, true);
        tvMore = findViewById(R.id.tv_more);
        tvName = findViewById(R.id.tv_name);
        viewPager = findViewById(R.id.recommendPager);
        indicatorView = findViewById(R.id.indicator1);
        moreLayout = findViewById(R.id.ll_more);
    }

    /**
     * After this runs, updateData ignores every later result and the adapter's getCount falls back
     * to 0.
     */
    public void freeMemory() {
        if (viewList != null) {
            viewList.clear();
            viewList = null;
        }
    }

    public void requestData(String platformId, String brandId, String categoryId, String gender) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("platformId", platformId);
        params.put("categoryId", categoryId);
        params.put("gender", gender);
        params.put("brandId", brandId);
        // On success the entity goes straight to updateData; on failure the base handling runs
        // first, then the view is removed from layout.
        HttpUtil.get(IDs.M_SAME_RECOMMEND, params, new BaseResponse<CouponEntity>() {
            @Override
            public void success(CouponEntity entity) {
                updateData(entity);
            }

            @Override
            public void failure(int errCode, String errMsg, Throwable e) {
                super.failure(errCode, errMsg, e);
                setVisibility(GONE);
            }
        });
        params.clear();
    }

    public void updateData(final CouponEntity entity) {
        // A null entity or a released view leaves the current content untouched.
        if (entity == null || viewList == null) {
            return;
        }
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_12);
        setVisibility(VISIBLE);
        // A missing title falls back to the fixed default heading.
        tvName.setText(Utils.isNull(entity.getTitle()) ? "同类精选" : entity.getTitle());
        tvMore.setText("查看更多");
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.next_product, 0);
        tvMore.setCompoundDrawablePadding(AppConfig.dp2px(10));
        viewList.clear();
        // Items are regrouped per block of six so that type 71301 items come first within their
        // block, keeping relative order otherwise. Example: 8 items with types 71301 at positions
        // 1 and 7 give [1,0,2,3,4,5] then [7,6].
        List<MHomeItemEntity> oriData = entity.getDataNew(), finalData = new ArrayList<>();
        List<MHomeItemEntity> crossList = new ArrayList<>();
        List<MHomeItemEntity> normalList = new ArrayList<>();
        if (!Utils.isNull(oriData)) {
            for (int i = 0; i < oriData.size(); i++) {
                // At i == 0 both lists are still empty, so the first flush adds nothing.
                if (i % 6 == 0) {
                    finalData.addAll(crossList);
                    finalData.addAll(normalList);
                    crossList.clear();
                    normalList.clear();
                }
                if (oriData.get(i).getType() == 71301) {
                    crossList.add(oriData.get(i));
                } else {
                    normalList.add(oriData.get(i));
                }
            }
            // Flushes the last, possibly partial, block that the loop never reaches a multiple of
            // six for.
            finalData.addAll(crossList);
            finalData.addAll(normalList);
        }
        if (oriData != null) {
            // Empties the list returned by getDataNew; finalData keeps its own references to the
            // items.
            oriData.clear();
        }
        crossList.clear();
        normalList.clear();
        // Slices finalData into pages of six. Example: 14 items give ranges [0,6), [6,12) and
        // [12,14), so 3 pages, the last with two products.
        for (int i = 0; i < finalData.size(); i += 6) {
            viewList.add(getRecyclerView(finalData.subList(i, Math.min(i + 6, finalData.size()))));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Guards against freeMemory having nulled the list while this adapter is still
                // attached.
                return viewList == null ? 0 : viewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // 获取当前项
                View view = viewList.get(position);
                // 添加当前页面
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes ViewPager treat every page as changed and rebuild it on a
            // data-set change.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        // The indicator is attached only when there is more than one page to swipe between.
        if (viewList.size() > 1) {
            indicatorView.setVisibility(VISIBLE);
            indicatorView.setViewPager(viewPager);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the entity captured when this listener was set; without a forward target
                // the tap does nothing, and the event is logged only when navigation happens.
                ForwardModule forward = entity.getForward();
                if (forward != null) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_15);
                    SecondForwardHelper.forward(v.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), forward.getShare());
                }
            }
        });
    }
}

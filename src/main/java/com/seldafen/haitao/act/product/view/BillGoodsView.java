/*
 * Shows a product's group-buy "other goods" as a horizontal list and routes taps to
 * SecondForwardHelper. updateData stores the GroupBuyEntity in a field and fills the adapter.
 * onClick later reads that field, so the header row and the "more" footer navigate only after
 * updateData has run with data. freeMemory clears the field again. An item tap uses that item's
 * own forward fields.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.BillGoodsAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import cz.msebera.android.httpclient.util.TextUtils;

/**
 *  拼单更多商品
 */

public class BillGoodsView extends LinearLayout implements View.OnClickListener {

    private BillGoodsAdapter adapter;
    /**
     * Written by updateData and read by onClick; while it is null, taps on the header or footer do
     * nothing.
     */
    GroupBuyEntity groupBuy;

    public BillGoodsView(Context context) {
        super(context);
        initViews(context);
    }

    public BillGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // The layout is attached to this view so that the findViewById calls below can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.product_more_view, this, true);
        CustomRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.initLinearViews(LinearLayout.HORIZONTAL);
        adapter = new BillGoodsAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped position is cast to MHomeItemEntity, and its own forward
                // web, URL and share values decide where to go.
                MHomeItemEntity itemEntity = (MHomeItemEntity) adapter.getItem(position);
                SecondForwardHelper.forward(getContext(), itemEntity.getForwardWeb(), itemEntity.getForwardUrl(), itemEntity.getShare());
            }
        });
        recyclerView.setAdapter(adapter);
        // The header row shares this view's onClick with the footer, so both open the same "more"
        // target.
        findViewById(R.id.layout_brands).setOnClickListener(this);
        findViewById(R.id.view_line).setVisibility(View.GONE);
    }

    public void freeMemory() {
        if (groupBuy != null) {
            groupBuy = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Navigation needs a stored group buy, its other-goods-more entry and a non-empty forward
        // web value; if any is missing, the click is ignored.
        if (!Utils.isNull(groupBuy)) {
            if (!Utils.isNull(groupBuy.getOtherGoodsMore()) && !TextUtils.isEmpty(groupBuy.getOtherGoodsMore().getForwardWeb())) {
                SecondForwardHelper.forward(getContext(), groupBuy.getOtherGoodsMore().getForwardWeb(), groupBuy.getOtherGoodsMore().getForwardUrl(), groupBuy.getOtherGoodsMore().getShare());
            }
        }
    }

    public void updateData(ProductDetailEntity entity) {
        if (entity == null) {
            return;
        }
        groupBuy = entity.getGroupBuy();
        if (!Utils.isNull(groupBuy.getOtherGoods())) {
            // The adapter gets the other-goods list along with the result of Utils.hasDiscount on
            // that same list.
            adapter.setData(groupBuy.getOtherGoods(), Utils.hasDiscount(groupBuy.getOtherGoods()));
            // The "see more" footer is added only for more than 9 entries: 10 items get the
            // footer, 9 do not.
            if (groupBuy.getOtherGoods() != null && groupBuy.getOtherGoods().size() > 9) {
                //添加查看更多
                View view = LayoutInflater.from(getContext()).inflate(R.layout.home_more_view1, null, false);
                adapter.setFooterView(view);
                // BaseQuickAdapter wraps the footer in its own layout, which is an item of the
                // RecyclerView, so its params are cast to RecyclerView.LayoutParams before
                // resizing.
                LinearLayout layout = adapter.getFooterLayout();
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) layout.getLayoutParams();
                // The footer cell is 80dp wide and 200dp high, with a 10dp gap on its left, and
                // its content is centred.
                params.width = AppConfig.dp2px(80);
                params.height = AppConfig.dp2px(200);
                params.leftMargin = AppConfig.dp2px(10);
                layout.setGravity(Gravity.CENTER);
                // A footer tap reaches onClick, the same handler as the header row.
                view.setOnClickListener(this);
            }
        }
    }
}

/*
 * Shows a titled horizontal strip of "want to buy" goods from a GrowGrassEntity. updateData stores
 * the entity, adds a "more" footer when the list is long, hands the items to the adapter and sets
 * the title. Tapping an item follows that item's ForwardModule, while tapping the header or the
 * footer follows the entity's own ForwardModule. Both paths log event P007_10 and navigate through
 * SecondForwardHelper. freeMemory drops the entity, and header and footer taps do nothing after
 * that.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.GrowGrassAdapter;
import com.seldafen.haitao.act.product.model.entity.GrowGrassEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 买家想买（买好物）
 *
 */
public class GrowGrassView extends LinearLayout implements View.OnClickListener {
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private GrowGrassAdapter adapter;
    /**
     * Written by updateData and cleared by freeMemory; onClick skips navigation while it is null.
     */
    GrowGrassEntity growGrassEntity;
    public GrowGrassView(Context context) {
        super(context);
        initViews(context);
    }

    public GrowGrassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_wantbuy_view, this, true);
        tvTitle = (TextView)findViewById(R.id.tv_want_buy);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given its item layout here and attached before any data exists.
        adapter = new GrowGrassAdapter(R.layout.product_want_buy_item);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ll_want_buy).setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrowGrassEntity.DataBean itemEntity = (GrowGrassEntity.DataBean) adapter.getItem(position);
                ForwardModule forward = itemEntity.getForward();
                // An item with no forward target is ignored, and no event is logged for it.
                if (null == forward) return;
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_10);
                SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
            }
        });
    }

    public void freeMemory() {
        if (null != growGrassEntity) {
            growGrassEntity = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_want_buy:
            case R.id.iv_more_view:
                // Both the entity and its forward must be present; otherwise the tap is dropped
                // silently.
                if (null != growGrassEntity) {
                    ForwardModule forward = growGrassEntity.getForward();
                    if (null != forward) {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_10);
                        SecondForwardHelper.forward(getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                    }
                }
                break;
        }
    }

    public void updateData(GrowGrassEntity growGrassEntity) {
        // The entity is stored first, so header taps use it even when its list turns out to be
        // empty.
        this.growGrassEntity = growGrassEntity;
        List<GrowGrassEntity.DataBean> data = growGrassEntity.getData();
        // More than 9 items adds a footer, so 10 items show a trailing "more" cell and 9 do not.
        // The footer cell is 80 dp by 140 dp with a 10 dp leading gap, shorter than the brand
        // strip's 200 dp cell.
        if (data != null && data.size() > 9) {
            View moreView = LayoutInflater.from(getContext()).inflate(R.layout.home_more_view1, recyclerView, false);
            adapter.setFooterView(moreView);
            LinearLayout layout = adapter.getFooterLayout();
            RecyclerView.LayoutParams rvParam = (RecyclerView.LayoutParams) layout.getLayoutParams();
            rvParam.width = AppConfig.dp2px(80);
            rvParam.height = AppConfig.dp2px(140);
            rvParam.leftMargin = AppConfig.dp2px(10);
            moreView.setOnClickListener(this);
        }
        // A null or empty list leaves whatever the adapter already holds. setNewData replaces the
        // old items rather than appending to them.
        if (data != null && data.size() > 0 && null != adapter) {
            adapter.setNewData(data);
        }
        tvTitle.setText(Utils.getString(growGrassEntity.getTitle()));
    }
}

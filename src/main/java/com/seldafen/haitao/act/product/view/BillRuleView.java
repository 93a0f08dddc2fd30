/*
 * Fills the group-buy rules section of the product detail page. It reuses the product_more_view
 * layout with a vertical list and sets the two header texts. It fills BillRuleAdapter with the
 * group buy's contents and makes the "more" text open the contents-more link. initViews looks the
 * views up once, and updateData must run afterwards to give them data and a click action.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.BillRuleAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.ContentsMoreEntity;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;

/**
 *  商品详情拼单规则模块
 */

public class BillRuleView extends LinearLayout {
    /**
     * Both are found once in initViews; their text is set only in updateData.
     */
    private TextView tvMore, tvBrandsName;
    private BillRuleAdapter mAdapter;

    public BillRuleView(Context context) {
        super(context);
        initViews(context);
    }

    public BillRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_more_view, this, true);
        tvMore = findViewById(R.id.tv_more);
        tvBrandsName = findViewById(R.id.tv_brands_name);

        CustomRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.initLinearViews(LinearLayout.VERTICAL);

        mAdapter = new BillRuleAdapter();
        recyclerView.setAdapter(mAdapter);
        LinearLayout layout = findViewById(R.id.layout_brands);
        // This listener's body is empty, so a tap on the header row does nothing; only tvMore
        // navigates.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void updateData(final ProductDetailEntity entity) {
        if (entity == null) {
            return;
        }

        tvBrandsName.setText("拼单规则");
        tvMore.setText("详细规则");
        // The listener uses the entity captured by this call, so each updateData call replaces the
        // target the "more" text opens.
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupBuyEntity group = entity.getGroupBuy();
                // If the group buy or its contents-more entry is null at tap time, the click ends
                // without navigation.
                if(group == null){
                    return;
                }
                ContentsMoreEntity more = group.getContentsMore();
                if(more == null){
                    return;
                }
                SecondForwardHelper.forward(view.getContext(), more.getForwardWeb(),
                        entity.getGroupBuy().getContentsMore().getForwardUrl(), more.getShare());
            }
        });
        // The rule list shows the group buy's contents.
        mAdapter.setData(entity.getGroupBuy().getContents());

    }
}

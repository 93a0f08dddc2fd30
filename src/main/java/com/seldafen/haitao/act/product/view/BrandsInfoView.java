/*
 * Shows the brand block of a product page: the brand image, name and total goods count across the
 * top, and a horizontal strip of that brand's goods below. updateData fills everything from one
 * ProductDetailEntity and keeps it, so a tap on the header or on the "more" footer can open
 * Second99964Activity with that brand's id and name. freeMemory drops the entity, and after that
 * those taps do nothing. Tapping a single goods item instead follows that item's own ForwardModule
 * through SecondForwardHelper. Both paths log the same analytics event P007_16 before they
 * navigate.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.BrandInfoAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

/**
 * 品牌其他商品
 *
 */
public class BrandsInfoView extends LinearLayout implements View.OnClickListener {
    private CircleImageView ivBrandsImage;
    private TextView tvBrandsName;
    private CustomTextView tvBrandNum;
    private RecyclerView recyclerView;
    private BrandInfoAdapter adapter;
    /**
     * Set by updateData and cleared by freeMemory; onClick returns early while it is null.
     */
    ProductDetailEntity productDetail;
    public BrandsInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public BrandsInfoView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    /**
     * Both constructors end here. The layout is inflated into this view itself, so the child ids
     * resolve through this view's findViewById, and the adapter and its item listener are wired
     * once, before any data arrives.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_brands_view,this,true);
        ivBrandsImage = (CircleImageView)findViewById(R.id.iv_brands_image);
        tvBrandsName = (TextView)findViewById(R.id.tv_brands_name);
        tvBrandNum = (CustomTextView)findViewById(R.id.tv_brand_num);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandInfoAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity itemEntity = (MHomeItemEntity) adapter.getItem(position);
                ForwardModule forward = itemEntity.getForward();
                // Items without a forward target are ignored entirely, so no event is logged for
                // them.
                if (null == forward) return;
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_16);
                SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
            }
        });

        recyclerView.setAdapter(adapter);
        findViewById(R.id.layout_brands).setOnClickListener(this);
    }

    public void freeMemory() {
        if (null != productDetail) {
            productDetail = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_brands:
            // The header and the iv_more_view id share one path: both open the brand's goods
            // screen with brandId and use the brand name as the screen title.
            case R.id.iv_more_view:
                if (null == productDetail) return;
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_16);
                Intent intent = new Intent(getContext(), Second99964Activity.class);
                intent.putExtra("brandId", productDetail.getBrandId());
                intent.putExtra("title", productDetail.getBrandName());
                ActManager.instance().forwardActivity(getContext(),intent);
                break;
        }
    }

    /**
     * Null input leaves the view and the stored entity unchanged. The footer is added only when
     * the list holds more than 9 goods, so 10 items get a trailing "more" cell and 9 items do not.
     */
    public void updateData(ProductDetailEntity productDetail) {
        if (productDetail == null) {
            return;
        }
        this.productDetail = productDetail;
        HttpUtil.getImage(productDetail.getBrandImage(),ivBrandsImage,0);
        tvBrandsName.setText(Utils.getString(productDetail.getBrandName()));
        tvBrandNum.setCustomText("共" + Utils.getString(productDetail.getBrandTotalGoodsCount()) + "件商品");
        if (productDetail.getBrandGoodsList() != null && productDetail.getBrandGoodsList().size() > 9) {
            View moreView = LayoutInflater.from(getContext()).inflate(R.layout.home_more_view1, recyclerView, false);
            adapter.setFooterView(moreView);
            LinearLayout layout = adapter.getFooterLayout();
            // The footer container is sized as an 80 dp by 200 dp cell with a 10 dp gap before it,
            // and its content is centred, so it lines up as one more card at the end of the strip.
            RecyclerView.LayoutParams rvParam = (RecyclerView.LayoutParams) layout.getLayoutParams();
            rvParam.width = AppConfig.dp2px(80);
            rvParam.height = AppConfig.dp2px(200);
            rvParam.leftMargin = AppConfig.dp2px(10);
            layout.setGravity(Gravity.CENTER);
            // The footer sends its taps to onClick, the same handler the header uses.
            moreView.setOnClickListener(this);
        }
        // Goods reach the adapter only when Utils.isNull does not flag the list. They go in
        // together with the Utils.hasDiscount result for that same list.
        if (adapter != null &&  !Utils.isNull(productDetail.getBrandGoodsList())) {
            adapter.setData(productDetail.getBrandGoodsList(), Utils.hasDiscount(productDetail.getBrandGoodsList()));
        }
    }
}

/*
 * Shows a titled horizontal strip of brand items with a "more" entry for a home module. initViews
 * inflates the header, builds a horizontal RecyclerView with a fixed-size footer, and sends clicks
 * on both the footer and the header's more text to this view's onClick. When the module has items,
 * setData applies the optional bottom margin and calls updateData. updateData fills the header's
 * title, icon and more text, stores the more target and hands the items to the adapter. Item taps
 * and more taps each log their own event and forward using the tapped entry's forward fields.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model114Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/*
* type 114
* 热门品牌
* */
public class Model114Layout extends LinearLayout implements HomeModelBase, OnClickListener {
    Model114Adapter adapter;
    RecyclerView recyclerView;

    private TextView mTextView;
    private ImageView ivIcon;
    private CustomTextView mTvMore;
    /**
     * Set by updateData. onClick does nothing while this is null or marked defaultInit.
     */
    private MMoreEntity more;

    public Model114Layout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LayoutInflater.from(context).inflate(R.layout.home_brand_sale_view, this, true);

        mTextView = findViewById(R.id.tv_hot_recommend);
        mTvMore = findViewById(R.id.tv_more);
        ivIcon = findViewById(R.id.img_icon);

        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        // HORIZONTAL resolves to LinearLayout's constant through inheritance. Its value, 0,
        // matches the layout manager's horizontal orientation.
        layoutManager.setOrientation(HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Model114Adapter();

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.home_more_view1, recyclerView, false);
        adapter.setFooterView(footerView);
        // The params are changed after setFooterView, which has placed the footer inside the
        // adapter's footer layout. That container is a RecyclerView item, so its params are cast
        // and sized to 80x140dp, with a 10dp gap after the last brand.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) adapter.getFooterLayout().getLayoutParams();
        layoutParams.width = AppConfig.dp2px(80);
        layoutParams.height = AppConfig.dp2px(140);
        layoutParams.leftMargin = AppConfig.dp2px(10);

        recyclerView.setAdapter(adapter);
        addView(recyclerView);
        // The footer and the header's more text share one onClick, so both go to the same more
        // target.
        footerView.setOnClickListener(this);
        mTvMore.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_35);
                SecondForwardHelper.forward(getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });

    }

    private void updateData(List<MHomeItemEntity> list, MHomeModelEntity entity){
        // An empty title keeps whatever text the header already shows, including text from an
        // earlier call.
        if(!TextUtils.isEmpty(entity.getTitle())){
            mTextView.setText(entity.getTitle());
        }
        // Visibility is set in both branches, so a reused view hides an icon that was shown for an
        // earlier module.
        if (!Utils.isNull(entity.getIcon())) {
            ivIcon.setVisibility(VISIBLE);
            HttpUtil.getImage(entity.getIcon(), ivIcon, 0);
        } else {
            ivIcon.setVisibility(GONE);
        }
        // An empty forward title keeps the more text that the header already shows.
        if (!TextUtils.isEmpty(entity.getMore().getForwardTitle())) {
            mTvMore.setText( entity.getMore().getForwardTitle());
        }
        more = entity.getMore();

        adapter.setNewData(list);
    }
    @Override
    public void onClick(View v) {
        // When defaultInit is true, both the event and the forward are skipped, so taps on the
        // footer or more text do nothing.
        if (more!=null && !more.defaultInit) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_45);
            SecondForwardHelper.forward(v.getContext(), more.getForwardWeb(), more.getForwardUrl(), more.getShare());
        }
    }

    @Override
    public void setData(boolean isInHome, int padding, MHomeModelEntity mHomeModelEntity) {
        // A missing or empty item list leaves the header, the more target and the strip as they
        // were.
        if (mHomeModelEntity != null && mHomeModelEntity.getData() != null && !mHomeModelEntity.getData().isEmpty()) {

            //需要时设置下边距
            if (isInHome) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // A padding of zero or below falls back to 8dp. For example, padding -1 gives 8dp,
                // while padding 12 is used as 12 pixels.
                int defaultMargin = padding <= 0 ? AppConfig.dp2px(8) : padding;
                layoutParams.setMargins(0, 0, 0, defaultMargin);
                setLayoutParams(layoutParams);
            }

            updateData(mHomeModelEntity.getData(), mHomeModelEntity);
        }
    }

    public Model114Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


}

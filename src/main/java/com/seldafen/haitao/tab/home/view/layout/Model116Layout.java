/*
 * Shows a home-page module as a white vertical block: an inflated header with title, optional icon
 * and a "more" link, with a recycler list added below it. setData applies an optional bottom
 * margin, stores the entity's item list and hands off to updateData, which fills the header and
 * passes the list to Model116Adapter. The more link reads its target from its view tag, so it does
 * nothing until updateData has tagged it with a MMoreEntity.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.huodong.common.GrassArticalDecoration;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model116Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class Model116Layout extends LinearLayout implements HomeModelBase{
    private ImageView ivIcon;
    CustomRecyclerView recyclerView;
    private TextView mTextView;
    private CustomTextView mTvMore;
    Model116Adapter adapter;
    /**
     * Item list from the latest setData; when it is null or empty, updateData skips the whole
     * bind.
     */
    private List<MHomeItemEntity> data=null;
    public Model116Layout(Context context) {
        super(context);
        initViews(context);
    }

    public Model116Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        LayoutInflater.from(context).inflate(R.layout.home_grass_artical_view, this, true);
        // Built in code rather than found in the inflated layout; it is set up with
        // initGridViews(2) and a GrassArticalDecoration spacing of 2dp.
        recyclerView = new CustomRecyclerView(getContext());
        mTextView = (TextView) this.findViewById(R.id.tv_hot_recommend);
        mTvMore = (CustomTextView) this.findViewById(R.id.tv_more);
        ivIcon = (ImageView) findViewById(R.id.img_icon);
        recyclerView.initGridViews(2);
        recyclerView.addItemDecoration(new GrassArticalDecoration(AppConfig.dp2px(2f)));
        adapter = new Model116Adapter();
        recyclerView.setAdapter(adapter);
        // Added after the inflate, so in this vertical layout the list sits beneath the header
        // views.
        addView(recyclerView);
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final MMoreEntity moreEntity= (MMoreEntity) view.getTag();
                // The tag is null until a bind reaches updateData, and entities flagged
                // defaultInit are ignored, so either case makes the click a no-op.
                if (moreEntity != null&&!moreEntity.defaultInit) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_59);
                    SecondForwardHelper.forward(view.getContext(), moreEntity.getForwardWeb(), moreEntity.getForwardUrl(), moreEntity.getShare());
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void updateData(MHomeModelEntity entity) {
        // A missing or empty list returns before any view is touched, leaving the title, icon,
        // more tag and adapter content from any earlier bind in place.
        if (data == null || data.isEmpty()) {
            return;
        }
        if(!TextUtils.isEmpty(entity.getTitle()))
            mTextView.setText(entity.getTitle());
        if (!Utils.isNull(entity.getIcon())) {
            ivIcon.setVisibility(VISIBLE);
            HttpUtil.getImage(entity.getIcon(), ivIcon, 0);
        } else {
            ivIcon.setVisibility(GONE);
        }

        //更多
        if (!TextUtils.isEmpty(entity.getMore().getForwardWeb())) {
            mTvMore.setText(entity.getMore().getForwardTitle());
        }
        mTvMore.setTag(entity.getMore());

        adapter.setData(data);
    }

    @Override
    public void setData(boolean hasMargin, int margin, MHomeModelEntity entity) {
        if (entity == null) return;
        if (hasMargin) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin falls back to 8dp when margin is zero or negative; for example
            // margin 0 gives dp2px(8), while margin 20 gives 20 pixels.
            layoutParams.setMargins(0, 0, 0, margin <= 0 ? AppConfig.dp2px(8) : margin);
            setLayoutParams(layoutParams);
        }
        // data must be stored first, because updateData reads this field rather than the entity's
        // list.
        data = entity.getData();
        updateData(entity);
    }
}

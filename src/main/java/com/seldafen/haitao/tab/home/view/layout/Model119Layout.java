/*
 * Shows a home module as a white vertical block: an inflated header with title, optional icon and
 * "more" link, followed by a vertical list built in code. setData records the entity's item list
 * and calls updateData, which fills the header, passes the list to Model119Adapter and then tags
 * the more link with the entity's MMoreEntity. The more link reads that tag when clicked, so it
 * only navigates after a bind whose more entry is not a defaultInit placeholder.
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
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model119Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class Model119Layout extends LinearLayout implements HomeModelBase{
    private ImageView ivIcon;
    CustomRecyclerView recyclerView;

    private TextView mTextView;
    private CustomTextView mTvMore;
    /**
     * Passed to the adapter's setType when initViews creates the adapter during construction.
     */
    private int type;

    Model119Adapter adapter;
    private List<MHomeItemEntity> data=null;

    public Model119Layout(Context context) {
        super(context);
        initViews(context);
    }

    public Model119Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        LayoutInflater.from(context).inflate(R.layout.home_handpick_grass_view, this, true);
        // Built in code, set to a vertical linear arrangement, and added after the inflated header
        // so the list sits beneath it.
        recyclerView = new CustomRecyclerView(getContext());
        mTextView = (TextView) this.findViewById(R.id.tv_hot_recommend);
        mTvMore = (CustomTextView) this.findViewById(R.id.tv_more);
        ivIcon = (ImageView) findViewById(R.id.img_icon);
        recyclerView.initLinearViews(RecyclerView.VERTICAL);
        adapter = new Model119Adapter().setType(type);

        recyclerView.setAdapter(adapter);
        addView(recyclerView);
        mTvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MMoreEntity moreEntity= (MMoreEntity) view.getTag();
                // A null tag, or an entity flagged defaultInit, makes the click a no-op.
                if(moreEntity!=null&&!moreEntity.defaultInit){
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_34);
                    SecondForwardHelper.forward(view.getContext(), moreEntity.getForwardWeb(), moreEntity.getForwardUrl(), moreEntity.getShare());
                }

            }
        });
    }

    /**
     * 设置数据
     */
    private void updateData(MHomeModelEntity entity) {
        // A missing or empty list returns before any view changes, leaving the header, tag and
        // adapter content from an earlier bind in place.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The title is only replaced when the new one is non-empty, so an empty title keeps the
        // layout's current text.
        if(!TextUtils.isEmpty(entity.getTitle()))
            mTextView.setText(entity.getTitle());
        if (!Utils.isNull(entity.getIcon())) {
            ivIcon.setVisibility(VISIBLE);
            HttpUtil.getImage(entity.getIcon(), ivIcon, 0);
        } else {
            ivIcon.setVisibility(GONE);
        }

        // The list reaches the adapter before the more check, so items still show when the more
        // entry is a placeholder.
        adapter.setData(data);
        final MMoreEntity moreEntity =entity.getMore();
        // A defaultInit more entry returns before tagging, so the link keeps whatever tag an
        // earlier bind left, or none.
        if(moreEntity.defaultInit){
            return;
        }
        if (!TextUtils.isEmpty(moreEntity.getForwardTitle())) {
            mTvMore.setText(moreEntity.getForwardTitle());
        }
        mTvMore.setTag(moreEntity);
    }

    @Override
    public void setData(boolean hasMargin, int margin, MHomeModelEntity entity) {
        if (entity == null) return;
        if (hasMargin) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The bottom margin falls back to 8dp when margin is zero or negative; for example
            // margin -1 gives dp2px(8), while margin 24 gives 24 pixels.
            layoutParams.setMargins(0, 0, 0, margin <= 0 ? AppConfig.dp2px(8) : margin);
            setLayoutParams(layoutParams);
        }
        // data must be stored first, because updateData reads this field rather than the entity's
        // list.
        data = entity.getData();
        updateData(entity);
    }

    /**
     * Returns this for chaining; it only updates the field.
     */
    public Model119Layout setType(int type) {
        this.type = type;
        return this;
    }
}

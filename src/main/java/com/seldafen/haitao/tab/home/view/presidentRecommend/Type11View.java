/*
 * Shows a home section with a title, a subtitle, an optional corner tag and a three-column grid of
 * up to three child items. Each constructor runs init, which inflates the shared s101_layout, adds
 * a bottom margin and gives the RecyclerView a three-span grid manager. setData fills the header
 * and builds a new HomeG302Adapter over at most the first three children. It also wires both the
 * header area ctl and every grid item to forward to the parent entity's target.
 */
package com.seldafen.haitao.tab.home.view.presidentRecommend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeG302Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 一行三个（3）
 *
 */
public class Type11View extends LinearLayout implements View.OnClickListener{
    private TextView tvTitle;
    private TextView tvTag;
    private TextView tvSubTitle;
    HomeG302Adapter adapter;
    RecyclerView recyclerView;

    private ConstraintLayout ctl;
    private MHomeItemEntity homeItemEntity;
    private int type;

    public Type11View(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.s101_layout, this, true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This margin gives the 10dp gap below each section; it is set before the params are
        // applied.
        layoutParams.bottomMargin = AppConfig.dp2px(10);
        setLayoutParams(layoutParams);
        ctl = findViewById(R.id.ctl);
        tvTitle = findViewById(R.id.tv_oversea_brand);
        tvTag = findViewById(R.id.tv_tag);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        recyclerView = findViewById(R.id.rv);
        // A span count of 3 lays out up to three children in a single row.
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 3));
    }


    /**
     * Attached only to ctl. It forwards using the entity kept by the latest setData.
     */
    @Override
    public void onClick(View v) {
        if(homeItemEntity != null){
            SecondForwardHelper.forward(getContext(), homeItemEntity.getForwardWeb(), homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
        }
    }
    public void setData(final MHomeItemEntity entity) {
        homeItemEntity = entity;
        tvTitle.setText(Utils.getString(entity.getTitle()));
        tvSubTitle.setText(Utils.getString(entity.getSubtitle()));
        // The rounded subtitle background, with a radius of 10f, is rebuilt on every bind.
        tvSubTitle.setBackground(AppConfig.getRoundShape(10f, Color.parseColor("#fff3f4")));
        // The tag shows with a gradient background only when Utils.isNull reports a corner mark.
        // Otherwise it becomes GONE, so the header closes up.
        if (!Utils.isNull(entity.getCornerMark())) {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(entity.getCornerMark());
            tvTag.setBackground(AppConfig.getGradientDrawable(new int[]{Color.parseColor("#fe4f5b"), Color.parseColor("#ff8c64")}, 7, 0, 0, 7));
        } else {
            tvTag.setVisibility(GONE);
        }
        // With a null list the adapter is cleared, so none from an earlier setData stays on
        // screen.
        List<MHomeItemEntity> list = entity.getChildList();
        if(null != list) {
            // Longer lists are cut to their first three. With five children, subList(0,3) keeps
            // indices 0 to 2, and hasDiscount sees only those three. subList returns a view backed
            // by the entity's own list.
            if(list.size()>3) {
                list = list.subList(0,3);
                adapter = new HomeG302Adapter(Utils.hasDiscount(list));
                adapter.setNewData(list);
            } else {
                adapter = new HomeG302Adapter(Utils.hasDiscount(list));
                adapter.setNewData(list);
            }
            // A new adapter is set on every bind and replaces any earlier one.
            recyclerView.setAdapter(adapter);
            // An item tap ignores its position i and forwards to the parent entity's target, the
            // same as a tap on the header.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    SecondForwardHelper.forward(getContext(), entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
                }
            });
        } else {
            recyclerView.setAdapter(null);
        }

        // ctl gets its listener only here, so no header forward runs from this class before the
        // first setData.
        ctl.setOnClickListener(this);
    }

    /**
     * Stores the value and returns this so calls can be chained.
     */
    public Type11View setType(int type){
        this.type = type;
        return this;
    }

    /**
     * Both XML constructors also end in init, so inflated instances get the same layout and grid
     * setup.
     */
    public Type11View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Type11View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}

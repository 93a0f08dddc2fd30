/*
 * Shows a home section with a title, a subtitle, an optional corner tag and a grid of up to three
 * child items, using HomeG301Adapter for the cells. init runs from every constructor. It inflates
 * s101_layout, sets full width with a 10dp bottom margin and gives the RecyclerView a grid manager
 * with three spans. setData fills the header, builds a fresh adapter over the first three
 * children, and routes taps on the header area and on any cell to the parent entity's forward
 * target.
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
import com.seldafen.haitao.tab.home.view.adapter.HomeG301Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 一行三个（3）
 */
public class Type9View extends LinearLayout implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvTag;
    private TextView tvSubTitle;
    HomeG301Adapter adapter;
    RecyclerView recyclerView;

    private ConstraintLayout ctl;
    private MHomeItemEntity homeItemEntity;
    private int type;

    public Type9View(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.s101_layout, this, true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom margin is put on the params before setLayoutParams, which spaces this section
        // from the next one.
        layoutParams.bottomMargin = AppConfig.dp2px(10);
        setLayoutParams(layoutParams);
        ctl = findViewById(R.id.ctl);
        tvTitle = findViewById(R.id.tv_oversea_brand);
        tvTag = findViewById(R.id.tv_tag);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        recyclerView = findViewById(R.id.rv);
        // Three spans fit the at most three cells on one row.
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 3));
    }


    /**
     * Serves only the header area ctl and uses the entity stored by the latest setData.
     */
    @Override
    public void onClick(View v) {
        if (homeItemEntity != null) {
            SecondForwardHelper.forward(getContext(), homeItemEntity.getForwardWeb(), homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
        }
    }

    public void setData(final MHomeItemEntity entity) {
        homeItemEntity = entity;
        tvTitle.setText(Utils.getString(entity.getTitle()));
        tvSubTitle.setText(Utils.getString(entity.getSubtitle()));
        // A rounded background with a radius of 10f is created for the subtitle each time setData
        // runs.
        tvSubTitle.setBackground(AppConfig.getRoundShape(10f, Color.parseColor("#fff3f4")));
        // A non-empty corner mark by Utils.isNull shows the tag on a gradient background. An empty
        // one sets GONE, so the tag takes no space.
        if (!Utils.isNull(entity.getCornerMark())) {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(entity.getCornerMark());
            tvTag.setBackground(AppConfig.getGradientDrawable(new int[]{Color.parseColor("#a342ff"), Color.parseColor("#aa64ff")}, 7, 0, 0, 7));
        } else {
            tvTag.setVisibility(GONE);
        }
        // With a null list the adapter is cleared, so none from a previous setData stays
        // attached.
        List<MHomeItemEntity> list = entity.getChildList();
        if (null != list) {
            // More than three children are trimmed to the first three. For four children,
            // subList(0,3) drops index 3, and hasDiscount is worked out from the kept three only.
            // The sublist stays backed by the entity's list.
            if (list.size()>3) {
                list = list.subList(0,3);
                adapter = new HomeG301Adapter(Utils.hasDiscount(list));
                adapter.setNewData(list);
            } else {
                adapter = new HomeG301Adapter(Utils.hasDiscount(list));
                adapter.setNewData(list);
            }
            // Each bind installs a new adapter in place of the previous one.
            recyclerView.setAdapter(adapter);
            // Every cell forwards to the parent entity's target, not the child's; the position i
            // is not used.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    SecondForwardHelper.forward(getContext(), entity.getForwardWeb(), entity.getForwardUrl(), entity.getShare());
                }
            });
        } else {
            recyclerView.setAdapter(null);
        }

        // The header listener is attached only during setData, so header taps forward nothing from
        // here until data is bound.
        ctl.setOnClickListener(this);
    }

    /**
     * Stores the value and returns this for chaining.
     */
    public Type9View setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The XML constructors call init too, so inflated views get the same layout and grid manager.
     */
    public Type9View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Type9View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}

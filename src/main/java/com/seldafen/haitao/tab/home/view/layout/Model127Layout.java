/*
 * Shows a home-page section as a white four-column grid whose cells are bound by Model127Adapter.
 * setData sets an optional bottom margin, logs a display event and replaces the adapter's list.
 * Item clicks log a position-specific event for the first four cells and then forward to the
 * clicked item's target.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model127Adapter;
import com.seldafen.haitao.util.STEventIDs;

public class Model127Layout extends LinearLayout implements HomeModelBase {

    /**
     * Created once in init; setData only swaps its list, so click handling survives data updates.
     */
    Model127Adapter adapter;


    public Model127Layout(Context context) {
        super(context);
        init();

    }

    public Model127Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 4));
        adapter = new Model127Adapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                // Events map to cells by index: 0 to P001_103 through 3 to P001_106. Clicks at
                // position 4 or later log nothing but still forward.
                STEventIDs[] ids = new STEventIDs[]{
                        STEventIDs.P001_103, STEventIDs.P001_104,
                        STEventIDs.P001_105, STEventIDs.P001_106};
                if (position >= 0 && position < ids.length) {
                    AppGlobal.getInstance().mobOnEvent(ids[position]);
                }
                // Forwarding uses this layout's context rather than the clicked view's.
                SecondForwardHelper.forward(
                        getContext(),
                        item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }


    @Override
    public void setData(boolean resetLayoutParams, int bottomMargin, MHomeModelEntity entity) {
        if (entity == null) {
            return;
        }
        if (resetLayoutParams) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, bottomMargin > 0 ? bottomMargin : AppConfig.dp2px(8));
            setLayoutParams(layoutParams);
        }
        // The display event is logged on every call that passes the null check, even when the item
        // list is empty or repeats the last one.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_102);
        adapter.setNewData(entity.getData());
    }
}

/*
 * Shows a home module's items in a two-column grid with two item decorations. setData applies the
 * optional bottom margin, stores the module's item list and passes it to the adapter through
 * updateData. Tapping an item logs an event only for the first four positions, then forwards using
 * the item's forward fields.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.huodong.common.DynamicDecoration;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model115Adapter;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

public class Model115Layout extends LinearLayout implements HomeModelBase {
    Model115Adapter adapter;
    RecyclerView recyclerView;
    /**
     * The last list passed in. It is null until setData receives a non-empty list, and a later
     * empty list does not replace it.
     */
    private List<MHomeItemEntity> data = null;
    public Model115Layout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        recyclerView = new RecyclerView(getContext());

        // Two spans give rows of two, so the four items that have events fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DynamicDecoration(getContext(), 0));
        recyclerView.addItemDecoration(new DynamicDecoration(getContext(), 1));

        adapter = new Model115Adapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                // Positions 0 to 3 map in order to these four events. A position of 4 or more, or
                // a negative position, logs nothing but still forwards.
                STEventIDs[] stEventIDs = {
                        STEventIDs.P001_46,
                        STEventIDs.P001_47,
                        STEventIDs.P001_48,
                        STEventIDs.P001_49,
                };
                if (position >= 0 && position < stEventIDs.length) {
                    AppGlobal.getInstance().mobOnEvent(stEventIDs[position]);
                }
                SecondForwardHelper.forward(getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }


    private void updateData(){
        // The list is checked again so that a null or empty one never replaces the adapter's
        // current items.
        if (data!=null && !data.isEmpty()){
            adapter.setNewData(data);
        }
    }

    @Override
    public void setData(boolean isInHome, int padding, MHomeModelEntity mHomeModelEntity) {
        // Returning early leaves both the stored list and the grid unchanged.
        if(mHomeModelEntity==null || mHomeModelEntity.getData() == null || mHomeModelEntity.getData().isEmpty()){
            return ;
        }
        //需要时设置下边距
        if(isInHome){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A padding of zero or below falls back to 8dp; a positive padding is used as given in
            // pixels.
            int defaultMargin = padding <= 0 ? AppConfig.dp2px(8) : padding;
            layoutParams.setMargins(0 , 0 , 0 , defaultMargin);
            setLayoutParams(layoutParams);
        }
        data = mHomeModelEntity.getData();
        updateData();
    }

    public Model115Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}

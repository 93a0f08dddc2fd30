/*
 * A horizontally scrolling CustomRecyclerView that owns a HorizontalScrollProductAdapter and hands
 * it the item list and the more entry. setType only stores a value, and setData passes it to the
 * adapter before the data. setType therefore has to be called before setData to affect that data.
 */
package com.seldafen.haitao.act.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;

import java.util.List;

public class CVHomeHorizontalScrollProductView extends CustomRecyclerView {
    private HorizontalScrollProductAdapter productAdapter;

    private int type;

    public CVHomeHorizontalScrollProductView(Context context) {
        super(context);
        initViews();
    }

    public CVHomeHorizontalScrollProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // White background with 20dp of bottom padding only.
        setPadding(0, 0, 0, AppConfig.dp2px(20));

        // The adapter is created once per view and reused by every setData call.
        productAdapter = new HorizontalScrollProductAdapter();
        setAdapter(productAdapter);

        // A horizontal linear layout is set up after the adapter is attached.
        initLinearViews(RecyclerView.HORIZONTAL);
    }

    public void setData(List<MHomeItemEntity> list, MMoreEntity moreEntity) {
        setData(false, list, moreEntity);
    }

    public CVHomeHorizontalScrollProductView setType(int type) {
        this.type = type;
        return this;
    }

    public void setData(boolean needMarginBottom, List<MHomeItemEntity> list, MMoreEntity moreEntity) {
        // The type is set first so the adapter already has it when the list arrives.
        productAdapter.setType(type);
        productAdapter.setData(list, moreEntity);
    }
}

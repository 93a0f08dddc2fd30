/*
 * Hosts one vertical list inflated from bottom_layout and forwards paging, data and parameters to
 * a HomeBottomListAdapter created on demand. setModuleType must run first, because it instantiates
 * the adapter class by reflection and binds it to the list. Until then, requestData, setData and
 * setParam do nothing.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.recycler.ChildRecyclerView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeBottomListAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeBottomLayout<T extends HomeBottomListAdapter> extends LinearLayout {
    private ChildRecyclerView recyclerView;
    /**
     * Stays null until setModuleType succeeds.
     */
    T adapter;

    public HomeBottomLayout(Context context) {
        super(context);
        init();
    }

    public HomeBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picker_common_primary));
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.bottom_layout, this, true);
        // Every constructor runs init, so the list is found however the view is built.
        recyclerView = findViewById(R.id.rlv);
    }

    public ChildRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void requestData(String param, boolean isRefresh) {
        if (adapter != null) {
            adapter.requestData(param, isRefresh);
        }
    }

    public void setData(List<MHomeItemEntity> dataList, List<MHomeItemEntity> adList) {
        if (adapter != null) {
            adapter.setData(dataList, adList);
        }
    }

    public void setModuleType(@NotNull Class<T> cls, int moduleType) {
        try {
            // The class needs an accessible no-argument constructor. Each call replaces any
            // earlier adapter, and on failure the error is only printed and the previous adapter,
            // null the first time, stays in place.
            adapter = cls.newInstance();
            adapter.bindRecyclerView(recyclerView, getContext(), moduleType);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void setParam(String param, int position) {
        if (adapter != null) {
            adapter.setParam(param, position);
        }
    }

}

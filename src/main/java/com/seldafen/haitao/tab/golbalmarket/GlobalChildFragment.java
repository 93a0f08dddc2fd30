/*
 * One tab page of merchants. newInstance packs a list of DataBean into the arguments, onCreate
 * reads it back, and initData shows it with a GlobalChildAdapter. Tapping a row hands the item's
 * forward target to SecondForwardHelper, and rows without one do nothing.
 */
package com.seldafen.haitao.tab.golbalmarket;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.category.model.CategoryWebsiteEntity;

import java.io.Serializable;
import java.util.List;

public class GlobalChildFragment extends BaseFragment<EmptyPresenter> {
    List<CategoryWebsiteEntity.DataBean> dataBeans;

    public static GlobalChildFragment newInstance(List<CategoryWebsiteEntity.DataBean> dataBeans) {
        Bundle args = new Bundle();
        // The list goes in as Serializable, so the list object passed in must implement
        // Serializable or this cast throws ClassCastException.
        args.putSerializable("dataBeans", (Serializable) dataBeans);
        GlobalChildFragment fragment = new GlobalChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments dataBeans stays null, and the list shows empty.
            dataBeans =
                    (List<CategoryWebsiteEntity.DataBean>) getArguments().
                            getSerializable("dataBeans");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_child_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GlobalChildAdapter adapter = new GlobalChildAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ForwardModule forward = ((CategoryWebsiteEntity.DataBean) adapter.getItem(position)).getForward();
                if (forward != null) {
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(),
                            forward.getForwardUrl(), forward.getShare());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The data is set after the adapter is attached, handing it the list read in onCreate.
        adapter.setNewData(dataBeans);
    }

    @Override
    public void onDestroy() {
        if (dataBeans != null) {
            // Clears and drops the list before the base class tears down.
            dataBeans.clear();
            dataBeans = null;
        }
        super.onDestroy();
    }
}

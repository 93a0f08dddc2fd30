/*
 * Shows a brand list with a side index bar and sticky section headers. BrandsPresenter fills the
 * list, and a search field and pull-to-refresh drive it. initData binds the RecyclerView to the
 * presenter and wires the search field to the presenter's filterData. autoRefresh then starts the
 * first load through the refresh listener. Each time the presenter changes the list, it calls
 * updateData with the same entities, so the decoration and the index bar stay in step with the
 * adapter.
 */
package com.seldafen.haitao.tab.category.brands;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CleanEditText;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.indexbar.IndexBar;
import com.seldafen.haitao.customview.indexbar.SuspensionDecoration;
import com.seldafen.haitao.tab.category.model.MBrandSortEntity;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class BrandsFragment extends BaseFragment<BrandsPresenter> {
    private IndexBar indexBar;
    private SuspensionDecoration decoration;

    @Override
    protected void initData() {
        super.initData();
        indexBar = (IndexBar) findViewById(R.id.index_bar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The same LinearLayoutManager instance is given to both the index bar and the
        // RecyclerView, which ties the index bar to the list's layout.
        indexBar.setLayoutManager(linearLayoutManager);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The decoration starts with no data and gets its entities later through updateData.
        decoration = new SuspensionDecoration(getContext(), null);
        recyclerView.addItemDecoration(decoration);

        // The presenter adds its divider decoration and installs the adapter and the item click
        // handler.
        presenter.bindRecyclerView(recyclerView);

        CleanEditText et_search = (CleanEditText) findViewById(R.id.et_search);
        et_search.setBackground(AppConfig.getRoundShape(16.0F, -1184275));
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field gets focus only when tapped, and from then on it accepts touch focus.
                et_search.setFocusable(true);
                et_search.requestFocus();
                et_search.setFocusableInTouchMode(true);
            }
        });

        // Any editor action, such as the keyboard's search key, only hides the keyboard and is
        // consumed. Filtering already happens as the text changes.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                Utils.hideSoftInput(textView);
                return true;
            }
        });
        // The hint is empty while the field has focus and comes back when focus leaves.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_search.setHint("");
                } else {
                    et_search.setHint("请输入你想要的品牌");
                }
            }
        });

        // The field starts without focus.
        et_search.clearFocus();
        et_search.addTextChangedWatcher(new CleanEditText.OnTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lowercased and trimmed to match the presenter's lowercase contains
                // test. For example, typing " Nike " filters on "nike".
                presenter.filterData(editable.toString().toLowerCase().trim());
            }
        });

        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears the query and focus, so the reloaded list is not shown under an
                // old search.
                if (et_search != null) {
                    et_search.setText("");
                    et_search.clearFocus();
                }
                presenter.requestData(true);
            }
        });
        // autoRefresh triggers the listener above, and that performs the first load.
        refreshLayout.autoRefresh();
    }

    public void updateData(List<MBrandSortEntity> list) {
        // A call that comes before initData has created the views is ignored.
        if (decoration == null) return;
        decoration.setData(list);
        // The list arrives grouped by the server's keys, so the index bar is told the data is
        // already sorted.
        indexBar.setSourceDataAlreadySorted(true)
                .setSourceData(list)
                .invalidate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.brands_page;
    }
}

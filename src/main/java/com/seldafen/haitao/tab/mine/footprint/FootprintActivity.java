/*
 * Screen listing the products the user has browsed, driven by a FootprintPresenter through the
 * FootprintContract.IView callbacks. initData wires the views, hands the RecyclerView and the
 * refresh and load-more listeners to the presenter, and starts a refresh. The Edit toggle shows or
 * hides the bottom group and tells the presenter. The presenter calls back through updateEdit and
 * updateSelectAll to keep the header controls in step with the list.
 */
package com.seldafen.haitao.tab.mine.footprint;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomRefreshView;

public class FootprintActivity extends BaseActivity<FootprintPresenter>
        implements FootprintContract.IView {

    private TextView tvEdit, tvSelect;
    private Group group;
    private boolean selectAll = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected void initData() {
        initBaseView();
        group = (Group) findViewById(R.id.group);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        setOnClickListenersByIds(R.id.title_back1, R.id.btn_clear
                , R.id.btn_delete);
        setOnClickListeners(tvEdit, tvSelect);
        // The presenter gets the RecyclerView before autoRefresh runs, so the first load has a
        // list to fill.
        presenter.bindRecycler((RecyclerView) findViewById(R.id
                .recycler_view));
        refreshView = (CustomRefreshView) findViewById(R.id.refresh_layout);
        refreshView.setOnRefreshListener(presenter.getRefreshListener());
        refreshView.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshView.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back1:
                ActManager.instance().popActivity();
                break;
            // This button sits in the empty view built in setEmptyView, which registers this
            // activity as its listener.
            case R.id.btn_goto_home:
                ActManager.instance().goHome();
                break;
            case R.id.tv_edit:
                // 切换状态
                boolean isEditing = group.isShown();
                if (isEditing) {
                    tvEdit.setText("编辑");
                    group.setVisibility(View.GONE);
                } else {
                    tvEdit.setText("完成");
                    group.setVisibility(View.VISIBLE);
                }
                presenter.setEdit(!isEditing);
                break;
            case R.id.tv_select:
                // The local flag flips first; updateSelectAll stores the same value again and
                // swaps the check icon.
                selectAll = !selectAll;
                presenter.setSelectAll(selectAll);
                updateSelectAll(selectAll);
                break;
            case R.id.btn_clear:
                // true is sent for the clear button and false for the delete button.
                presenter.deleteData(true);
                break;
            case R.id.btn_delete:
                presenter.deleteData(false);
                break;
            default:

        }
    }

    @Override
    public void setEmptyView(FootprintAdapter adapter) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout
                .collection_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.ctv);
        tvEmpty.setText("您还没有浏览过商品哦~");
        CustomButton btnEmpty = (CustomButton) emptyView.findViewById(R.id
                .btn_goto_home);
        btnEmpty.setBackground(AppConfig.getRoundShape(30.0F, 0xFFFF7171));
        setOnClickListeners(btnEmpty);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void updateEdit(boolean edit) {
        // Leaving edit mode while the group is shown reuses the tv_edit click branch, which also
        // calls presenter.setEdit(false).
        if (!edit && group.isShown()) {
            tvEdit.performClick();
        }
        // While edit is false the toggle is disabled, so it cannot be pressed.
        tvEdit.setEnabled(edit);
    }

    @Override
    public void updateSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        tvSelect.setCompoundDrawablesWithIntrinsicBounds(selectAll ? R.mipmap.elected : R
                .mipmap.no_elected, 0, 0, 0);
    }
}

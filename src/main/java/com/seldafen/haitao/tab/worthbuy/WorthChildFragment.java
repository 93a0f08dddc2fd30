/*
 * Shows one cid page of the worth screen: initData binds the recycler to the presenter, and the
 * parent WorthFragment pushes cid and did values in through updateData and updateDidData. lastDid
 * remembers the did last handed to the presenter, so a repeated did does not trigger another
 * refresh.
 */
package com.seldafen.haitao.tab.worthbuy;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;

/**
 * @Package: com.seldafen.haitao.tab.worthbuy
 * @Description: 子标签组装
 */
public class WorthChildFragment extends BaseFragment<WorthPresenter> implements WorthContract.IView {
    private RecyclerView recyclerView;


    private String lastDid = null;



    public static WorthChildFragment create() {
        WorthChildFragment fragment = new WorthChildFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_worth_recycler;
    }

    @Override
    protected void initData() {
        super.initData();

        recyclerView = findViewById(R.id.recycler_view);
        presenter.bindRecycler(recyclerView);

        CustomRefreshView refreshView = findViewById(R.id.refresh_layout);
        initRefreshView(refreshView, true, true);
    }

    /** imp: 更新数据 */
    public void updateData(String cid, boolean select) {
        WorthFragment fragment = (WorthFragment) getParentFragment();
        if (fragment == null) return;
        // Only the selected page reads the parent's current did and requests at once. Other pages
        // just store their cid with whatever lastDid they hold, null at first, so the first did
        // sent to them later differs and refreshes them.
        if (select) {
            lastDid = fragment.getDid();
        }
        /* 保存当前参数 */
        presenter.setId(cid, lastDid);
        if (select) {
            presenter.requestData(true);
        }
    }

    public void updateDidData(String did){
        WorthFragment fragment = (WorthFragment) getParentFragment();
        if (fragment == null) return;


        if(TextUtils.equals(lastDid, did)) return;

        lastDid = did;
        /* 保存当前参数 */
        presenter.setDid(did);
        // Scrolls to the top before the auto refresh so the list for the new did starts at its
        // first item.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    public void updateFromActivity(){
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /* ----------------------------- override --------------------------------------*/

    @Override
    public void setTabData(WorthBean data) {

    }

}

/*
 * Pairs the worth-buy presenter, which gets the list plus its request inputs (a param string and
 * cid/did ids), with a view that receives tab data as a WorthBean.
 */
package com.seldafen.haitao.tab.worthbuy;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;

/**
 * Contract of the worth-buy tab and its child lists.
 */
public interface WorthContract {
    interface IPresenter extends Presenter<IView> {
        void bindRecycler(RecyclerView recyclerView);

        void setParam(String param);

        void setId(String cid, String did);

        void setDid(String did);
    }

    interface IView extends BaseView {
        void setTabData(WorthBean bean);
    }
}

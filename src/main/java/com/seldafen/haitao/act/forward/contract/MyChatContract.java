/*
 * Declares the single step the message-centre presenter offers: handing it the list to fill.
 */
package com.seldafen.haitao.act.forward.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the message-centre list (MyChatPresenter).
 */
public interface MyChatContract {
    interface IPresenter extends Presenter<BaseView> {
        /**
         * The presenter takes the view over, such as setting its adapter.
         */
        void bindRecycler(RecyclerView recyclerView);
    }
}

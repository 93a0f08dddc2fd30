/*
 * The notice list's presenter is given the list to fill, and its view needs no callbacks.
 */
package com.seldafen.haitao.act.forward.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

/**
 * Contract of the 99974 notice list.
 */
public interface SettingNotifyContract {
    interface IPresenter extends Presenter<IView> {
        /**
         * The presenter takes the list over after it is handed in.
         */
        void bindRecyclerView(RecyclerView recyclerView);
    }

    interface IView extends BaseView {
    }
}

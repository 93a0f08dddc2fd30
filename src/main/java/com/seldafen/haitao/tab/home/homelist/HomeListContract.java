package com.seldafen.haitao.tab.home.homelist;

import com.seldafen.haitao.tab.home.model.MHomeModelEntity;

import java.util.List;

/**
 * Contract of one home list tab: the model loads its modules page by page.
 */
public interface HomeListContract {
    interface HomeListModel {
        void getListInfoModel(String param, boolean isRefresh);
    }

    interface IView {
        void showData(List<MHomeModelEntity> modules);
    }
}

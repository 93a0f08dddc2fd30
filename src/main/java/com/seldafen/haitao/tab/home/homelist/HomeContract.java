package com.seldafen.haitao.tab.home.homelist;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.home.model.HomeModelEntity;
import com.seldafen.haitao.tab.home.model.MsgBean;

import java.util.List;

/**
 * Contract of the home tab: its shell (tabs, ads, edition) and the message dots.
 */
public interface HomeContract {
    interface IPresenter extends Presenter<IView> {
        void requestMessage();
    }

    interface IView extends BaseView {
        void updateHomeData(HomeModelEntity data);

        void showOrHide(List<MsgBean> data);
    }
}

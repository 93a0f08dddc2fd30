/*
 * Adds one analytics event to the paged list: when a load-more request arrives and layoutType is
 * 1, it logs P001_110 before the normal request in WorthAdapter runs.
 */
package com.seldafen.haitao.tab.worthbuy;

import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

/**
 * @Description: 精选
 */
public class Model105Adapter extends WorthAdapter{
    @Override
    public void requestData(String param, boolean refresh) {
        if (!refresh && layoutType == 1) {
            AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_110);
        }

        super.requestData(param, refresh);
    }

    public Model105Adapter(List<MHomeItemEntity> data) {
        super(data);
    }

    public Model105Adapter() {
    }
}

package com.seldafen.haitao.tab.worthbuy.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 值得买-----精选大图
 * One picture across the card. A tap logs the event given to the constructor (the same one as
 * the type 6 card on that screen) and opens the row's target.
 */
public class WorthType5Provider extends BaseWorthProvider {

    private STEventIDs clickEventId;

    public WorthType5Provider(STEventIDs clickEventId) {
        this.clickEventId = clickEventId;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_5;
    }

    @Override
    public int layout() {
        return R.layout.item_worth_choice1;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        HttpUtil.getImage(data.getImageUrl(), helper.getView(R.id.iv_top), 0);
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        AppGlobal.getInstance().mobOnEvent(clickEventId);
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }
}

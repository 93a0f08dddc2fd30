/*
 * Adapter for UserBottomGridEntity rows inflated from my_bottom_item; convert shows each entry's
 * title in tv_name and loads its image URL into iv_img, passing both values through
 * Utils.getString first.
 */
package com.seldafen.haitao.tab.mine.footprint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.mine.model.UserBottomGridEntity;
import com.seldafen.haitao.util.Utils;

public class UserBottomAdapter extends BaseQuickAdapter<UserBottomGridEntity, BaseViewHolder> {

    public UserBottomAdapter() {
        super(R.layout.my_bottom_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBottomGridEntity item) {
        helper.setText(R.id.tv_name, Utils.getString(item.getTitle()));
        HttpUtil.getImage(Utils.getString(item.getImageUrl()), helper.getView(R.id.iv_img), 0);
    }
}

/*
 * Binds one home feed item for view type 8 with the grid_product_view2 layout and handles a tap on
 * it. convert loads the main image through HttpUtil and the sub image through Glide, then fills
 * the title and tag text. onClick logs a statistics event and forwards using the item's own
 * forward fields and share data.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider;
import com.seldafen.haitao.util.STEventIDs;

public class Model122Type8Provider extends BaseWorthProvider {
  @Override
  public int viewType() {
    return 8;
  }

  @Override
  public int layout() {
    return R.layout.grid_product_view2;
  }

  @Override
  public void convert(BaseViewHolder helper, MHomeItemEntity itemEntity, int position) {
    HttpUtil.getImage(itemEntity.getImageUrl(), helper.getView(R.id.iv_img), 0);
    Glide.with(helper.itemView.getContext())
            .load(itemEntity.getSubImageUrl())
            .into((ImageView) helper.getView(R.id.sub_img));
    helper.setText(R.id.tv_title, itemEntity.getTitle())
      .setText(R.id.tv_tag, itemEntity.getSubtitle());

    // The tag gets a fresh rounded background with radius 14 and colour 0xFFFF7171 on every bind,
    // whatever the subtitle holds.
    helper.getView(R.id.tv_tag).setBackground(AppConfig.getRoundShape(14.0F, 0xFFFF7171));
  }

  @Override
  public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_109);
    SecondForwardHelper.forward(helper.itemView.getContext(),
        data.getForwardWeb(),
        data.getForwardUrl(),
        data.getShare());
  }
}

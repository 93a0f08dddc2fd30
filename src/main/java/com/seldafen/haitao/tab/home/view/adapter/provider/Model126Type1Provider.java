/*
 * Binds the coupon header row (view type 1) as a nested five-column grid of the item's child head
 * entries, and forwards on tap. As in the type 0 provider, mobType only picks the statistics
 * event.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model126HeaderAdapter;
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider;
import com.seldafen.haitao.util.STEventIDs;

public class Model126Type1Provider extends BaseWorthProvider {

  private int mobType;

  public Model126Type1Provider( int mobType ) {
    this.mobType = mobType;
  }

  @Override
  public int viewType() {
    return 1;
  }

  @Override
  public int layout() {
    return R.layout.coupon_header_layout;
  }

  @Override
  public void convert(BaseViewHolder helper, MHomeItemEntity itemEntity, int position) {
    RecyclerView recyclerView = helper.getView(R.id.home_product_list);
    // Every bind builds a new grid layout manager and a new Model126HeaderAdapter, so a recycled
    // holder drops its previous adapter and shows only this item's child head list.
    recyclerView.setBackgroundColor(
        mContext.getResources().getColor(R.color.white));

    // 创建gridView的布局管理器
    RecyclerGridLayoutManager manager =
        new RecyclerGridLayoutManager(mContext, 5);
    recyclerView.setLayoutManager(manager);

    BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> adapter = new Model126HeaderAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setNewData(itemEntity.getChildHead());
  }

  @Override
  public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
    ForwardModule forwardModule = data.getForward();
    // A null forward module makes the tap a no-op. Otherwise mobType 0 logs P039_04 and any other
    // value logs P039_08, and then the view forwards without share data.
    if (forwardModule != null) {
      if ( mobType == 0 ) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_04);
      } else {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_08);
      }
      SecondForwardHelper.forward(helper.itemView.getContext(),
          forwardModule.getForwardWeb(),
          forwardModule.getForwardUrl(),
          null);
    }
  }
}

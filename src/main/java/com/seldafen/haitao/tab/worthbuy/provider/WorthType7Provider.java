/*
 * Binds a brand-selection row: a heading formatted from the item's title, above a nested
 * RecyclerView that lists the child items as name-and-logo tiles. Each nested RecyclerView is
 * given its own inner adapter once, and later binds only swap that adapter's data. Tapping a tile
 * logs the event ID given at construction and forwards with that tile's own web flag, target and
 * share data.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 值得买-----品牌精选
 */
public class WorthType7Provider extends BaseWorthProvider {

    /**
     * Event logged for every tile tap; it is set once by the constructor.
     */
    private STEventIDs clickEventId;

    public WorthType7Provider(STEventIDs clickEventId) {
        this.clickEventId = clickEventId;
    }

    /**
     * Each brand row's RecyclerView gets its own inner adapter from here.
     */
    private BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> createAdapter() {
        final BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> rowAdapter = new BaseQuickAdapter<MHomeItemEntity, BaseViewHolder>(R.layout.home_hot_recommend_item_view1) {
            @Override
            protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
                helper.setText(R.id.tv_name, item.getTitle());
                HttpUtil.getImage(item.getImageUrl(), helper.getView(R.id.iv_logo), 0);
            }
        };
        rowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up from the adapter's current data at click time. After
                // setNewData swaps the list, a tap resolves to the new item.
                MHomeItemEntity item = rowAdapter.getItem(position);
                // getItem yields null for a position outside the current list, and in that case
                // the tap is ignored.
                if (item != null) {
                    AppGlobal.getInstance().mobOnEvent(clickEventId);
                    SecondForwardHelper.forward(mContext, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
                }
            }
        });
        return rowAdapter;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_7;
    }

    @Override
    public int layout() {
        return R.layout.item_worth_brand;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int i) {
        super.convert(helper, data, i);
        helper.setText(R.id.tv_head, mContext.getString(R.string.worth_brand_head, data.getTitle()));
        RecyclerView rv = helper.getView(R.id.recycle_view);
        // Each RecyclerView gets its own adapter, attached only once. Later binds just replace its
        // data below.
        if (rv.getAdapter() == null) {
            rv.setAdapter(createAdapter());
        }
        // The cast relies on the adapter attached above having come from createAdapter.
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> rowAdapter =
                (BaseQuickAdapter<MHomeItemEntity, BaseViewHolder>) rv.getAdapter();
        rowAdapter.setNewData(data.getChildList());
    }
}

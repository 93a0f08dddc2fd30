/*
 * Binds a community recommendation card: a title, a description and a nested grid of images taken
 * from the item's child list. Each entry point shown on the card (the tv_next view, the
 * description and any grid image) leads to the same community screen through ActManager, so the
 * bound data never affects where a click goes. A fresh nested image adapter is built on every
 * bind.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.Utils;

//圈子推荐卡片
public class WorthType10Provider extends BaseWorthProvider {

    @Override
    public void onClick(View v) {
        // Runs the base provider's handling before navigating; tv_next and tv_desc both register
        // this provider as their listener in convert.
        super.onClick(v);
        ActManager.instance().goCommunity();
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity item, int position) {
        helper.setText(R.id.tv_title, Utils.getString(item.getTitle()))
                .setText(R.id.tv_desc,Utils.getString(item.getSubtitle()));

        // A new ImageListAdapter is created on every bind, so a recycled row does not keep the
        // images of the card it showed before.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_view);
        imageAdapter = new ImageListAdapter();
        imageAdapter.setNewData(item.getChildList());
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is ignored; every image opens the community screen.
                ActManager.instance().goCommunity();
            }
        });
        // The grid manager is built with 3, and vertical scrolling is turned off so the nested
        // list does not scroll on its own inside the outer list.
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(helper.itemView.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(imageAdapter);

        helper.getView(R.id.tv_next).setOnClickListener(this);
        helper.getView(R.id.tv_desc).setOnClickListener(this);
    }

    /**
     * One field is shared by all rows this provider binds, so it refers only to the adapter
     * created by the latest bind.
     */
    ImageListAdapter imageAdapter;

    @Override
    public int layout() {
        return R.layout.home_worth_buy_type_9;
    }

    @Override
    public int viewType() {
        return WorthAdapter.Worth_Type_10;
    }

    // 采用图片布局
    static class ImageListAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

        public ImageListAdapter() {
            super(R.layout.worth_type_10_child);
        }

        @Override
        protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
            // DiskCacheStrategy.NONE skips Glide's disk cache, so an image that is not in memory
            // is fetched again; ic_default shows while loading and on error.
            Glide.with(mContext)
                    .load(Utils.getString(item.getImageUrl()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .into((ImageView) helper.getView(R.id.image));
        }
    }
}

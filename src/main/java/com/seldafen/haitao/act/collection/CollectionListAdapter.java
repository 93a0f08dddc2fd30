/*
 * Adapts a list of collection entries into a RecyclerView, picking a row view from each entry's
 * numeric type string and binding that entry to it. onCreateMyViewHolder and onBindMyViewHolder
 * switch on the same type values, so a type must map to the same view class in both or the cast
 * during binding fails. Rows of type 60 also receive the editor flag, and their check events are
 * relayed to the listener given through setCheckChangeListener. setAllSelect only takes effect on
 * a later setData call, which marks the entries selected.
 */
package com.seldafen.haitao.act.collection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.huodong.view.CVDisGrassView;
import com.seldafen.haitao.huodong.view.CVDisImageView;
import com.seldafen.haitao.huodong.view.CVDisProductView;
import com.seldafen.haitao.tab.home.view.presidentRecommend.HomeWorthBuyView;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends CustomRecyclerAdapter {

    private List<CollectionListEntity.DataBean> dataList = new ArrayList<>();
    private boolean isEditor = false;
    private boolean allSelect;
    private ICheckListener mICheckListener;

    @Override
    public int getMyItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getMyItemViewType(int position) {
        if (dataList == null) {
            return 0;
        }
        // The type is the entry's type string parsed as an int. A null type gives 0, which falls
        // to the default view. A non-numeric string throws NumberFormatException.
        return dataList.get(position).getType() != null ? Integer.parseInt(dataList.get(position).getType()) : 0;
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        if (dataList == null) {
            return;
        }

        CollectionListEntity.DataBean dataEntity = dataList.get(position);
        // The type is derived again from the same entry, so it matches the view that
        // onCreateMyViewHolder built for this position.
        int type = getMyItemViewType(position);
        switch (type) {
            case 10:
            case 50:
                ((CVDisImageView) holder.itemView).setCollectionData(dataEntity);
                break;
            case 20:
                ((CVDisProductView) holder.itemView).setCollectionData(dataEntity);
                break;
            case 60:
                ((CVCollectionItemView) holder.itemView).setData(dataEntity, isEditor, position);
                ((CVCollectionItemView) holder.itemView).setCheckChangeListener(new CVCollectionItemView.ICheckListener() {
                    @Override
                    public void onCheck(int positions) {
                        if (mICheckListener != null) {
                            mICheckListener.onCheck(positions);
                        }
                    }
                });
                break;
            case 40:
                ((CVDisGrassView) holder.itemView).setCollectionData(dataEntity);
                break;
            default:
                break;
        }
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        View itemView;
        switch (viewType) {
            case 10:
            case 50:
                itemView = new CVDisImageView(mContext);
                break;
            case 20:
                itemView = new CVDisProductView(mContext);
                break;
            case 40:
                itemView = new CVDisGrassView(mContext);
                break;
            case 60:
                itemView = new CVCollectionItemView(mContext);
                break;
            default:
                // Any unlisted type, including 0 from a null type, gets a HomeWorthBuyView, which
                // onBindMyViewHolder leaves unbound.
                itemView = new HomeWorthBuyView(mContext);
                break;
        }
        return new CustomViewHolder(itemView);
    }

    public interface ICheckListener {
        void onCheck(int position);
    }

    /**
     * Only stores the flag. The next setData then marks every entry selected. Setting it back to
     * false does not clear selections already made.
     */
    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public void setCheckChangeListener(ICheckListener iCheckListener) {
        this.mICheckListener = iCheckListener;
    }

    /**
     * Keeps the caller's list reference, so setSelect changes the caller's own entries. A null
     * list is allowed and shows no rows.
     */
    public void setData(List<CollectionListEntity.DataBean> dataList) {
        this.dataList = dataList;
        if (allSelect && dataList != null) {
            for (CollectionListEntity.DataBean dataBean : this.dataList) {
                dataBean.setSelect(true);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Same as setData(List), but also records the editor flag that type-60 rows receive on their
     * next bind.
     */
    public void setData(List<CollectionListEntity.DataBean> dataList, boolean isEditor) {
        this.dataList = dataList;
        this.isEditor = isEditor;
        if (allSelect && dataList != null) {
            for (CollectionListEntity.DataBean dataBean : this.dataList) {
                dataBean.setSelect(true);
            }
        }
        this.notifyDataSetChanged();
    }

}

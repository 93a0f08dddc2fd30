/*
 * Shows a list of VIP privileges, each row with an image, title and description, through the
 * CustomRecyclerAdapter hooks. setData replaces the list and refreshes it. The row count is one
 * more than the list size, and the extra last row is bound with empty texts and no image request.
 */
package com.seldafen.haitao.act.product.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.VIPIntroduceEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class VipIntroduceListAdapter extends CustomRecyclerAdapter {
    private List<VIPIntroduceEntity.PrivilegesBean> dataList = new ArrayList<>();
    @Override
    public int getMyItemCount() {
        // One row beyond the data is counted, so 3 privileges give 4 rows, while a null list gives
        // 0.
        return dataList == null ? 0 : dataList.size()+1;
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // The texts are cleared first because holders are reused, so the trailing row and empty
        // fields never show a previous row's text.
        h.title.setText("");
        h.introduce.setText("");
        // position equals dataList.size() only for the extra last row. That row skips the lookups
        // below and so never reads past the list.
        if (position!=dataList.size()){
            HttpUtil.getImage(dataList.get(position).getImageUrl(),h.image,0);
            if (!TextUtils.isEmpty(dataList.get(position).getTitle())){
                h.title.setText(dataList.get(position).getTitle());
            }
            if (!TextUtils.isEmpty(dataList.get(position).getDescr())){
                h.introduce.setText(dataList.get(position).getDescr());
            }
        }

    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores any layout parameters set on the layout's root
        // element.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_introduce_list,null);
        return new ViewHolder(view);
    }

    public void setData(List<VIPIntroduceEntity.PrivilegesBean> dataList){
        // The caller's list object itself is kept, not a copy, so later changes to it appear at
        // the next bind.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Holds the three row views, looked up once per inflated row.
     */
    static class ViewHolder extends CustomViewHolder{
        ImageView image;
        TextView title;
        CustomTextView introduce;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_item);
            title = itemView.findViewById(R.id.item_title);
            introduce = itemView.findViewById(R.id.item_introduce);
        }
    }
}

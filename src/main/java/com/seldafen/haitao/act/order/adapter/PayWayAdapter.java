/*
 * Binds a list of payment options to rows showing a title, a channel image and a selection icon,
 * using each option's defaultChecked flag as the selection state. setData supplies the list and
 * refreshes the rows. A tap on an unselected icon clears every other flag, sets the tapped one,
 * rebinds all rows and stores the tapped index with AppConfig.setPayType.
 */
package com.seldafen.haitao.act.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;

import java.util.List;

public class PayWayAdapter extends CustomRecyclerAdapter {

    /**
     * Kept by reference from setData and changed in place when the selection moves; until setData
     * is called it is null, which the item count treats as empty.
     */
    private List<MPaymentData> dataList = null;

    /**
     * 刷新选择状态
     */
    private void updateCheckStatus(int position) {
        // Sets the flag only at position, and only if it was not already set, while clearing all
        // the others. With three options and option 0 checked, position 2 leaves options 0 and 1
        // false and option 2 true. Called on a position that is already checked, it would clear
        // every flag, which the click handler avoids by returning early.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position && !dataList.get(position).getDefaultChecked()) {
                this.dataList.get(i).setDefaultChecked(true);
            } else {
                this.dataList.get(i).setDefaultChecked(false);
            }
        }

        // A full refresh is needed because the row that was checked before, wherever it is, must
        // rebind with its icon deselected.
        notifyDataSetChanged();
    }

    @Override
    public int getMyItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder viewHolder, final int position) {

        ViewHolder holder = (ViewHolder) viewHolder;

        if (dataList.get(position).getDefaultChecked()) {
            holder.ivSelectPayWay.setSelected(true);
        } else {
            holder.ivSelectPayWay.setSelected(false);
        }

        holder.tvPayWay.setCustomText(dataList.get(position).getTitle());

        HttpUtil.getImage(dataList.get(position).getChannelImg(), holder.tvPayWay, 0, true, false, false, false);

        // The listener keeps the position from this bind; that stays correct because every
        // selection change rebinds all rows.
        holder.ivSelectPayWay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (dataList.get(position).getDefaultChecked()) {
                    return;
                }

                updateCheckStatus(position);

                // The stored pay type is the list index, so it only matches an option while the
                // list keeps the order bound here.
                AppConfig.setPayType(position);
            }
        });
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoping_cart_order_pay_way_item, parent, false);

        return new ViewHolder(contentView);
    }

    public void setData(List<MPaymentData> dataList) {
        this.dataList = dataList;

        notifyDataSetChanged();
    }

    public static class ViewHolder extends CustomViewHolder {

        private CustomTextView tvPayWay;

        private ImageView ivSelectPayWay;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvPayWay = itemView.findViewById(R.id.tv_pay_way);
            this.ivSelectPayWay = itemView.findViewById(R.id.iv_select_pay_way);
        }
    }
}

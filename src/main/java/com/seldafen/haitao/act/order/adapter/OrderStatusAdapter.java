/*
 * RecyclerView adapter, built on CustomRecyclerAdapter, that shows one product per row from a list
 * of ungrouped order entries: image, name, status, price and quantity. The status text comes from
 * OrderStatusHelper, using the entry's pre-operation status and status, and falls back to the
 * server's description. Price styling depends on whether the goods has a foreign price unit and
 * whether the entry is a gift. Each branch sets the full style because holders are reused. Row
 * clicks are sent with the adapter position to the listener set through setItemClickListener.
 */
package com.seldafen.haitao.act.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.MOrderNoGroupResponse;
import com.seldafen.haitao.act.order.model.entity.MGoodsEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.OrderStatusHelper;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class OrderStatusAdapter extends CustomRecyclerAdapter {

    /**
     * Holds the caller's list by reference, as stored by setData.
     */
    private List<MOrderNoGroupResponse.ContentEntity> dataList = null;
    private Context context = null;
    private OrderItemClickListener itemClickListener = null;

    public OrderStatusAdapter(Context context) {
        this.context = context;
    }


    /**
     * Empties the caller's list too, since it is the same object, and does not notify.
     */
    public void freeMemory() {
        if (null != dataList) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public int getMyItemCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_product_child_item, parent, false);
        return new ViewHolder(view);
    }


    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindMyViewHolder(CustomViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // With no list or no goods, the method returns without binding anything.
        if (null == dataList) {
            return;
        }

        final MGoodsEntity goods = dataList.get(position).getGoods();
        if (null == goods) {
            return;
        }
        HttpUtil.getImage(goods.getImgUrl(), vh.ivProductImage, 0);
        vh.tvProductName.setCustomText(dataList.get(position).getGoodsName());

        String[] statusDes = OrderStatusHelper.getStatusInfo(dataList.get(position).getPreOptStatus(), dataList.get(position).getStatus());
        // Uses the helper's text when its first element is non-null, otherwise the entry's own
        // status description.
        vh.statusText.setCustomText(statusDes[0] == null ? dataList.get(position).getStatusDescr() : statusDes[0]);
        // No foreign unit means a yuan price, formatted through Utils.filterPrice.
        if (TextUtils.isEmpty(goods.getForeignPriceUnit())) {
            String rmbPrice = context.getResources().getString(R.string.price_sign)
                    + Utils.filterPrice(goods.getPrice());
            vh.tvProductPrice.setCustomText(rmbPrice);
            // Gift entries replace the price with the gift label, styled with a red rounded
            // border, 4dp side padding and 12 text size.
            if (dataList.get(position).isGiftGoods()) {
                vh.tvProductPrice.setCustomText("赠品");
                vh.tvProductPrice.setTextColor(0xffec6d6d);
                vh.tvProductPrice.setBackgroundDrawable(AppConfig.getRoundRimShape(3f, 0xffec6d6d));
                int dp4 = AppConfig.dp2px(4);
                vh.tvProductPrice.setPadding(dp4, 0, dp4, 0);
                vh.tvProductPrice.setTextSize(12);
            } else {
                String price = context.getResources().getString(R.string.price_sign)
                        + Utils.filterPrice(goods.getPrice());
                vh.tvProductPrice.setCustomText(price);
                //恢复默认状态
                vh.tvProductPrice.setPadding(0, 0, 0, 0);
                vh.tvProductPrice.setTextColor(0xffbebebe);
                vh.tvProductPrice.setBackground(null);
                vh.tvProductPrice.setTextSize(18);
            }
        } else {
            // With a foreign unit, the price text goes through Utils.getString without
            // filterPrice, and uses a darker color and size 14.
            String usdPrice = context.getResources().getString(R.string.price_sign)
                    + Utils.getString(goods.getPrice());
            vh.tvProductPrice.setCustomText(usdPrice);
            //恢复默认状态
            vh.tvProductPrice.setPadding(0, 0, 0, 0);
            vh.tvProductPrice.setTextColor(0xff444444);
            vh.tvProductPrice.setBackground(null);
            vh.tvProductPrice.setTextSize(14);
        }
        vh.numText.setCustomText(vh.numText.getContext().getString(R.string.STR_SHOPING_CART_10, dataList.get(position).getGoodsNumber()));
        // The listener is rebuilt on each bind, so it reports the position this holder was last
        // bound to.
        vh.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Caches the row's views once per created holder.
     */
    public static class ViewHolder extends CustomViewHolder {
        public View view;//itemView
        public ImageView ivProductImage;//产品图片
        public CustomTextView tvProductName;//产品名称
        CustomTextView statusText;//状态
        public CustomTextView tvProductPrice;//产品价格
        CustomTextView numText;//个数

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            ivProductImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            tvProductName = (CustomTextView) itemView.findViewById(R.id.tv_product_name);
            statusText = (CustomTextView) itemView.findViewById(R.id.tv_product_statu);
            tvProductPrice = (CustomTextView) itemView.findViewById(R.id.tv_product_price);
            numText = (CustomTextView) itemView.findViewById(R.id.tv_product_num);
        }
    }

    public interface OrderItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stores the list itself, not a copy, and redraws all rows.
     */
    public void setData(List<MOrderNoGroupResponse.ContentEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OrderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

package com.seldafen.haitao.tab.shopcart.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

/**
 * 凑单商品：two-column grid of products, each with image, name, price and a cart button. The
 * cart button is reported through the item-child click listener.
 */
public class AddBillAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public AddBillAdapter() {
        super(R.layout.item_add_bill);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new RecyclerGridLayoutManager(recyclerView.getContext(), 2));
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        // The RMB price wins; without one the subtitle is shown.
        String price = !Utils.isNull(item.getRmbPrice())
                ? mContext.getString(R.string.price_sign) + item.getRmbPrice()
                : Utils.getString(item.getSubtitle());
        helper.setText(R.id.tv_product_name, Utils.getString(item.getTitle()))
                .setText(R.id.tv_product_price, price)
                .addOnClickListener(R.id.iv_shop_cart);
        HttpUtil.getImage(item.getImageUrl(), helper.getView(R.id.iv_product_image), 0);
    }
}

/*
 * Adapter for BaseQuickAdapter that renders one PacksBean per item. Each item shows an optional
 * package name and a LinearLayout filled with one inflated row per product. Gift groups use the
 * gift row layout, while other groups use the goods layout. The isPd flag, set through setPd,
 * decides whether goods rows show the share-bill image; it is read at bind time, so rows already
 * bound change only when rebound. Gift rows with a choose option can open GiftSelectActivity for
 * result with request code 100.
 */
package com.seldafen.haitao.act.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.GiftSelectActivity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.golbalmarket.model.PacksBean;
import com.seldafen.haitao.tab.golbalmarket.model.ProductGroupsBean;
import com.seldafen.haitao.tab.golbalmarket.model.ProductsBean;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class PackAdapter extends BaseQuickAdapter<PacksBean,BaseViewHolder> {

    /**
     * Read on each goods row bind to show or hide the share-bill image.
     */
    private boolean isPd;

    public PackAdapter() {
        super(R.layout.item_pack_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PacksBean item) {
        // In BaseViewHolder.setGone the boolean means visible, so false hides the name view and
        // true shows it.
        if (Utils.isNull(item.getName())){
            helper.setGone(R.id.tv_package_name,false);
        }else {
            helper.setGone(R.id.tv_package_name,true);
            helper.setText(R.id.tv_package_name,item.getName());
        }
        LinearLayout linearLayout = helper.getView(R.id.product_layout);
        initProductView(item.getProductGroups(),linearLayout);
    }

    private void initProductView(List<ProductGroupsBean> groups,LinearLayout linearLayout){
        // Clears before the empty check, so a reused item with no groups does not keep the old
        // rows.
        linearLayout.removeAllViews();
        if (groups == null || groups.size() == 0){
            return;
        }

        for (ProductGroupsBean gp : groups) {
            // Each group renders all its products with one layout, chosen by the group's gift
            // flag.
            if (gp.isGift()){
               createGiftView(gp,linearLayout);
            }else {
               createGoodsView(gp,linearLayout);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void createGoodsView(ProductGroupsBean groupsBean, LinearLayout linearLayout){
        // A new row view is inflated for every product on every bind; nothing is reused between
        // binds.
        for (ProductsBean products : groupsBean.getProducts()) {
            View view =  LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_pack_goods_layout,null);
            ImageView iv_product_image = view.findViewById(R.id.iv_product_image);
            ImageView iv_share_bill_image = view.findViewById(R.id.iv_share_bill_image);
            TextView tv_product_name = view.findViewById(R.id.tv_product_name);
            TextView tv_product_detail = view.findViewById(R.id.tv_product_detail);
            TextView tv_product_num = view.findViewById(R.id.tv_product_num);
            TextView tv_product_price = view.findViewById(R.id.tv_product_price);
            if (isPd){
                iv_share_bill_image.setVisibility(View.VISIBLE);
            }else {
                iv_share_bill_image.setVisibility(View.GONE);
            }

            tv_product_name.setText(Utils.getString(products.getTitle()));
            // The price is shown as the yuan sign followed by the RMB price text.
            tv_product_price.setText("¥"+Utils.getString(products.getRmbPrice()));
            // The count is turned into a string before going through Utils.getString and the
            // quantity format.
            tv_product_num.setText(linearLayout.getContext().getString(R.string.STR_SHOPING_CART_10, Utils.getString(products.getCount() + "")));
            tv_product_detail.setText(Utils.getString(products.getSubTitle()));
            // Glide shows ic_default if the image fails to load.
            Glide.with(linearLayout.getContext()).load(products.getImage()).error(R.mipmap.ic_default).into(iv_product_image);

            linearLayout.addView(view);
        }
    }



    @SuppressLint("SetTextI18n")
    private void createGiftView(ProductGroupsBean groupsBean, LinearLayout linearLayout){

        // Uses an index loop because the first product of the group is treated differently.
        for (int i = 0; i <groupsBean.getProducts().size(); i++) {
            View view =  LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_pack_gift_layout,null);
            ImageView iv_logo = view.findViewById(R.id.iv_logo);
            TextView tv_tag = view.findViewById(R.id.tv_tag);
            TextView tv_gift_title = view.findViewById(R.id.tv_gift_title);
            TextView tv_gift_desc = view.findViewById(R.id.tv_gift_desc);
            TextView tv_gift_weight = view.findViewById(R.id.tv_gift_weight);
            TextView tv_gift_price = view.findViewById(R.id.tv_gift_price);
            TextView tv_change_gift = view.findViewById(R.id.tv_change_gift);

            ProductsBean products = groupsBean.getProducts().get(i);
            // The group label and description show only on the first gift row, and only when a
            // label exists; every other row hides both.
            if (i == 0 && !TextUtils.isEmpty(groupsBean.getGiftLabel())){
                tv_tag.setVisibility(View.VISIBLE);
                tv_gift_title.setVisibility(View.VISIBLE);

                tv_gift_title.setText(Utils.getString(groupsBean.getGiftDescr()));
                tv_tag.setText(groupsBean.getGiftLabel());
                tv_tag.setBackground(AppConfig.getRoundRimShape(2f, 0xffec6d6d));
            }else {
                tv_gift_title.setVisibility(View.GONE);
                tv_tag.setVisibility(View.GONE);
            }

            // The change-gift button shows only when the forward object exists and has a non-empty
            // title.
            final ProductsBean.GiftChooseBean giftChoose = products.getGiftChooseForward();
            if (giftChoose != null){
                if (Utils.isNull(giftChoose.getTitle())){
                    tv_change_gift.setVisibility(View.GONE);
                }else {
                    tv_change_gift.setVisibility(View.VISIBLE);
                    tv_change_gift.setText(giftChoose.getTitle());
                    tv_change_gift.setBackground(AppConfig.getRoundShape(9f, 0xffec6d6d));
                    tv_change_gift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing happens on click unless the forward url and its param are
                            // both present and the context is an AppCompatActivity. When they are,
                            // the result comes back to that activity with request code 100.
                            ProductsBean.GiftChooseBean.ForwardUrlBean forwardUrl = giftChoose.getForwardUrl();
                            if (forwardUrl != null){
                                ProductsBean.GiftChooseBean.ForwardUrlBean.ParamBean param = forwardUrl.getParam();
                                if (param != null){
                                    Context context = v.getContext();
                                    Intent intent = new Intent(context, GiftSelectActivity.class);
                                    intent.putExtra("orderKey", param.getOrderKey());
                                    intent.putExtra("uuid", param.getGroupingUuid());
                                    if (context instanceof AppCompatActivity) {
                                        ((AppCompatActivity) context).startActivityForResult(intent, 100);
                                    }
                                }
                            }
                        }
                    });
                }

            }else {
                tv_change_gift.setVisibility(View.GONE);
            }

            // Gift image, falling back to ic_default on error like the goods rows.
            Glide.with(linearLayout.getContext()).load(products.getImage()).error(R.mipmap.ic_default).into(iv_logo);
            tv_gift_desc.setText(Utils.getString(products.getTitle()));
            // The weight text is formatted from the weight value and its unit through mContext,
            // the context BaseQuickAdapter holds.
            tv_gift_weight.setText(mContext.getString(R.string.STR_SHOPING_CART_03_03, products.getWeight(), products.getWeightUnit()));
            tv_gift_price.setText("¥"+ Utils.getString(products.getRmbPrice()));

            linearLayout.addView(view);
        }
    }

    public boolean isPd() {
        return isPd;
    }

    /**
     * Set this before the data binds, since the flag is only read while rows are being built.
     */
    public void setPd(boolean pd) {
        isPd = pd;
    }
}

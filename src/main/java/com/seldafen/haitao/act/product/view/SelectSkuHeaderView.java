/*
 * Header of the SKU chooser, showing the product image, price line, badges, promotions and a
 * prompt for a property still to be picked. setData stores the entity first, then renders it
 * either as a group-buy product or as a normal one. Both paths refresh the image and the
 * promotions from that stored field. The image comes from the chosen SKU, else from a chosen
 * property value, else from the product itself. Tapping the image opens a preview of imageList.
 * isShowUp decides whether the normal price line gets the entity's price suffix.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.ImagePreviewActivity;
import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.PostageListEntity;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectSkuHeaderView extends LinearLayout {

    private ImageView ivClose;
    private ImageView ivProductImage;
    private TextView tvProductPrice;
    private CustomTextView tvPayInfo;
    private TextView tvDiscount;
    private CustomTextView tvProductDesc;
    private CustomTextView tvProductCount;
    private ProductDetailEntity productDetailEntity;
    /**
     * Default true; when true and not all SKU info is chosen, the normal price line gets the price
     * suffix appended.
     */
    private boolean isShowUp = true;
    private PromotionView promotionView;
    /**
     * Gallery passed to the preview screen on tap; updateProductImage replaces it by reference.
     */
    private List<String> imageList = new ArrayList<>();


    public SelectSkuHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public SelectSkuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.product_choose_sku_header, this, true);
        ivClose = findViewById(R.id.iv_close);
        ivProductImage = findViewById(R.id.iv_product_image);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvPayInfo = findViewById(R.id.tv_pay_info);
        tvDiscount = findViewById(R.id.tv_discount);
        tvProductDesc = findViewById(R.id.tv_product_desc);
        tvProductCount = findViewById(R.id.tv_product_count);
        promotionView = findViewById(R.id.product_promotion_view);
    }

    /**
     * 给设置上关闭按钮
     * @param onClickListener
     */
    public void setCloseOnClickListener(OnClickListener onClickListener) {
        ivClose.setOnClickListener(onClickListener);
    }

    /**
     * 设置整体数据
     * @param productDetailEntity
     */
    public void setData(ProductDetailEntity productDetailEntity, boolean isGroupBuyProduct) {
        // Stored before the null check, so a null entity also clears the field that the image and
        // promotion helpers read.
        this.productDetailEntity = productDetailEntity;
        if (productDetailEntity == null) {
            return;
        }
        if (isGroupBuyProduct) {
            setGroupBuyProductData(productDetailEntity, productDetailEntity.getSelfSupportAbbrev());
        } else {
            setProductData(productDetailEntity, productDetailEntity.getSelfSupportAbbrev());
        }
    }

    public boolean isShowUp() {
        return isShowUp;
    }

    public void setShowUp(boolean showUp) {
        isShowUp = showUp;
    }

    /**
     * 设置团购数据
     * @param productDetailEntity
     */
    private void setGroupBuyProductData(ProductDetailEntity productDetailEntity, String abbrev) {
        tvDiscount.setVisibility(GONE);
        tvProductCount.setVisibility(GONE);
        updateProductImage();
        setPromotion(true);

        StringBuilder showPriceStr = new StringBuilder();
        String showPriceTitle = getResources().getString(R.string.STR_PRODUCT_22_01);
        GroupBuyEntity groupBuyEntity = productDetailEntity.getGroupBuy();
        String priceSuffix = productDetailEntity.getPriceSuffix();
        //设置价格
        if (Utils.isNull(groupBuyEntity)) {
            return;
        }
        List<PostageListEntity> productPostageList = groupBuyEntity.getProductPostageList();
        if (Utils.isNull(productPostageList)) {
            return;
        }
        String showPrice = productPostageList.get(0).getTotal();
        showPriceStr.append(showPriceTitle);
        showPriceStr.append(getContext().getString(R.string.STR_PRODUCT_01_01, showPrice));
        showPriceStr.append(Utils.getString(priceSuffix));

        // Title, price and price suffix form the highlighted part at 16dp in red; a bracketed
        // description after it gets 12dp in grey. Example: a 10-character head plus description
        // "ABC" gives suffix "(ABC)", total length 15, suffixIndex 10.
        int highlightTextLength = showPriceStr.length();
        String suffix = "";
        if (!TextUtils.isEmpty(groupBuyEntity.getTotalPriceDescr())) {
            suffix = "(" + Utils.getString(groupBuyEntity.getTotalPriceDescr()) + ")";

        }
        showPriceStr.append(suffix);

        SpannableString spannableString = new SpannableString(showPriceStr.toString());
        // 普通字体的大小
        AbsoluteSizeSpan normalSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(normalSpan, 0, highlightTextLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //普通字体的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_41));
        spannableString.setSpan(colorSpan, 0, highlightTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(suffix)) {
            int suffixIndex = showPriceStr.length() - suffix.length();

            // 后缀字体的大小
            AbsoluteSizeSpan normalSpan2 = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(normalSpan2, suffixIndex, showPriceStr.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //后缀字体的颜色
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_text_color));
            spannableString.setSpan(colorSpan2, suffixIndex, showPriceStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvProductPrice.setText(spannableString);

        // 设置福利（一行）
        if (!TextUtils.isEmpty(productDetailEntity.getSelfSupportDescr())) {
            tvProductDesc.setVisibility(GONE);
            tvProductDesc.setCustomText(productDetailEntity.getSelfSupportDescr());
        } else {
            tvProductDesc.setVisibility(GONE);
        }

        // 设置支付的信息
        PropertyListEntity propertyListEntity = ProductUtils.getUnselectedProperty(productDetailEntity);
        if (!Utils.isNull(propertyListEntity)) {
            tvPayInfo.setVisibility(VISIBLE);
            tvPayInfo.setCustomText(getResources().getString(R.string.STR_PRODUCT_23) + propertyListEntity.getDescr());
            tvProductDesc.setVisibility(GONE);
        } else {
            tvPayInfo.setVisibility(GONE);
        }
    }

    /**
     * 设置商品数据
     * @param productDetailEntity
     */
    private void setProductData(ProductDetailEntity productDetailEntity, String abbrev) {
        updateProductImage();
        setPromotion(false);
        if (TextUtils.isEmpty(abbrev)) {
            tvProductCount.setVisibility(GONE);
        } else {
            tvProductCount.setVisibility(VISIBLE);
            tvProductCount.setCustomText(abbrev);
            tvProductCount.setBackgroundColor(Color.parseColor("#FF71C4FF"));
        }
        if (!Utils.isNull(productDetailEntity.getCornerMark())) {
            tvDiscount.setVisibility(VISIBLE);
            tvDiscount.setText(productDetailEntity.getCornerMark());
        } else {
            tvDiscount.setVisibility(GONE);
        }
        // 如果有标签活动则不显示折扣
        if (tvProductCount.getVisibility() == VISIBLE) {
            tvDiscount.setVisibility(GONE);
        }

        String rmbPrice = productDetailEntity.getRMBPrice();
        if (TextUtils.isEmpty(rmbPrice)) {
            return;
        }
        StringBuilder showPriceStr = new StringBuilder();
        String showPriceTitle = getResources().getString(R.string.STR_PRODUCT_22_03);
        String showPrice = getResources().getString(R.string.STR_PRODUCT_22_02, rmbPrice);

        showPriceStr.append(showPriceTitle);
        showPriceStr.append(showPrice);
        // Only the price part, from the end of the title up to wholeSt, is coloured red at 16; the
        // title and any later suffix stay unstyled. Example: a 3-character title and a 6-character
        // price give the span [3, 9).
        int highlightTextLength = showPriceTitle.length();
        int wholeSt = showPriceStr.length();
        // The suffix is appended after wholeSt was taken, so it always falls outside the red span.
        if (isShowUp() && !ProductUtils.isCheckAllSkuInfo(productDetailEntity)) {
            showPriceStr.append(Utils.getString(productDetailEntity.getPriceSuffix()));
        }
        CustomSpannableString customSpannableString = new CustomSpannableString(showPriceStr);
        customSpannableString.setColorAndNormalSizeSpan(getContext(), highlightTextLength, wholeSt, R.color.red_71, 16);
        tvProductPrice.setText(customSpannableString);

        // 设置福利（一行）
        if (!TextUtils.isEmpty(productDetailEntity.getSelfSupportDescr())) {
            tvProductDesc.setVisibility(GONE);
            tvProductDesc.setCustomText(productDetailEntity.getSelfSupportDescr());
        } else {
            tvProductDesc.setVisibility(GONE);
        }

        // 设置支付的信息
        PropertyListEntity propertyListEntity = ProductUtils.getUnselectedProperty(productDetailEntity);
        if (propertyListEntity != null) {
            tvPayInfo.setCustomText(getResources().getString(R.string.STR_PRODUCT_23) + propertyListEntity.getDescr());
            tvPayInfo.setVisibility(VISIBLE);
            tvProductDesc.setVisibility(GONE);
        } else {
            tvPayInfo.setVisibility(GONE);
        }
    }

    /**
     * 刷新促销活动信息
     * @param isGroupBuyProduct
     */
    private void setPromotion(boolean isGroupBuyProduct) {
        if (productDetailEntity == null) {
            return;
        }
        List<PromotionEntity> promotionInfos = isGroupBuyProduct ? productDetailEntity.getGroupBuyPromotion() : productDetailEntity.getPromotion();
        if (promotionView != null) {
            promotionView.updateData(promotionInfos, true);
        }
    }

    /**
     * 刷新顶部图片
     */
    private void updateProductImage() {
        if (Utils.isNull(productDetailEntity)) {
            return;
        }
        SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productDetailEntity);
        if (!Utils.isNull(skuListEntity) && !Utils.isNull(skuListEntity.getImageList())) {
            imageList = skuListEntity.getImageList();
            updateProductImage(imageList.get(0));
            return;
        }
        List<PropertyListEntity> propertyList = productDetailEntity.getPropertyList();
        if (Utils.isNull(propertyList)) {
            updateProductImage(productDetailEntity.getImage());
            return;
        }
        for (PropertyListEntity propertys : propertyList) {
            if (propertys != null && propertys.isChoose()) {
                List<ValuesEntity> valuesEntities = propertys.getValues();
                if (valuesEntities == null) {
                    continue;
                }
                for (ValuesEntity entity : valuesEntities) {
                    if (entity != null && entity.isChoose()) {
                        // imageList is replaced even when this value's list is empty or null,
                        // before the emptiness check.
                        imageList = entity.getImageList();
                        if (imageList != null && !imageList.isEmpty()) {
                            updateProductImage(imageList.get(0));
                            return;
                        }
                    }
                }
            }
        }
        // An empty gallery falls back to the product-level image list; a null one stays null.
        if (imageList != null && imageList.size() == 0) {
            imageList = productDetailEntity.getImageList();
        }
        updateProductImage(productDetailEntity.getImage());
    }

    /**
     * 刷新顶部图片
     * @param image
     */
    private void updateProductImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        if (productDetailEntity != null) {
            productDetailEntity.setSelectImageUrl(image);
        }
        Glide.with(AppGlobal.getInstance())
                .load(image)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if(ivProductImage != null) {
                            ivProductImage.setImageDrawable(resource.getCurrent());
                        }
                    }
                });
        // The click reads the imageList field at tap time, so later refreshes take effect; the
        // cast requires the list to be an ArrayList.
        ivProductImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImagePreviewActivity.class);
                intent.putStringArrayListExtra("urlList", (ArrayList<String>) imageList);
                v.getContext().startActivity(intent);
            }
        });
    }

}

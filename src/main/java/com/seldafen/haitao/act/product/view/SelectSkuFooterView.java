/*
 * Quantity stepper shown under the SKU choice, with minus and plus buttons around the current
 * count. setData must supply the shown count and the inventory before either button has any
 * effect. A tap checks the limits and computes the new count, then stores it on the product entity
 * and passes it to the listener. The shown number is not changed here.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.util.Utils;

public class SelectSkuFooterView extends LinearLayout {

    private CustomTextView tvProductNum;
    private ProductDetailEntity productEntity;
    /**
     * Stock limit as a numeric string; "-1" means no stock cap, and null or empty disables both
     * buttons.
     */
    private String inventory = null;
    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add:
                    addOrReduce(true);
                    break;
                case R.id.tv_reduce:
                    addOrReduce(false);
                    break;
            }
        }
    };
    private IProductCountChangeListener productCountChangeListener = null;

    /**
     * Inflated from XML, this view has no product entity, so addOrReduce returns at once until one
     * is set.
     */
    public SelectSkuFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SelectSkuFooterView(Context context, ProductDetailEntity productEntity) {
        super(context);
        this.productEntity = productEntity;
        initViews();
    }

    /**
     * 处理加减（true 加，false 减）
     * @param add
     */
    private void addOrReduce(boolean add) {
        // Adding needs the postage check to pass and stops at 5; reducing stops at 1. The result
        // is then clamped to at least 1 and to the inventory unless that is "-1". Example: count
        // "3", inventory "3", add gives "4", which exceeds stock, so a toast shows and the count
        // stays "3".
        if (productEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(inventory)) {
            return;
        }
        String productCount = tvProductNum.getText().toString();
        if (add) {
            if (!productEntity.isCanBuyingForPostage()) {
                CustomToast.toastShort(TextUtils.isEmpty(productEntity.getIsCanBuyingForPostageDesc()) ? "程序累了" : productEntity.getIsCanBuyingForPostageDesc());
                return;
            }
            if (TextUtils.equals(productCount, "5")) {
                CustomToast.toastShort("最多选5件");
                return;
            }
            productCount = Utils.add(productCount, "1");
        } else {
            if (TextUtils.equals(productCount, "1")) {
                CustomToast.toastShort("最少选1件");
                return;
            }
            productCount = Utils.subtract(productCount, "1");
        }
        // parseInt here and below requires both the count and the inventory to be integer strings.
        if (Integer.parseInt(productCount) < 1) {
            productCount = "1";
        }
        if (Integer.parseInt(productCount) > Integer.parseInt(inventory) && !TextUtils.equals("-1", inventory)) {
            CustomToast.toastShort(R.string.STR_PRODUCT_19);
            productCount = inventory;
        }
        // The new count is written to the entity before the listener hears of it, so the listener
        // can read either source.
        productEntity.setTempProductCount(productCount);

        if (productCountChangeListener != null) {
            productCountChangeListener.onChangeProductCount(productCount);
        }
    }


    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.product_choose_sku_footer, this, true);

        CustomTextView tvMin = findViewById(R.id.tv_reduce);
        tvProductNum = findViewById(R.id.tv_product_num);
        CustomTextView tvAdd = findViewById(R.id.tv_add);
        tvMin.setOnClickListener(onClickListener);
        tvAdd.setOnClickListener(onClickListener);
    }

    public void setData(String productCount, String inventory) {
        tvProductNum.setCustomText(productCount);
        this.inventory = inventory;
    }

    public void setProductCountChangeListener(IProductCountChangeListener productCountChangeListener) {
        this.productCountChangeListener = productCountChangeListener;
    }

    public interface IProductCountChangeListener {
        void onChangeProductCount(String productCount);
    }
}

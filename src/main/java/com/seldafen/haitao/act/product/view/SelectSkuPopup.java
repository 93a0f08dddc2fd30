/*
 * Bottom popup where the user picks a value for each SKU property and a quantity, then hands the
 * chosen action to an ISelectSKUListener. The constructor inflates the layout, initView wires the
 * header, the list adapter with its quantity footer and the bottom button, and initPopup sets up
 * the PopupWindow. Picking values or changing the quantity leads to querySku once every property
 * has a value. querySku posts the selection to the M_QUERY_SKU endpoint and writes price,
 * inventory, purchase flags and promotions back into the shared ProductDetailEntity.
 * setAdapterData then redraws the list, header, footer and button from that entity, which every
 * view reads as its state. show calls the listener directly, so setSelectSkuListener must be
 * called first.
 */
package com.seldafen.haitao.act.product.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.adapter.SKUSelectAdapter;
import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.MQueryPostageParam;
import com.seldafen.haitao.act.product.model.MQueryPostageResp;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.QuerySkuEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 选择规格  底部
 */
public class SelectSkuPopup {

    /**
     * Root of the inflated layout; every findViewById and getContext call in this class goes
     * through it.
     */
    private View contentView;
    private PopupWindow popupWindow;

    private RelativeLayout layoutParent;
    private RelativeLayout layoutGuide;
    private SelectSkuHeaderView skuHeaderView;
    private SelectSkuFooterView skuFooterView;
    private CustomButton btnJoinCart;
    private CustomTextView tvNotSupport;
    private SKUSelectAdapter adapter;
    /**
     * Not used here except to be passed unchanged to adapter.setData on each redraw.
     */
    private View anchorView;

    /**
     * Last parsed query response; once set, setSecondBtn takes its buyHelp text in preference to
     * the product's own.
     */
    private MQueryPostageResp queryPostageResp;
    private ProductDetailEntity productEntity;
    /**
     * Set from ProductUtils in initView, reset to false after each successful query, and passed to
     * the adapter on every redraw.
     */
    private boolean isAllPropertyValuesSingle = false;
    private SelectSkuPopType selectSkuPopType;

    /**
     * Set true by a footer quantity change and false by a SKU choice; a successful query reads it
     * to keep the temp count or reset the count to "1".
     */
    private boolean isAddNum = false; // 是否是修改数量触发的查询

    // 查询规格弹框监听
    private ISelectSKUListener selectSkuListener;

    /**
     * initView must run before initPopup, because the PopupWindow is built around the contentView
     * that initView fills in.
     */
    SelectSkuPopup(Activity activity, ProductDetailEntity productEntity, SelectSkuPopType selectSkuPopType, View anchorView) {
        // With a null or finishing activity nothing is built and popupWindow stays null, which
        // show, dismiss and isShow check for.
        if (null == activity || activity.isFinishing()) return;

        this.productEntity = productEntity;
        this.selectSkuPopType = selectSkuPopType;
        this.anchorView = anchorView;

        contentView = LayoutInflater.from(activity).inflate(R.layout.product_choose_sku_pop,null);

        initView();

        initPopup();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the guide keeps its layout space while hidden.
     */
    private void hidePopGuide() {
        if (layoutGuide.getVisibility() == View.VISIBLE) {
            layoutGuide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化popup
     */
    private void initPopup(){
        popupWindow = new PopupWindow(contentView);
        // Runs on every dismissal (outside touch, iv_close, dismiss()), so the listener is told
        // about the hide and the guide is reset in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != selectSkuListener) {
                    selectSkuListener.showOrHide(false, selectSkuPopType);
                }
                hidePopGuide();
            }
        });

        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the screen height minus the status bar and 120dp; e.g. a 1920 px screen with a
        // 60 px status bar and dp2px(120) returning 360 gives 1500 px.
        popupWindow.setHeight(AppConfig.getHeight() - AppConfig.getStatusBarHeight() - AppConfig.dp2px(120));
        //1. 设置这个东西, 能够点击其他地方使其消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Focusable together with the background drawable and outside-touchable lets a touch
        // outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.popumAnimation);
    }

    private void initView() {
        layoutParent = (RelativeLayout) contentView.findViewById(R.id.layout_parent);

        layoutGuide = (RelativeLayout) contentView.findViewById(R.id.layout_guide);
        // Replaces the guide's XML layout params with full width and content height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutGuide.setLayoutParams(layoutParams);

        skuHeaderView = (SelectSkuHeaderView) contentView.findViewById(R.id.sku_header_view);
        btnJoinCart = (CustomButton) contentView.findViewById(R.id.btn_second);
        tvNotSupport = (CustomTextView) contentView.findViewById(R.id.tv_not_support);

        //设置recycleview
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.list_sku);
        adapter = new SKUSelectAdapter();
        mRecyclerView.setAdapter(adapter);

        // 设置adapter的footView
        skuFooterView = new SelectSkuFooterView(contentView.getContext(), productEntity);
        adapter.setFooterView(skuFooterView);

        // 未选中的可用规格值，按是否存在对应sku设置可选状态
        isAllPropertyValuesSingle = ProductUtils.isAllPropertyValuesSingle(productEntity);
        if (null != productEntity) {
            List<PropertyListEntity> propertyListEntities = productEntity.getPropertyList();
            if (null != propertyListEntities && !propertyListEntities.isEmpty()) {
                for (PropertyListEntity tem : propertyListEntities) {
                    List<ValuesEntity> valuesEntities = tem.getValues();
                    if (null == valuesEntities || valuesEntities.isEmpty()) continue;
                    for (ValuesEntity valuesTemp : valuesEntities) {
                        // Only unchosen, currently enabled values are checked; each stays enabled
                        // only if some SKU has the "propertyId:valueId" pair, e.g. property 12
                        // with value 5 checks "12:5". Values already disabled stay disabled.
                        if (!valuesTemp.isChoose() && valuesTemp.isEnable()) {
                            valuesTemp.setEnable(ProductUtils.isContainsSku(productEntity, tem.getId() + ":" + valuesTemp.getId()));
                        }
                    }
                }
            }
        }

        // Runs after the enable pass so the first drawing of the list already shows which values
        // can be picked.
        setAdapterData();

        setOnClickListener();

        // 无规格 没有产品数量 或 没有规格，不用请求规格
        if (null != productEntity.getSkuList() && !productEntity.getSkuList().isEmpty()) {

            List<PropertyListEntity> propertyListEntities = productEntity.getPropertyList();
            if (null == propertyListEntities || propertyListEntities.isEmpty()) {
                queryNoSkuPostage();
            }

        } else {
            queryNoSkuPostage();
        }
    }

    /**
     * 选择的规格数量变化
     */
    private void onSkuChange() {

        // While a property still lacks a value, only the header and button refresh locally; the
        // server is asked only once the selection is complete.
        boolean checkAllSuccess = ProductUtils.isCheckAllSkuInfo(productEntity);
        if (!checkAllSuccess) {
            skuHeaderView.setShowUp(true);
            setHeaderData();
            updateBottomBtn();
        } else {
            querySku();
        }
    }

    /**
     * 查询无规格产品
     */
    private void queryNoSkuPostage() {

        if (null == productEntity) {
            CustomToast.toastShort("程序累了，刷新重试");
            return;
        }

        // The first flag is cleared only for a buyable product; the count is then taken from the
        // temp count and everything is redrawn.
        if (productEntity.isCanBuying()) {
            productEntity.setFirst(false);
        }

        productEntity.setProductCount(productEntity.getTempProductCount());
        setAdapterData();
    }

    /**
     * 查询规格
     */
    private void querySku() {

        if (null == productEntity) {
            CustomToast.toastShort("程序累了，刷新重试");
            return;
        }
        // A null match while properties exist means the chosen combination has no SKU, so a
        // sold-out toast is shown and no request is sent.
        SkuListEntity skuEntity = ProductUtils.getIsChooseSkuList(productEntity);
        List<PropertyListEntity> propertyListEntities = productEntity.getPropertyList();
        if (null == skuEntity && null != propertyListEntities  && !propertyListEntities.isEmpty()) {
            CustomToast.toastShort("该规格已抢光");
            return;
        }
        // The progress dialog is hidden in both success and failure, and also by dismiss().
        DialogTools.instance().showProgressDialog();
        MQueryPostageParam postageparam = new MQueryPostageParam();
        postageparam.setProductId(productEntity.getProductId());
        postageparam.setProductTitle(productEntity.getTitle());
        postageparam.setProductUrl(productEntity.getUrl());
        postageparam.setPlatformName(productEntity.getDomain());
        // The request carries the temp count, not productCount; the success handler decides which
        // one productCount becomes.
        postageparam.setProductCount(productEntity.getTempProductCount());
        postageparam.setSelfSupport(productEntity.isSelfSupport());
        // Products without properties have no SKU match, so the request goes out without SKU id,
        // price or price unit.
        if (null != skuEntity) {
            postageparam.setProductSkuId(skuEntity.getId());
            postageparam.setProductPrice(skuEntity.getPrice());
            postageparam.setProductPriceType(skuEntity.getPriceUnit());
        }
        postageparam.setProductStatus("1");
        String str2Post = Utils.json2String(postageparam);
        HttpUtil.post(IDs.M_QUERY_SKU, str2Post, new BaseResponse<String>() {
            @Override
            public void success(String data) {
                DialogTools.instance().hideProgressDialog();
                // Cleared before parsing, so every redraw after a query passes false to the
                // adapter.
                isAllPropertyValuesSingle = false;
                if (!TextUtils.isEmpty(data)) {
                    MQueryPostageResp result = Utils.parseJson(data, MQueryPostageResp.class);
                    // An unparsable body returns here with the dialog already hidden and the
                    // entity unchanged.
                    if (null == result) return;
                    queryPostageResp = result;
                    QuerySkuEntity entity = result.getQueryPostage();
                    if (null != entity) {
                        // These fields go into the shared entity because setAdapterData and
                        // updateBottomBtn read the purchase flags and prices from it.
                        productEntity.setCanBuyingForPostage(entity.isBuy());
                        productEntity.setIsCanBuyingForPostageDesc(entity.getBuyDescr());
                        productEntity.setRMBPrice(entity.getRmbPrice());
                        productEntity.setRMBOriginalPrice(entity.getOriginalRmbPrice());
                        productEntity.setOriginalPrice(entity.getOriginalPrice());
                        productEntity.setSelfSupportDescr(entity.getSelfSupportDescr());
                        productEntity.setGroupBuy(entity.getGroupbuy());
                        productEntity.setSelfSupportAbbrev(entity.getSelfSupportAbbrev());
                        productEntity.setInventory(entity.getInventory());

                        // 促销信息
                        if (null != result.getPromotion()) {
                            productEntity.setPromotion(result.getPromotion());
                        }

                        //拼团促销信息
                        if (null != result.getGroupBuyPromotion()) {
                            productEntity.setGroupBuyPromotion(result.getGroupBuyPromotion());
                        }

                        // 如果是修改数量操作
                        if (isAddNum) {
                            productEntity.setProductCount(productEntity.getTempProductCount());
                        } else {
                            productEntity.setProductCount("1");
                        }

                        // 引导用户点击规格
                        skuHeaderView.setShowUp(false);
                        setAdapterData();

                        // 不可购买
                        if (!entity.isBuy()) {
                            btnJoinCart.setCustomText( TextUtils.isEmpty( entity.getBuyDescr() ) ? "程序累了，刷新重试" : entity.getBuyDescr());
                            btnJoinCart.setVisibility(View.VISIBLE);
                            btnJoinCart.setEnabled(false);
                            tvNotSupport.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Only reached when the body is empty; the field is cleared but nothing is
                    // redrawn.
                    productEntity.setSelfSupportAbbrev("");
                }
            }

            @Override
            public void failure(int code, String msg, Throwable throwable) {
                // On failure the entity and views stay as they were; only the server message, when
                // present, is shown.
                super.failure(code, msg, throwable);
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.toastShort(msg);
                }
                DialogTools.instance().hideProgressDialog();
            }
        });
    }

    /**
     * 设置adapter数据
     */
    private void setAdapterData() {
        if (null == productEntity) return;
        // Value states are recomputed from the entity before each adapter update, so the list
        // always matches the current selection.
        ProductUtils.setPropertyValuesStatus(productEntity);
        List<PropertyListEntity> propertyListEntities = productEntity.getPropertyList();
        adapter.setData(productEntity, propertyListEntities, isAllPropertyValuesSingle, anchorView);
        setHeaderData();
        setFooterData();
        updateBottomBtn();
    }

    /**
     * 设置SKUSelectAdapter底部
     */
    private void setFooterData() {
        if (null == productEntity) return;
        // The footer receives the current count and inventory on every redraw.
        skuFooterView.setData(productEntity.getProductCount(), productEntity.getInventory());
    }

    /**
     * 设置头部信息
     */
    private void setHeaderData() {
        // The header shows group-buy data only in GroupBuy mode.
        skuHeaderView.setData(productEntity, selectSkuPopType == SelectSkuPopType.GroupBuy ? true : false);
    }

    // 各监听方法
    private void setOnClickListener() {
        // All three views share one listener that dispatches on the clicked view's id.
        skuHeaderView.setCloseOnClickListener(onClickListener);
        btnJoinCart.setOnClickListener(onClickListener);
        layoutParent.setOnClickListener(onClickListener);

        adapter.setChooseSkuListener(new SKUSelectAdapter.OnChooseSkuListener() {
            @Override
            public void onChooseSku(int propertyIndex, int valueIndex) {
                // Clearing the flag makes the next successful query reset the quantity to one.
                isAddNum = false;
                onSkuChange();
            }

            @Override
            public void onAllSingle() {
                isAddNum = false;
                onSkuChange();
            }
        });

        skuFooterView.setProductCountChangeListener(new SelectSkuFooterView.IProductCountChangeListener() {
            @Override
            public void onChangeProductCount(String productCount) {
                // Set before querying so the success handler keeps the new quantity; with an
                // incomplete selection no request is sent and a toast names a property still
                // unselected.
                isAddNum = true;
                if (ProductUtils.isCheckAllSkuInfo(productEntity)) {
                    querySku();
                } else {
                    // 提示未选择的规格
                    PropertyListEntity entity = ProductUtils.getUnselectedProperty(productEntity);
                    if (null != entity) {
                        String content = "请选择" + entity.getDescr();
                        CustomToast.toastLong(content);
                    }
                }
            }
        });
    }

    /**
     * 设置第二个button值及样式
     *
     * @param content
     */
    private void setSecondBtn(String content) {
        if (null == productEntity) return;
        // The button is enabled only when both the product-level and the postage-level flags allow
        // buying.
        boolean enable = (productEntity.isCanBuying() && productEntity.isCanBuyingForPostage()) ? true : false;
        View footView = adapter.getFootView();
        // In GroupBuy mode with no group-buy data the label and disabled state are forced; the
        // footer is made visible only in the other branch.
        if (selectSkuPopType == SelectSkuPopType.GroupBuy && null == productEntity.getGroupBuy()) {
            content = "该规格不需要拼单，请直接购买";
            enable = false;
        } else if (null != footView) {
            footView.setVisibility(View.VISIBLE);
        }
        // Once a query response exists, its buyHelp decides between help text and button; before
        // that, the product's own buyHelp decides. Help text replaces the button entirely.
        if (null != queryPostageResp && null != queryPostageResp.getQueryPostage()) {
            if ( !TextUtils.isEmpty( queryPostageResp.getQueryPostage().getBuyHelp() ) ) {
                btnJoinCart.setVisibility(View.GONE);
                tvNotSupport.setVisibility(View.VISIBLE);
                tvNotSupport.setCustomText(queryPostageResp.getQueryPostage().getBuyHelp());
            } else {
                btnJoinCart.setCustomText(content);
                btnJoinCart.setVisibility(View.VISIBLE);
                btnJoinCart.setEnabled(enable);
                tvNotSupport.setVisibility(View.GONE);
            }

        }
        else if ( !TextUtils.isEmpty( productEntity.getBuyHelp() ) ) {  // 设置不支持购买的提示
            btnJoinCart.setVisibility(View.GONE);
            tvNotSupport.setVisibility(View.VISIBLE);
            tvNotSupport.setCustomText(productEntity.getBuyHelp());
        } else {
            btnJoinCart.setCustomText(content);
            btnJoinCart.setVisibility(View.VISIBLE);
            btnJoinCart.setEnabled(enable);
            tvNotSupport.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部按钮
     */
    private void updateBottomBtn() {

        if (null == productEntity) return;
        // Default and BuyNow share one label, and Join2Cart and SingleBuy share another.
        if (productEntity.isCanBuying() && productEntity.isCanBuyingForPostage()) {
            switch (selectSkuPopType) {
                case Default:
                case BuyNow:
                    setSecondBtn(contentView.getContext().getString(R.string.STR_PRODUCT_29));
                    break;
                case Join2Cart:
                case SingleBuy:
                    setSecondBtn(contentView.getContext().getString(R.string.STR_PRODUCT_28));
                    break;
                case GroupBuy:
                    setSecondBtn(contentView.getContext().getString(R.string.STR_BILL_10));
                    break;
                default:
                    break;
            }
        } else {
            String content = "";
            // Prefers the postage description over the general one; e.g. an empty postage text
            // with a general text "x" shows "x", and both empty fall back to the fixed message.
            if (TextUtils.isEmpty(productEntity.getIsCanBuyingForPostageDesc())) {
                content = productEntity.getIsCanBuyingDesc();
            } else {
                content = productEntity.getIsCanBuyingForPostageDesc();
            }

            setSecondBtn(TextUtils.isEmpty(content) ? "程序累了，刷新重试" : content);
        }
    }

    /**
     * 按钮点击事件
     */
    private void onSecondBtnClick() {
        // 查询未选择sku
        PropertyListEntity entity = ProductUtils.getUnselectedProperty(productEntity);
        // Confirmation is blocked until every property has a value; the toast joins a prefix
        // string with the missing property's description.
        if (null != entity) {
            String content = contentView.getContext().getString(R.string.STR_PRODUCT_23) + entity.getDescr();
            CustomToast.toastLong(content);
            return;
        }

        // Default is reported to the listener as BuyNow; Join2Cart logs P007_03 and the other
        // modes log P007_04.
        switch (selectSkuPopType) {
            case BuyNow:
            case Default: {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_04);
                if (null != selectSkuListener) selectSkuListener.onConfirm(SelectSkuPopType.BuyNow);
            }
            break;

            case Join2Cart: {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_03);
                if (null != selectSkuListener) selectSkuListener.onConfirm(SelectSkuPopType.Join2Cart);
            }
            break;

            case SingleBuy: {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_04);
                if (null != selectSkuListener) selectSkuListener.onConfirm(SelectSkuPopType.SingleBuy);
            }
            break;

            case GroupBuy: {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_04);
                if (null != selectSkuListener) selectSkuListener.onConfirm(SelectSkuPopType.GroupBuy);
            }
            break;

            default:
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch ( v.getId() ) {
                // While the guide is visible, the first tap on the parent only hides it and a
                // later tap closes the popup.
                case R.id.layout_parent: {
                    if (layoutGuide.getVisibility() == View.VISIBLE) {
                        hidePopGuide();
                    } else {
                        dismiss();
                    }
                }
                break;
                case R.id.iv_close: {
                    // Calls popupWindow.dismiss directly, so unlike dismiss() it does not hide the
                    // progress dialog.
                    popupWindow.dismiss();
                }
                break;
                case R.id.btn_second: {
                    onSecondBtnClick();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示选择规则模式
     */
    public enum SelectSkuPopType {
        Default,
        Join2Cart,
        BuyNow,
        SingleBuy,
        GroupBuy   // 拼单
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Hiding the progress dialog first stops a dialog from a pending query staying on screen
        // after the popup closes.
        DialogTools.instance().hideProgressDialog();
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示or隐藏
     */
    public boolean isShow() {
        return null != popupWindow && popupWindow.isShowing();
    }

    void setSelectSkuListener(ISelectSKUListener selectSkuListener) {
        this.selectSkuListener = selectSkuListener;
    }

    public interface ISelectSKUListener {
        void onConfirm(SelectSkuPopType selectSkuPopType);

        void onRefresh();

        void showOrHide(boolean show, SelectSkuPopType selectSkuPopType);
    }

    public void show(View rootView) {
        // Returns without doing anything when the popup was never built or is already showing, so
        // repeated calls do not notify the listener twice.
        if (null == rootView || null == popupWindow || isShow()) return;
        selectSkuListener.showOrHide(true, selectSkuPopType);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The guide is scheduled only after showAtLocation, so it appears inside a popup that is
        // already shown.
        showPopGuide();
    }

    /**
     * 展示弹框按钮，气泡提示指南
     */
    private void showPopGuide() {
        // The guide runs only while the preference allows it, and the runnable turns the
        // preference off as it reveals the guide.
        final PreferencesService preferencesService = new PreferencesService( contentView.getContext() );
        if (preferencesService.showProductDetailCustomerGuide()) {
            Handler handler = new Handler( Looper.getMainLooper() );
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    preferencesService.disableProductDetailCustomerGuide();
                    layoutGuide.setVisibility(View.VISIBLE);
                }
            };
            // Posted to the main looper half a second after the popup is shown.
            handler.postDelayed(runnable, 500);
        }
    }

}

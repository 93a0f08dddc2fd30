/*
 * Bottom action bar for a product detail screen. Given an entity through setBottomButton, it shows
 * either the two purchase buttons or a "cannot buy" notice, and it also keeps the favourite button
 * and the cart count badge up to date. Every button click goes through one shared listener. The
 * purchase buttons run checkCanBuy, and all of them except group buy also run checkVipGoods,
 * before opening a SelectSkuPopup. The popup's confirm routes to requestJoin2Cart, which answers
 * through ProductDetailRequest callbacks on this view, or to requestBuy, which goes through
 * MWebView to OrderConfirmActivity. productEntity is assigned only when setBottomButton receives a
 * purchasable entity, so no purchase path does anything before that call.
 */
package com.seldafen.haitao.act.product.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.MBuyNowParam;
import com.seldafen.haitao.act.product.model.MJoin2CartParam;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.ProductDetailRequest;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.act.usercenter.model.MVipInfo;
import com.seldafen.haitao.act.webview.model.MWebView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.BadgeView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomBuyVipDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.qiyuservice.CSUtilFactory;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.util.ArgbEvaluator;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情界面底部的购物车等按钮
 */
public class BottomButtonView extends LinearLayout implements ProductDetailRequest.IProductDetailListener {

    /**
     * Bound in initViews from the inflated layout; tvNotSupport takes the place of the two
     * purchase buttons when the product cannot be bought.
     */
    private CustomTextView tvShoppingCart, tvCollect, tvNotSupport;
    private TextView tvBuyNow, tvJoin2cart;

    /**
     * Attached to the cart button; showBadgeView sets its text or hides it.
     */
    private BadgeView cartCountBadge;

    /**
     * Replaced with a new instance whenever it is null or not currently showing.
     */
    private ThirdPartyIntroPopup thirdPartyIntroPopup = null;

    /**
     * Only selects which analytics event IDs are sent: 0 picks the P007/P020 IDs, and any other
     * value picks the P006/P021 IDs.
     */
    private int type = 0;

    /**
     * Set true by requestCollectData, flipped by a successful changeCollectData and reset by init;
     * it decides the optType sent and the icon and text shown.
     */
    private boolean isCollect = false;
    /**
     * The SKU popup currently in use; showSkuPopup opens at most one while it is showing, and
     * dismissPopup clears it.
     */
    private SelectSkuPopup selectSkuPopup = null;
    /**
     * Stays null until setBottomButton gets a purchasable entity, so checkCanBuy and the request
     * methods return early before then.
     */
    private ProductDetailEntity productEntity;

    /**
     * Created on first use and then reused, so repeated clicks cannot stack dialogs.
     */
    private CustomBuyVipDialog buyVipDialog = null;

    /**
     * Created in initViews with this view as its listener, so cart count and add-to-cart results
     * arrive in onGetCartCountSuccess, onJoinSuccess and onFailure.
     */
    ProductDetailRequest productRequest;
    /**
     * Optional outer listener; when it is set, popup refresh and show/hide events go to it instead
     * of the built-in background fade.
     */
    private SelectSkuPopup.ISelectSKUListener selectSkuListener;
    // 容器背景图
    private ImageView ivBg;

    /**
     * Code-only constructor; builds the views and the request object right away.
     */
    public BottomButtonView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * Shared by all five buttons; the view id decides the action, and the left and right purchase
     * buttons change meaning when the product has group-buy data.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Customer service opens without login, and every other button first sends a
            // logged-out user to login and does nothing else.
            if (view.getId() != R.id.tv_customer) { // 客服不需要登录
                if (!AppGlobal.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
                    return;
                }
            }

            switch (view.getId()) {
                case R.id.tv_shoping_cart://购物车
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P000_06);
                    ActManager.instance().goShoppingCart();
                    break;
                case R.id.tv_collect:// 收藏
                    // Disabled until the request finishes so a second tap cannot send a duplicate
                    // toggle; setCollect or the failure callback enables it again.
                    tvCollect.setEnabled(false);
                    changeCollectData();
                    break;
                case R.id.tv_join2cart: // 加入购物车/单独购买
                    // With group-buy data the left button means "buy alone", otherwise it means
                    // "add to cart".
                    if (productEntity != null && productEntity.getGroupBuy() != null) {
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P020_06 : STEventIDs.P021_05);
                        singleBuy();
                    } else { //加入购物车
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_01 : STEventIDs.P006_01);
                        join2Cart();
                    }
                    break;
                case R.id.tv_buy_now: // 立即购买/拼单购买
                    // With group-buy data the right button starts a group order, otherwise it is a
                    // direct purchase.
                    if (productEntity != null && productEntity.getGroupBuy() != null) {
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P020_07 : STEventIDs.P021_06);
                        groupBuy();
                    } else { //  立即购买
                        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_02 : STEventIDs.P006_02);
                        buyNow();
                    }
                    break;
                case R.id.tv_customer: //客服
                    CSUtilFactory.getUtil().start(view.getContext());
                    break;
                default:
                    break;
            }
        }
    };

    // 单独购买
    private void singleBuy() {
        if (!checkCanBuy()) return;
        if (checkVipGoods()) return;
        showSkuPopup(SelectSkuPopup.SelectSkuPopType.SingleBuy);
    }

    // 拼单购买
    private void groupBuy() {
        // Unlike the other three purchase paths, group buy skips checkVipGoods.
        if (!checkCanBuy()) return;
        showSkuPopup(SelectSkuPopup.SelectSkuPopType.GroupBuy);
    }

    // 查询收藏状态
    public void requestCollectData() {
        // Without an entity there is no item id, so nothing is queried and the button state stays
        // as it is.
        if(productEntity == null){
            return;
        }
        Map<String, Object> map = new ArrayMap();
        map.put("itemId", productEntity.getId());
        map.put("itemTypeId", String.valueOf(60));
        HttpUtil.get(IDs.M_QUERY_COLLECTION, map, new BaseResponse<Boolean>() {
            @Override
            public void success(Boolean value) {
                // Only a true result sets the flag; false or null leaves an earlier true in place,
                // so call init first when the product changes.
                if(value !=null && value){
                    isCollect = true;
                }
                // Also enables the button again, whatever the result.
                setCollect();
            }

            @Override
            public void failure(int code, String msg, Throwable e) {
                super.failure(code, msg, e);
                tvCollect.setEnabled(true);
            }
        });
        map.clear();
    }

    // 更改收藏
    private void changeCollectData() {
        // A logged-out user is sent to login and no request is made.
        if (!AppGlobal.getInstance().isLogin()) {
            LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
            return;
        }
        Map<String, Object> map = new ArrayMap();
        if(productEntity != null){
            if(!TextUtils.isEmpty(productEntity.getId())){
                map.put("itemId", productEntity.getId());
            }
        }else{
            map.put("itemId","");
        }

        map.put("itemTypeId", String.valueOf(60));
        // Chosen from the current state: when isCollect is true, "-1" is sent to remove the
        // favourite, otherwise "1" adds it.
        map.put("optType", isCollect ? "-1" : "1");
        HttpUtil.postJson(IDs.M_COLLECTION, map, new BaseResponse<Integer>(false, true) {
            @Override
            public void failure(int code, String msg, Throwable e) {
                super.failure(code, msg, e);
                tvCollect.setEnabled(true);
            }

            @Override
            public void success(Integer integer) {
                // The local flag flips only after the server confirms, so a failed request leaves
                // icon and state unchanged.
                isCollect = !isCollect;

                if (isCollect) {
                    CustomToast.toastShort("收藏成功");
                } else {
                    CustomToast.toastShort("取消收藏成功");
                }
                setCollect();
            }
        });
        map.clear();
    }

    /**
     * Sets up the request listener first, then inflates the layout, binds the views, builds the
     * badge, applies the fixed gradient backgrounds and wires the clicks.
     */
    private void initViews(Context context) {
        productRequest = new ProductDetailRequest();
        productRequest.setListener(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        LayoutInflater.from(context).inflate(R.layout.product_bottom_button_view, this, true);
        tvShoppingCart = findViewById(R.id.tv_shoping_cart);
        tvJoin2cart = findViewById(R.id.tv_join2cart);
        tvCollect = findViewById(R.id.tv_collect);
        tvBuyNow = findViewById(R.id.tv_buy_now);
        tvNotSupport = findViewById(R.id.tv_not_support);
        cartCountBadge = new BadgeView(context, tvShoppingCart);
        tvJoin2cart.setBackground(AppConfig.getGradientDrawable(18, new int[]{Color.parseColor("#ff5e7c"), Color.parseColor("#ff6e89")}));
        tvBuyNow.setBackground(AppConfig.getGradientDrawable(18, new int[]{Color.parseColor("#fe4c5a"), Color.parseColor("#f52d3b")}));
        setOnClickEvent();
    }

    private void setOnClickEvent() {
        tvShoppingCart.setOnClickListener(buttonClickListener);
        tvCollect.setOnClickListener(buttonClickListener);
        tvJoin2cart.setOnClickListener(buttonClickListener);
        tvBuyNow.setOnClickListener(buttonClickListener);
        // The customer service button is looked up only here and is not kept in a field.
        findViewById(R.id.tv_customer).setOnClickListener(buttonClickListener);
    }

    /**
     * Derives icon and text from isCollect and enables the button, ending the disabled period that
     * a favourite click starts.
     */
    private void setCollect() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), isCollect ? R.mipmap.hover_collection : R.mipmap.icon_no_collection);
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tvCollect.setText(isCollect ? "已收藏" : "收藏");
        tvCollect.setEnabled(true);
    }

    // 购物车/立即购买
    public void setBottomButton(ProductDetailEntity entity) {
        // A null or non-purchasable entity hides both purchase buttons and shows the notice;
        // productEntity keeps its earlier value in this branch.
        if (entity == null || !entity.isCanBuying()) {
            tvJoin2cart.setVisibility(GONE);
            tvBuyNow.setVisibility(GONE);
            tvNotSupport.setVisibility(VISIBLE);
            if (entity != null) {
                // Uses the server's description when it has one, else the generic string resource.
                if (TextUtils.isEmpty(entity.getIsCanBuyingDesc())) {
                    tvNotSupport.setCustomText(getContext().getString(R.string.STR_COMMON_22));
                } else {
                    tvNotSupport.setCustomText(entity.getIsCanBuyingDesc());
                }

                // A non-empty buy-help text adds an end icon and makes the notice open the
                // third-party intro popup.
                if (!TextUtils.isEmpty(entity.getBuyHelp())) {
                    tvNotSupport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.third_party_introduce), null);
                    tvNotSupport.setClickable(true);
                    tvNotSupport.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showThirdPartyPopWindow();
                        }
                    });
                }
            } else {
                tvNotSupport.setCustomText(getContext().getString(R.string.STR_COMMON_22));
                tvNotSupport.setClickable(false);
            }
        } else {
            // The only place productEntity is assigned, so the purchase actions use the last
            // purchasable entity passed in.
            productEntity = entity;
            if (productEntity.getGroupBuy() != null) {
                tvJoin2cart.setText("单独购买");
                tvBuyNow.setText("拼单购买");
            } else {
                tvJoin2cart.setText("加入购物车");
                tvBuyNow.setText("立即购买");
            }

            tvJoin2cart.setVisibility(VISIBLE);
            tvBuyNow.setVisibility(VISIBLE);
            tvNotSupport.setVisibility(GONE);

            // Cart count and favourite state are fetched only for a logged-in user; otherwise
            // badge and favourite keep their current look.
            if (AppGlobal.getInstance().isLogin()) {
                if(productRequest != null){
                    productRequest.requestCartCount();
                }
                requestCollectData();
            }
        }
    }


    /**
     * Resets to a neutral state: all purchase controls hidden and the favourite shown as not
     * collected, until setBottomButton runs again.
     */
    public void init(){
        isCollect = false;
        tvJoin2cart.setVisibility(GONE);
        tvBuyNow.setVisibility(GONE);
        tvNotSupport.setVisibility(GONE);
        setCollect();
    }

    public void setIvBg(ImageView ivBg) {
        this.ivBg = ivBg;
    }

    /**
     * Fades the registered background image from startColor to endColor over 500 ms at constant
     * speed; with no image registered it does nothing.
     */
    private void updateBgColor(int startColor, int endColor) {
        if (ivBg == null) return;
        // ArgbEvaluator blends each ARGB channel separately, so alpha and colour change together.
        ValueAnimator mColorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        mColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                ivBg.setBackgroundColor(color);
            }
        });
        mColorAnim.setDuration(500);
        mColorAnim.setInterpolator(new LinearInterpolator());
        mColorAnim.start();
    }

    public void setType(int type) {
        this.type = type;
    }

    //加入购物车
    private void join2Cart() {
        if (!checkCanBuy()) return;

        if (checkVipGoods()) return;

        showSkuPopup(SelectSkuPopup.SelectSkuPopType.Join2Cart);
    }

    /**
     * Returns true when the purchase must stop, having shown the buy-VIP dialog. Non-VIP goods, an
     * entity flagged isVip, or a user whose VIP status is 1 let the purchase go on.
     */
    private boolean checkVipGoods() {
        if (productEntity == null) return false;

        // 非vip商品，或已是vip会员，则可以购买
        if (!productEntity.isVipGoods()) return false;
        if (productEntity.isVip()) return false;

        MUserInfo userInfo = AppGlobal.getInstance().getUserInfo();
        if (userInfo != null) {
            MVipInfo vipDto = userInfo.getVipDto();
            if (vipDto != null && 1 == vipDto.getStatus()) { // vip会员
                return false;
            }
        }

        if (buyVipDialog == null) {
            buyVipDialog = new CustomBuyVipDialog(getContext());
        }
        // Still returns true when the dialog is already up, so the purchase stays blocked without
        // showing it twice.
        if (buyVipDialog.isShowing()) return true;
        buyVipDialog.show();
        return true;
    }

    // 立即购买
    private void buyNow() {
        if (!checkCanBuy()) return;
        if (checkVipGoods()) return;
        showSkuPopup(SelectSkuPopup.SelectSkuPopType.BuyNow);
    }

    // 是否可以购买
    private boolean checkCanBuy() {
        // 没有产品信息
        if (productEntity == null) return false;

        if (!productEntity.isCanBuying()) {
            CustomToast.toastLong(productEntity.getIsCanBuyingDesc());
            return false;
        }

        return true;
    }

    /*
     * 请求购买
     * */
    private void requestBuy(final SelectSkuPopup.SelectSkuPopType popType) {
        if (productEntity == null) {
            return;
        }

        // 此商品不支持立即购买
        if (!productEntity.isBuyNow()) {
            if (!Utils.isNull(productEntity.getBuyNowDescr())) {
                CustomToast.toastLong(productEntity.getBuyNowDescr());
            }
            return;
        }

        SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productEntity);
        List<PropertyListEntity> propertyList = productEntity.getPropertyList();

        // 没有选中的sku，但属性列表有数据，则数据异常
        if (skuListEntity == null && !(propertyList == null || propertyList.isEmpty())) {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }

        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_04 : STEventIDs.P006_04);
        // Every path through the callbacks hides this progress dialog again.
        DialogTools.instance().showProgressDialog();
        MWebView webView = new MWebView();
        webView.setListener(new IResponseListener() {
            @Override
            public void onSuccess(boolean isSuccess, Object data) {
                DialogTools.instance().hideProgressDialog();
                dismissPopup();
                // Only a ConfirmOrderEntity opens the confirmation screen; any other data closes
                // the dialog and popup without navigating.
                if (data instanceof ConfirmOrderEntity) {
                    Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                    // The extra tells the confirmation screen whether this is a group order, based
                    // on the popup type passed in.
                    intent.putExtra("isGroupBuyOrder", popType == SelectSkuPopup.SelectSkuPopType.GroupBuy);
                    ActManager.instance().forwardActivity(getContext(), intent);
                    // Posted sticky, so a subscriber that registers after this call still receives
                    // the order data.
                    EventBus.getDefault().postSticky(data);
                }
            }

            @Override
            public void onFailed(String tip) {
                DialogTools.instance().hideProgressDialog();
                if (!TextUtils.isEmpty(tip)) {
                    CustomToast.toastShort(tip);
                }
            }
        });

        MBuyNowParam params = new MBuyNowParam().getParams(productEntity, skuListEntity);
        // Group orders carry the group-buy id when one exists and use the separate group endpoint;
        // BuyNow uses the plain one.
        if (popType == SelectSkuPopup.SelectSkuPopType.GroupBuy) {
            GroupBuyEntity groupBuy = productEntity.getGroupBuy();
            if (groupBuy != null) {
                params.setGroupOrderId(groupBuy.getId());
            }
            webView.requestShopDetailBillBuyNow(Utils.json2String(params));
        } else {
            webView.requestShopDetailBuyNow(Utils.json2String(params));
        }
    }

    /**
     * Dismisses and drops the popup so the next showSkuPopup builds a fresh one.
     */
    private void dismissPopup() {
        if (selectSkuPopup != null) {
            selectSkuPopup.dismiss();
            selectSkuPopup = null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void showBadgeView(String cartCount) {
        if (TextUtils.isEmpty(cartCount)) {
            cartCountBadge.hide();
            return;
        }

        int count = Integer.parseInt(cartCount);
        // Zero or negative counts hide the badge, the same as an empty string.
        if (count <= 0) {
            cartCountBadge.hide();
            return;
        }

        // Counts above 99 are capped for display: "150" shows as "99+", while "7" shows as "7".
        cartCountBadge.setText("" + (count > 99 ? "99+" : cartCount));
        cartCountBadge.show();
    }

    /**
     * Product detail results are not used by this view.
     */
    @Override
    public void onSuccess(ProductDetailEntity productEntity) {

    }

    @Override
    public void onGetCartCountSuccess(String count) {
        if(cartCountBadge != null) {
            showBadgeView(count);
        }
    }

    /**
     * After an add-to-cart succeeds it logs item and price, closes the progress dialog and popup,
     * shows a toast, and refreshes the badge with a new cart count request.
     */
    @Override
    public void onJoinSuccess(MJoin2CartParam joinParam) {
        Map<String, String> mobEvent = new ArrayMap<>();
        mobEvent.put("item", joinParam.getProductTitle());
        mobEvent.put("amount", joinParam.getProductPrice());
        AppGlobal.getInstance().mobOnEvent(STEventIDs.__add_cart, mobEvent);
        DialogTools.instance().hideProgressDialog();
        dismissPopup();
        CustomToast.toastLong(R.string.STR_PRODUCT_20);
        if(productRequest != null) {
            productRequest.requestCartCount();
        }
    }

    /**
     * Always hides the progress dialog; the message is shown unless it is empty or the code is
     * IDs.UNLOGIN.
     */
    @Override
    public void onFailure(int code, String msg) {
        DialogTools.instance().hideProgressDialog();
        if(!TextUtils.isEmpty(msg) && code != IDs.UNLOGIN){
            CustomToast.toastShort(msg);
        }
    }

    // 获取产品规格并展开对话框
    public void showSkuPopup(SelectSkuPopup.SelectSkuPopType controllerType) {
        // A popup that is already showing blocks a new one, so fast double taps open only one.
        if (selectSkuPopup != null && selectSkuPopup.isShow()) return;
        Activity activity = ActManager.instance().currentActivity();
        selectSkuPopup = new SelectSkuPopup(activity, productEntity, controllerType, this);
        selectSkuPopup.setSelectSkuListener(new SelectSkuPopup.ISelectSKUListener() {
            @Override
            public void onConfirm(SelectSkuPopup.SelectSkuPopType controllerType) {
                SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productEntity);
                List<PropertyListEntity> propertyList = productEntity.getPropertyList();
                // 没有选中的sku，但属性列表有数据，则该规格不可购买
                if (skuListEntity == null && !(propertyList == null || propertyList.isEmpty())) {
                    CustomToast.toastShort("该规格已抢光");
                    return;
                }
                switch (controllerType) {
                    // Single buy and add-to-cart both end in an add-to-cart request; only BuyNow
                    // and GroupBuy place orders directly.
                    case Join2Cart:
                    case SingleBuy:
                        requestJoin2Cart();
                        break;
                    case BuyNow:
                        requestBuy(SelectSkuPopup.SelectSkuPopType.BuyNow);
                        break;
                    case GroupBuy:
                        requestBuy(SelectSkuPopup.SelectSkuPopType.GroupBuy);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRefresh() {
                if(selectSkuListener != null){
                    selectSkuListener.onRefresh();
                }
            }

            @Override
            public void showOrHide(boolean show, SelectSkuPopup.SelectSkuPopType type) {
                if(selectSkuListener != null){
                    selectSkuListener.showOrHide(show, type);
                }else {
                    // With no outer listener, showing fades the background from fully transparent
                    // to semi-transparent black, and hiding fades it back.
                    updateBgColor(show ? 0x00000000 : 0xb2000000, show ? 0xb2000000 : 0x00000000);
                }
            }
        });
        selectSkuPopup.show(this);
    }


    /**
     * Checks entity and SKU choice, logs the event, shows progress and starts the async request;
     * the result comes back through onJoinSuccess or onFailure.
     */
    private void requestJoin2Cart() {
        if (productEntity == null) {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }

        List<PropertyListEntity> propertyList = productEntity.getPropertyList();
        SkuListEntity skuListEntity = ProductUtils.getIsChooseSkuList(productEntity);
        if (skuListEntity == null && !(propertyList == null || propertyList.isEmpty())) {
            CustomToast.toastLong("数据异常,请刷新后重试");
            return;
        }

        AppGlobal.getInstance().mobOnEvent(type == 0 ? STEventIDs.P007_03 : STEventIDs.P006_03);
        DialogTools.instance().showProgressDialog();
        MJoin2CartParam params = new MJoin2CartParam().getParams(productEntity, skuListEntity);
        productRequest.requestJoin2Cart(params);
    }

    /**
     * Opens the intro popup only when none is showing, building a new one each time.
     */
    private void showThirdPartyPopWindow() {
        if (thirdPartyIntroPopup == null || !thirdPartyIntroPopup.isShowing()) {
            thirdPartyIntroPopup = new ThirdPartyIntroPopup(getContext(), productEntity);
            thirdPartyIntroPopup.show(this);
        }
    }

    /**
     * Dismisses the SKU popup if one was ever created; the host should call this when it is torn
     * down.
     */
    public void destroy(){
        if(selectSkuPopup != null){
            selectSkuPopup.dismiss();
        }
    }

    /**
     * Constructor for XML inflation; the setup is the same as the code-only constructor.
     */
    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    /**
     * Setting this sends popup refresh and show/hide events to the caller and turns off the
     * built-in background fade.
     */
    public void setSelectSkuListener(SelectSkuPopup.ISelectSKUListener selectSkuListener) {
        this.selectSkuListener = selectSkuListener;
    }
}

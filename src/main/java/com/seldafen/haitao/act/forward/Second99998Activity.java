/*
 * Shows a product detail screen for the page URL passed as the "url" intent extra. initData sends
 * a ProductDetailRequest and builds the views, and the request reports back through onSuccess or
 * onFailure, which fill the title view, bottom buttons, tabs and two rounded WebViews stacked in a
 * tab-synced scroll view. The top-bar share controls change with login state, and a "login_status"
 * event refreshes the detail web view with new cookies. onDestroy drops the cached data and tears
 * down both web views and the bottom button view.
 */
package com.seldafen.haitao.act.forward;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.androidkun.xtablayout.XTabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.act.product.model.MJoin2CartParam;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.ProductDetailRequest;
import com.seldafen.haitao.act.product.view.BottomButtonView;
import com.seldafen.haitao.act.product.view.ProductTitleView;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.act.webview.x5.WebView99998;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.TabWithScrollView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class Second99998Activity extends SecondIntentActivity<EmptyPresenter> implements ProductDetailRequest.IProductDetailListener{
    private XTabLayout tabLayout;
    private TabWithScrollView scrollView;
    private ProductTitleView productTitleView;
    private BottomButtonView bottomButtonView;
    /**
     * Tab labels, in the same order as the anchor views set in initEvent; the tabs are only added
     * once a product loads.
     */
    private String[] tabTitles = {"商品", "详情", "须知"};
    private ImageButton ivLeft;
    private LinearLayout llLayout, llTitle;
    private CustomTextView tvRight, tvShare;
    private WebView99998 webDetail;
    private WebView99998 webHaiTao;
    private RelativeLayout layoutGuide;
    private ImageView ivCustomerServiceGuide;
    private String productUrl = null;
    private ProductDetailEntity productDetailEntity = null;
    private ProductDetailRequest productDetailRequest;
    private ShareModel shareModel;
    private ImageView ivBg;
    private String goodsID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    /**
     * Drops cached references, including the inherited param, and lets the title view release its
     * own data; called from onDestroy before the views are destroyed.
     */
    private void freeMemory() {
        if (productUrl != null) {
            productUrl = null;
        }
        if (param != null) {
            param = null;
        }
        if(productTitleView != null){
            productTitleView.freeMemory();
        }
        if(productDetailEntity != null){
            productDetailEntity = null;
        }
        if (shareModel != null) {
            shareModel = null;
        }
        if (productDetailRequest != null) {
            productDetailRequest = null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves productUrl null, and requestProductDetail then sends a null URL.
        productUrl = getIntent().getStringExtra("url");
        productDetailRequest = new ProductDetailRequest();
        productDetailRequest.setListener(this);
        // The request goes out before initView creates the views, yet onSuccess and onFailure use
        // those views, so results must arrive after this method returns.
        requestProductDetail();
        initView();
    }

    private void initView() {
        initBaseView();
        llTitle = ((LinearLayout) findViewById(R.id.ll_title));
        ivLeft = findViewById(R.id.iv_left);
        tvRight = findViewById(R.id.tv_50_right);
        tvShare = findViewById(R.id.tv_share);
        llLayout = ((LinearLayout) findViewById(R.id.ll_layout));
        scrollView = findViewById(R.id.tab_scroll);
        tabLayout = findViewById(R.id.tab_layout);
        productTitleView = findViewById(R.id.cv_product_title);
        bottomButtonView = findViewById(R.id.layout_bottom_button);
        layoutGuide = findViewById(R.id.layout_guide);
        ivCustomerServiceGuide = findViewById(R.id.iv_customer_service_guide);
        ivBg = findViewById(R.id.iv_bg);
        bottomButtonView.setIvBg(ivBg);
        // One LayoutParams object is shared by both web views, giving each 10dp top, left and
        // right margins.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webParams.topMargin = AppConfig.dp2px(10);
        webParams.leftMargin = AppConfig.dp2px(10);
        webParams.rightMargin = AppConfig.dp2px(10);
        webDetail = new WebView99998(this);
        webDetail.setLayoutParams(webParams);
        webDetail.setViewClient(this);
        webHaiTao = new WebView99998(this);
        webHaiTao.setViewClient(this);
        webHaiTao.setLayoutParams(webParams);
        webDetail.setRoundRadius(AppConfig.dp2px(6));
        webHaiTao.setRoundRadius(AppConfig.dp2px(6));
        webHaiTao.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        webDetail.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Added after the layout's own children, so the detail page comes first and the notice
        // page follows it.
        llLayout.addView(webDetail);
        llLayout.addView(webHaiTao);
        initEvent();
    }

    private void initEvent() {
        // Anchor order matches tabTitles: the title view goes with the first tab, webDetail with
        // the second, webHaiTao with the third.
        List<View> list = new LinkedList<>();
        list.add(productTitleView);
        list.add(webDetail);
        list.add(webHaiTao);
        scrollView.setAnchorList(list);
        scrollView.setupWithTabLayout(tabLayout);
        // Moves the scroll content down by the title bar's measured height plus the status bar
        // height.
        scrollView.setTranslationY(DisplayUtils.getMeasuredHeight(llTitle) + DisplayUtils.getStatusHeight(this));
        tvRight.setOnClickListener(clickListener);
        ivLeft.setOnClickListener(clickListener);
        tvShare.setOnClickListener(clickListener);
    }

    private void requestProductDetail() {
        // Stays null when productUrl is empty or encoding fails, and the request is still sent
        // with that null.
        String encodedUrl  = null;
        if (!TextUtils.isEmpty(productUrl)) {
            try {
                encodedUrl = URLEncoder.encode(productUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        productDetailRequest.requestProductDetail(encodedUrl, param);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only webDetail gets the session cookies here; the same sync runs again on a login status
        // change.
        WebViewHelper.syncCookieToWebView(this, webDetail);
    }


    @Override
    public void onSuccess(ProductDetailEntity productDetailEntity) {
        // With no entity, the title view is hidden and no tabs are added, so the tab layout stays
        // empty.
        if (productDetailEntity == null) {
            productTitleView.setVisibility(View.GONE);
            if(bottomButtonView != null) {
                bottomButtonView.setBottomButton(this.productDetailEntity);
            }
            return;
        }
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        // Kept for the share clicks and the share report in clickListener.
        goodsID = productDetailEntity.getId();
        productTitleView.setVisibility(View.VISIBLE);
        productTitleView.updateData(productDetailEntity);
        if(bottomButtonView != null) {
            bottomButtonView.setBottomButton(productDetailEntity);
        }
        shareModel = productDetailEntity.getShare();
        if (shareModel != null) {
            // The product's images are attached to the share model before it is used for the
            // top-bar style and the share card.
            shareModel.setImageList(productDetailEntity.getImageList());
            setShareStyle(shareModel);
            CSUtil.CSPageParams csPageParams = new CSUtil.CSPageParams();
            // The note carries the price with a yuan sign, e.g. a price of 99 gives "¥99".
            CSSetPageParams(shareModel.getUrl(), "商品详情页",
                    csPageParams.setTitle(Utils.nullToEmpty(shareModel.getTitle()))
                            .setDesc(Utils.nullToEmpty(shareModel.getText()))
                            .setImage(shareModel.getImage())
                            .setUrl(shareModel.getUrl())
                            .setNote("¥" + productDetailEntity.getRMBPrice()));
        } else {
            CSSetPageParams(null, "商品详情页", null);
        }
        webDetail.loadUrl(productDetailEntity.getWebDetailsUrl());
        webHaiTao.loadUrl(productDetailEntity.getWebFlowUrl());
        // The customer-service guide is only for group-buy products and appears once: the
        // preference is cleared as soon as it is shown.
        if (productDetailEntity.getGroupBuy() != null) {
            //产品详情联系客服引导
            PreferencesService service = new PreferencesService(this);
            if (service.showProductDetailLinkGuide()) {
                service.disableProductDetailLinkGuide();
                layoutGuide.setVisibility(View.VISIBLE);
                layoutGuide.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cached data is dropped first, then the bottom buttons and both web views are torn down
        // before the base class finishes.
        freeMemory();
        bottomButtonView.destroy();
        webViewFreeMemory(webDetail);
        webViewFreeMemory(webHaiTao);
        super.onDestroy();
    }

    @Override
    public void onGetCartCountSuccess(String s) {

    }

    @Override
    public void onFailure(int i, String s) {
        // On failure the bottom buttons are still set up, with the entity field rather than any
        // new data.
        if(bottomButtonView != null) {
            bottomButtonView.setBottomButton(this.productDetailEntity);
        }
    }

    @Override
    public void onJoinSuccess(MJoin2CartParam mJoin2CartParam) {
    }

    /**
     * Handles the back button, both share controls and a tap on the guide overlay, which hides the
     * guide.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    // Back leaves through the app's activity stack manager instead of calling
                    // finish directly.
                    ActManager.instance().popActivity();
                    break;
                case R.id.tv_50_right:
                    // setShareStyle blanks this text for guests and fills it with a label for
                    // logged-in users, so the text decides between the shortcut popup and the
                    // share card.
                    if (Utils.isNull(tvRight.getText().toString())) {
                        // A popup can't be shown on a window that is closing.
                        if (!isFinishing()) {
                            DialogTools.getShortCutPopup(Second99998Activity.this).show(v);
                        }
                    } else {
                        // Reports the share for this product before opening the share card.
                        UserBehaviorRequest.postShare("goods", goodsID, "");
                        ThirdShareHelper.shareGoodsCard(Second99998Activity.this, shareModel, 0, goodsID);
                    }
                    break;
                case R.id.tv_share:
                    UserBehaviorRequest.postShare("goods", goodsID, "");
                    ThirdShareHelper.shareGoodsCard(Second99998Activity.this, shareModel, 0, goodsID);
                    break;
                case R.id.layout_guide:
                    ivCustomerServiceGuide.setVisibility(View.GONE);
                    layoutGuide.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Guests get a share icon in tvShare and a blank tvRight. Logged-in users get tvShare hidden
     * and tvRight styled as a white-text pill with a share icon on the right. Its label comes from
     * the share model, or "分享有礼" when there is none.
     */
    private void setShareStyle(ShareModel shareModel) {
        if (!AppGlobal.getInstance().isLogin()) {
            tvShare.setVisibility(View.VISIBLE);
            tvShare.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_share_normal, 0, 0, 0);
            tvShare.setOnClickListener(clickListener);
            tvRight.setOnClickListener(clickListener);
            tvRight.setText("");
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvShare.setVisibility(View.GONE);
            // The extra left padding leaves room for the transparent left drawable set below.
            tvRight.setPadding(AppConfig.dp2px(14), AppConfig.dp2px(3), AppConfig.dp2px(9), AppConfig.dp2px(3));
            if (shareModel != null) {
                tvRight.setText(Utils.getString(shareModel.getButtonText()));
            } else {
                tvRight.setText("分享有礼");
            }
            tvRight.setTextColor(Color.WHITE);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvRight.setBackgroundResource(R.drawable.share_bg);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(new ColorDrawable(Color.TRANSPARENT), null, ContextCompat.getDrawable(this, R.drawable.ic_share), null);
            tvRight.setOnClickListener(clickListener);
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 软登陆事件
     */
    @Subscribe
    public void onEventMainThread(String s) {
        // Only the "login_status" string is handled; all other string events are ignored.
        if (TextUtils.equals("login_status", s)) {
            WebViewHelper.syncCookieToWebView(this, webDetail);
            if (AppGlobal.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(webDetail.getLoginMethod())){
                    // If the page has a login callback, it is called in place, e.g. a method
                    // "onLogin" gives "javascript:onLogin()"; otherwise the page is reloaded so it
                    // picks up the synced cookies.
                    webDetail.loadUrl(String.format("javascript:%1$s()", webDetail.getLoginMethod()));
                }else {
                    webDetail.reload();
                }
            } else {
                webDetail.reload();
            }
        }
    }

    private void webViewFreeMemory(WebView99998 webView99998) {
        if(webView99998 != null){
            ViewParent parent = webHaiTao.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView99998);
            }
            // The view is removed from its parent, when it has one, before webDestroy is called.
            webView99998.webDestroy();
        }
    }
}

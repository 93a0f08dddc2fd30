/*
 * Shows an external shopping page in a web view and lays native product panels, translation
 * controls and customer-service entry over it when the page's own script reports a product page.
 * initData reads the intent extras, builds and wires the views, and creates a product-detail
 * request whose success fills the bottom panels. Loading starts in onAttachedToWindow. Page start,
 * finish and full-progress callbacks pass the URL to setConditionTag, which tags the JS interface
 * and schedules a delayed script injection. The page answers through WebJsInterface events, which
 * are posted to mainHandler. The flags hasInjectJs, isHideButtonView and translationType are
 * cleared by resetViews on each URL change, reload or back step.
 */
package com.seldafen.haitao.act.webview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.api.ProductDetail;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.MJoin2CartParam;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.ProductDetailRequest;
import com.seldafen.haitao.act.product.view.BottomButtonView;
import com.seldafen.haitao.act.product.view.SelectSkuPopup;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.js.WebJsType;
import com.seldafen.haitao.act.webview.js.WebTranslationType;
import com.seldafen.haitao.act.webview.view.CVProductInfoView;
import com.seldafen.haitao.act.webview.view.CVWebGroupBuyView;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.OnProgressChangedListener;
import com.seldafen.haitao.act.webview.x5.OnWebViewClientListener;
import com.seldafen.haitao.act.webview.x5.WebChromeClient99999;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewClient99988;
import com.seldafen.haitao.act.webview.x5.WebViewDownLoadListener99988;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.SharePopupWindow;
import com.seldafen.haitao.util.ArgbEvaluator;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

/**
 * 一键海淘第三方页面
 *
 */
public class Second99988Activity extends BaseActivity<EmptyPresenter> {

    /**
     * Set to null in onDestroy, so the null checks in posted runnables and listeners skip any work
     * that arrives after the view is destroyed.
     */
    private WebView99999 web;
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;
    private ImageView ivLoading;
    private String keyword = null;  // 关键字
    private String platformName = null;    // 平台名称
    private boolean showBuyNow = false;    // 是否显示“立即购买”按钮
    private WebJsInterface jsInterface = null;
    private String helpUrl = null;
    /**
     * Cleared by resetViews; read only by the delayed injection runnable in addTagListener.
     */
    private volatile boolean hasInjectJs = false;   // 是否已注入js
    /**
     * Written by hideProductView and resetViews; the customer-service click reads it to choose
     * between generic page details and product details.
     */
    private volatile boolean isHideButtonView = true;   //是否隐藏下方的按钮视图
    /**
     * Translation state, advanced by taps on the translate button and by page-script events, and
     * reset to Init when the button is hidden.
     */
    private volatile WebTranslationType translationType = WebTranslationType.Init;
    private BottomButtonView bottomButtonView;
    private RelativeLayout layoutGuide;
    private CVProductInfoView cvProductInfoView;
    private CVWebGroupBuyView cvWebGroupBuyView;
    private ProductDetailRequest productDetailRequest;
    private ProductDetailEntity productEntity;
    private CustomTextView tvRemind;
    private CustomRefreshView swipeRefreshLayout;
    private CustomButton btnTranslation;
    private ImageView ivBg;
    private ImageView ivCustomerService;
    private CVWebProgress webProgress;
    /**
     * Taken lazily from ivLoading's background the first time the loading view is shown.
     */
    private AnimationDrawable animationDrawable = null;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_forien_page;
    }

    @Override
    protected void initData() {
        super.initData();

        // helpUrl is the first URL to load; initStatus later overwrites it with the current page
        // URL, and the "buy now" link and loadWebUrl read it from here.
        helpUrl = getIntent().getStringExtra("helpUrl");
        keyword = getIntent().getStringExtra("keyword");
        platformName = getIntent().getStringExtra("platformName");
        showBuyNow = getIntent().getBooleanExtra("showBuyNow", false);

        // Extras must be read before initView, because setForwardRemindInfo inside it uses
        // keyword, platformName and showBuyNow.
        initTitleBar();
        initView();
        initEvent();

        productDetailRequest = new ProductDetailRequest();
        productDetailRequest.setListener(new ProductDetailRequest.IProductDetailListener() {
            @Override
            public void onSuccess(ProductDetailEntity entity) {
                // The entity is cached so that requestPostage can reuse it without a new request
                // when the same URL is shown again.
                productEntity = entity;
                setData();
            }

            @Override
            public void onGetCartCountSuccess(String count) {

            }

            @Override
            public void onJoinSuccess(MJoin2CartParam param) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure with an empty message is silent.
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.toastShort(msg);
                }
            }
        });
    }

    private void initView() {
        web = findViewById(R.id.web_help);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        btnTranslation = findViewById(R.id.btn_translation);
        bottomButtonView = findViewById(R.id.cv_product_button);
        this.ivBg = findViewById(R.id.iv_bg);
        // The bottom button view gets the shared backdrop image before any popup can animate it.
        bottomButtonView.setIvBg(ivBg);
        cvProductInfoView = findViewById(R.id.cv_product_info);
        cvWebGroupBuyView = findViewById(R.id.cv_share_bill);
        this.ivCustomerService = findViewById(R.id.iv_customerService);
        this.ivLoading = findViewById(R.id.iv_loading);
        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);
        layoutGuide = findViewById(R.id.layout_guide);
        webProgress = findViewById(R.id.web_progress);
        tvRemind = findViewById(R.id.tv_remind);
        setForwardRemindInfo();
        // The loading animation starts before the web view is configured. It is stopped by the
        // InitTranslation event, by page finish, or by progress reaching 100.
        loadingWebGif(true);
        initWeb();
    }

    private void initEvent() {
        bottomButtonView.setType(1);
        // The left title button walks back through page history via onBack; the right button
        // closes the activity whatever the history.
        this.setTitleBar("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        }, 0, 0, R.string.STR_COMMON_12, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();  // 关闭
            }
        });
        bottomButtonView.setSelectSkuListener(new SelectSkuPopup.ISelectSKUListener() {
            @Override
            public void onRefresh() {
                if (bottomButtonView != null) {
                    bottomButtonView.setBottomButton(productEntity);
                }
            }

            @Override
            public void onConfirm(SelectSkuPopup.SelectSkuPopType type) {
            }

            @Override
            public void showOrHide(boolean showOrHide, SelectSkuPopup.SelectSkuPopType selectSkuPopType) {
                // Showing the SKU popup slides the customer-service icon with one animation,
                // hiding it with the other. Fill-after keeps the icon at the end position.
                TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(Second99988Activity.this, showOrHide ? R.anim.customer_service_anim_to_top : R.anim.customer_service_anim_to_bottom);
                translateAnimation.setFillEnabled(true);
                translateAnimation.setFillAfter(true);
                ivCustomerService.setAnimation(translateAnimation);
                // The animation is started only if it has not already begun, so a repeated call
                // does not restart it mid-way.
                if (!ivCustomerService.getAnimation().hasStarted()) {
                    ivCustomerService.startAnimation(translateAnimation);
                }
                // Showing fades the backdrop from 0 to 0xB2000000; hiding runs the same fade in
                // reverse.
                updateBgColor(showOrHide ? 0 : 0xB2000000, showOrHide ? 0xB2000000 : 0);
            }
        });
        ivCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetail.Builder detailBuilder = new ProductDetail.Builder();
                String tag;
                // While product panels are hidden, only the current page URL is sent, with the
                // "other page" tag. Otherwise the product share title, image, RMB price and share
                // URL are sent, falling back to the bare page URL when no share data exists.
                if (isHideButtonView) {
                    detailBuilder.setDesc("").setNote("").setUrl(web.getUrl());
                    tag = "一键海淘页-其他";
                } else {
                    if (productEntity != null && productEntity.getShare() != null) {
                        detailBuilder.setDesc(Utils.nullToEmpty(productEntity.getShare().getTitle()))
                                .setPicture(productEntity.getShare().getImage())
                                .setNote("¥" + productEntity.getRMBPrice())
                                .setUrl(productEntity.getShare().getUrl());
                    } else {
                        detailBuilder.setDesc("").setNote("").setUrl(web.getUrl());
                    }
                    tag = "一键海淘页-商品";
                }
                CSUtil.CSPageParams pageParams = new CSUtil.CSPageParams(detailBuilder);
                CSSetPageParams(null, tag, pageParams.setTitle(tag));
                CSStart(v.getContext());
            }
        });
        btnTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translation();
            }
        });
        layoutGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGuide.setVisibility(View.GONE);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The pull indicator is closed at once. The reset and reload are posted, so they
                // run after this refresh callback returns.
                refreshLayout.finishRefresh(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetViews();
                        web.reload();
                    }
                });
            }
        });
        web.setOnScrollChangeListener(new WebView99999.OnScrollChangeListener() {
            @Override
            public void onScroll(int scrollY) {
                if (web == null) {
                    return;
                }
                // Pull-to-refresh is enabled only while the page cannot scroll further up, that
                // is, at its top. This keeps the pull gesture from fighting normal page scrolling.
                swipeRefreshLayout.setEnabled(!web.canChildScrollUp());
            }
        });
    }

    /**
     * ArgbEvaluator interpolates each colour channel separately across 500 ms at a constant rate,
     * repainting ivBg on every frame.
     */
    private void updateBgColor(int start, int end) {
        //设置动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (int) animator.getAnimatedValue();
                ivBg.setBackgroundColor(color);
            }
        });
        valueAnimator.setDuration(500).setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    /**
     * 加载网页Gif
     *
     * @param isShow 是否显示，以及是否播放
     */
    private void loadingWebGif(boolean isShow) {
        if (isShow) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (animationDrawable == null) {
                // The cast requires the loading image's background to be an AnimationDrawable.
                animationDrawable = (AnimationDrawable) this.ivLoading.getBackground();
            }
            if (!this.animationDrawable.isRunning()) {
                this.animationDrawable.start();
            }
        } else {
            // Hiding also tolerates a drawable that was never fetched or is already stopped, so
            // repeated calls from several callbacks are harmless.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                this.animationDrawable.stop();
            }
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置转发的提示信息
     */
    private void setForwardRemindInfo() {
        // There are three cases. With no keyword and showBuyNow false, the remind text is left as
        // the layout set it. With no keyword and showBuyNow true, a clickable link is added. With
        // a keyword, it is highlighted.
        if (TextUtils.isEmpty(keyword)) {
            if (showBuyNow) {
                SpannableString clickStr = new SpannableString(getString(R.string.STR_COMMON_34));
                // Only the last six characters of the string become the link. Tapping it closes
                // this page and opens the other web activity with helpUrl.
                clickStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ActManager.instance().popActivity();
                        ActManager.instance().forwardSecond99998Activity(view.getContext(), helpUrl);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(Second99988Activity.this, R.color.red_dc));
                        //去除下划线
                        ds.setUnderlineText(false);
                    }
                }, clickStr.length() - 6, clickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRemind.setCustomText(clickStr);
                // A transparent highlight stops the tapped link from flashing a selection colour,
                // and LinkMovementMethod is what makes the span receive taps.
                tvRemind.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
                tvRemind.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            StringBuilder content = new StringBuilder();
            content.append(getString(R.string.STR_COMMON_37_01, platformName, keyword));
            // The keyword must end the first formatted string. For example, if that string is 20
            // characters long and the keyword is 4, the red 14-size span runs from 16 to 20,
            // because the end is the total length minus the suffix length.
            int start = content.length() - keyword.length();
            String suffix = getString(R.string.STR_COMMON_37_02);
            content.append(suffix);

            CustomSpannableString colorSpanString = new CustomSpannableString(content);
            colorSpanString.setColorAndSizeSpan(this, start, content.length() - suffix.length(), R.color.red, 14);
            tvRemind.setCustomText(colorSpanString);
        }
    }

    /**
     * 设置分享按钮
     */
    private void setShareBtn(final ShareModel share) {
        // With no share data, the right title button keeps whatever resetViews put there.
        if (share == null) {
            return;
        }
        setRightButton(R.drawable.app_title_share_selector, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (web == null) {
                    return;
                }
                // The popup is created on the current top activity and anchored to the web view.
                SharePopupWindow sharePopupWindow = new SharePopupWindow(ActManager.instance().currentActivity(), share);
                sharePopupWindow.show(web);
            }
        });
    }

    /**
     * 是否显示下面的内容
     */
    private void showBottom(String url, String conditionTag, final boolean isHidePanel) {
        // Posting defers the change to a later main-thread message. The flag is negated, so
        // isHidePanel true requests product data and false hides the product panels.
        layoutGuide.post(new Runnable() {
            @Override
            public void run() {
                hideProductView(!isHidePanel);
            }
        });
    }

    /**
     * 初始化页面状态
     */
    private void initStatus(String url) {
        // Repeated start callbacks for the same URL keep the current state; only a different URL
        // resets the views.
        if (!TextUtils.equals(url, helpUrl)) {
            helpUrl = url;
            resetViews();
        }
    }

    /**
     * 重置视图
     */
    private void resetViews() {
        // Clearing these makes the next injection run and routes customer-service taps to the
        // generic page details until a product page is reported again.
        hasInjectJs = false;
        isHideButtonView = true;
        // The translate button is hidden in a posted runnable, so its reset of translationType to
        // Init happens in a later message than this call.
        hideTranslationBtn(true);
        bottomButtonView.init();
        cvWebGroupBuyView.setVisibility(View.GONE);
        bottomButtonView.setVisibility(View.GONE);
        cvProductInfoView.setVisibility(View.GONE);

        // This replaces any share button that setData put there; setData sets the share button
        // again once new product data arrives.
        setRightButton(R.mipmap.shortcut_more, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) {
                    return;
                }
                DialogTools.getShortCutPopup(Second99988Activity.this).show(view);
            }
        });
    }

    private void hideProductView(boolean isHide) {
        // The flag is stored first, so a customer-service tap reflects the new mode at once.
        // Showing does not make panels visible here; that waits for setData after data arrives.
        isHideButtonView = isHide;
        if (!isHide) {
            requestPostage();
        } else {
            cvWebGroupBuyView.setVisibility(View.GONE);
            bottomButtonView.setVisibility(View.GONE);
            cvProductInfoView.setVisibility(View.GONE);
        }
    }

    private void hideTranslationBtn(final boolean isGoneBtn) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hiding also restores the Init state and the default button text, so a page shows
                // an untranslated label when its button reappears.
                int visibility = View.VISIBLE;
                if (isGoneBtn) {
                    visibility = View.GONE;
                    //恢复翻译
                    translationType = WebTranslationType.Init;
                    setTranslationBtnText(getString(R.string.STR_COMMON_27));
                }
                btnTranslation.setVisibility(visibility);

            }
        });
    }

    /**
     * The bottom bar is always shown for a loaded entity. A group-buy object selects the group-buy
     * panel; otherwise the product info panel is shown. Exactly one of the two ends up visible.
     */
    private void setData() {
        if (productEntity == null) {
            return;
        }
        if (bottomButtonView != null) {
            bottomButtonView.setBottomButton(productEntity);
            bottomButtonView.setVisibility(View.VISIBLE);
        }
        if (productEntity.getGroupBuy() != null) {
            //团购小图标
            cvProductInfoView.setVisibility(View.GONE);
            cvWebGroupBuyView.setVisibility(View.VISIBLE);
            cvWebGroupBuyView.setData(productEntity.getGroupBuy());
        } else {
            cvWebGroupBuyView.setVisibility(View.GONE);
            cvProductInfoView.setData(productEntity);
            cvProductInfoView.setVisibility(View.VISIBLE);
        }
        setShareBtn(productEntity.getShare());
    }

    private void requestPostage() {
        // The URL is read once into a local value, so the empty check and the comparison below use
        // the same value.
        WebView web = this.web;
        String orderProductUrl = web == null ? null : web.getUrl();
        if (TextUtils.isEmpty(orderProductUrl)) {
            return;
        }
        // When the cached entity belongs to the current URL, it is reused with no request. Any
        // other URL starts a new detail request, whose onSuccess calls setData.
        if (productEntity != null && TextUtils.equals(orderProductUrl, productEntity.getUrl())) {
            setData();
            return;
        }
        productDetailRequest.requestProductDetail(orderProductUrl, null);
    }

    /**
     * 注入监听
     */
    private void addTagListener() {
        // 延迟1s后注入
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Injection is skipped when a previous one is marked done and the product bar is
                // already visible.
                if (hasInjectJs && bottomButtonView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (web == null || TextUtils.isEmpty(web.getUrl())) {
                    return;
                }
                // Pages whose URL contains IDs.getScope() are never injected.
                if (web.getUrl().contains(IDs.getScope())) {
                    return;
                }
                // The injected script comes from AppGlobal and is run through a javascript: URL;
                // with no script configured, nothing is injected.
                String condition = AppGlobal.getInstance().getWebCondition();
                if (TextUtils.isEmpty(condition)) {
                    return;
                }
                loadUrl("javascript:" + condition);
            }
        }, 1000);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        jsInterface = new WebJsInterface(this);
        jsInterface.setListener(new WebJsInterface.IJSListener() {
            @Override
            public void onEvent(final WebJsType type, final String... params) {
                // Interface callbacks are moved to the main thread before any view is touched.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            case IsConditionUrl: {
                                //判断网页类型，判断是否显示上下面版
                                if (!TextUtils.isEmpty(params[0]) && web != null) {
                                    // This event is read as URL, tag and a flag string, so it
                                    // needs at least three parameters. Boolean.parseBoolean gives
                                    // true only for "true" in any letter case.
                                    showBottom(params[0], params[1], Boolean.parseBoolean(params[2]));
                                }
                                break;
                            }
                            case InitTranslation: {
                                //初始化翻译
                                hideTranslationBtn(false);
                                //加载完成
                                loadingWebGif(false);
                                break;
                            }
                            case OnStartTranslation: {
                                //开始翻译
                                translationType = WebTranslationType.StartTranslation;
                                break;
                            }
                            case OnCompleteTranslation: {
                                //完成翻译
                                setTranslationBtnText(getString(R.string.STR_COMMON_29));
                                translationType = WebTranslationType.CompleteTranslation;
                                break;
                            }
                            case OnCompleteRestoreTranslation: {
                                setTranslationBtnText(getString(R.string.STR_COMMON_27));
                                //完成恢复
                                translationType = WebTranslationType.CompleteResotreTranslation;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        });

        //加载网页
        WebSettings settings = WebViewHelper.initWebSettings(web);
        // A fixed desktop user agent is set only when the initial URL contains that host and
        // settings were returned.
        if (helpUrl != null && helpUrl.contains("ralphlauren.com")) {
            if (null != settings) {
                settings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.82 Safari/537.36");
            }
        }
        // Remote debugging of web contents is enabled only when the app reports a debug build.
        if (AppGlobal.getInstance().isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Exposes jsInterface to page scripts under this global name, which the injected script
        // uses to send the events handled above.
        web.addJavascriptInterface(jsInterface, "YiHaiTaoApp");
        web.setDownloadListener(new WebViewDownLoadListener99988(this));
        WebViewClient99988 webViewClient = new WebViewClient99988(this);
        webViewClient.setOnWebViewClientListener(new OnWebViewClientListener() {
            @Override
            public void onPageStarted(WebView webView, final String url, final Bitmap favicon) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tag is set for each page start, and the views reset only when the URL
                        // differs from the last one seen.
                        setConditionTag(url);
                        initStatus(url);
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setConditionTag(url);

                        // Page finish hides the progress bar and the loading animation, so the
                        // content shows even if the script never reports ready.
                        webProgress.setVisibility(View.GONE);
                        loadingWebGif(false);
                    }
                });
            }
        });
        web.setWebViewClient(webViewClient);
        WebChromeClient99999 webChromeClient = new WebChromeClient99999();
        webChromeClient.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView webView, final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Full progress is treated like a finish, and also tags the current URL,
                        // which may differ from the one the callbacks were given.
                        if (progress == 100) {
                            webProgress.setVisibility(View.GONE);
                            loadingWebGif(false);
                            setConditionTag(web == null ? null : web.getUrl());
                        } else {
                            // The progress bar reappears as soon as a new load reports progress
                            // after a previous one hid it.
                            if (webProgress.getVisibility() == View.GONE) {
                                webProgress.setVisibility(View.VISIBLE);
                            }
                            webProgress.setProgress(progress);
                        }
                    }
                });
            }
        });
        web.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadWebUrl();
    }

    private void setTranslationBtnText(final String content) {
        btnTranslation.setCustomText(content);
    }

    private void translation() {
        // Taps advance a small state machine. Init or a completed restore starts translation; a
        // completed translation starts a restore. The in-progress states Translation,
        // StartTranslation and RestoreTranslation ignore taps until the page reports completion.
        switch (translationType) {
            case CompleteResotreTranslation:
            case Init:
                translationType = WebTranslationType.Translation;
                // The button shows the in-progress text for both directions.
                setTranslationBtnText(getString(R.string.STR_COMMON_28));
                loadUrl("javascript:yhtApp.event.startTranslator();");
                break;
            case CompleteTranslation:
                setTranslationBtnText(getString(R.string.STR_COMMON_28));
                translationType = WebTranslationType.RestoreTranslation;
                loadUrl("javascript:yhtApp.event.recoveryTranslator();");
                break;
            default:
                break;
        }
    }

    private void loadWebUrl() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resetViews();
                loadUrl(helpUrl);
            }
        });
    }

    /**
     * Loads and history navigation in onBack share the activity lock. A destroyed web view or an
     * empty URL is silently ignored.
     */
    private void loadUrl(String url) {
        synchronized (this) {
            if (web == null || TextUtils.isEmpty(url)) {
                return;
            }
            web.loadUrl(url);
        }
    }

    /**
     * 设置标记
     */
    private void setConditionTag(final String url) {
        // An empty URL neither changes the interface's tag nor schedules an injection.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        jsInterface.setConditionTag(WebViewHelper.getConditionTag(url));
        addTagListener();
    }

    /**
     * 返回操作
     */
    private void onBack() {
        // A back step inside the page history first resets all overlays, because the previous page
        // may not be a product page. Without history, the activity closes.
        if (web == null) {
            ActManager.instance().popActivity();
        } else {
            synchronized (this) {
                if (web.canGoBack()) {
                    resetViews();
                    web.goBack();
                } else {
                    ActManager.instance().popActivity();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before it is destroyed, then set to null so that
        // later posted runnables and listeners see it as gone.
        FrameLayout web = this.web;
        if (web != null) {
            ViewGroup parentView = (ViewGroup) web.getParent();
            if (parentView != null) {
                parentView.removeView(this.web);
            }
            this.web.webDestroy();
            this.web = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is consumed; every other key goes to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Cookies are copied into the web view on every resume, including the first.
        super.onResume();
        //同步cookie
        WebViewHelper.syncCookieToWebView(this, web);
    }

    /**
     * This is created during construction on the main looper, so it exists before initData runs.
     * All posted view work in this class goes through it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
}

/*
 * Opens product, shop or link pages through the Taobao and JD shopping SDKs, and resolves CPS
 * forwarding targets through a server call. It is used as a process-wide singleton obtained from
 * getInstance. goTaoBao reads item, shop, seller and promotion IDs from an entity's JSON param,
 * builds the Alibc show and taoke parameters, and picks openByBizCode or openByUrl. goJDong opens
 * a URL through the Kepler web-view service and keeps the returned task until the SDK reports a
 * status other than 1. Both record a click through UserBehaviorRequest.
 */
package com.seldafen.haitao.act.forward.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.collection.ArrayMap;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.b;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.CPSForward;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.util.HashMap;

public class ForwardTaoBao {
    /**
     * Task returned by the last JD open; it is cleared on the UI thread when the open callback
     * reports a status other than 1.
     */
    private KelperTask mKelperTask;
    /**
     * Created on the first goJDong call and reused for every later one.
     */
    public KeplerAttachParameter mKeplerAttachParameter;
    /**
     * volatile, so the double-checked lock in getInstance cannot hand a partly built instance to
     * another thread.
     */
    private static volatile ForwardTaoBao forwardTaoBao;

    /**
     * Opens a detail or shop page through Alibc on the activity that ActManager reports as
     * current, not on one passed in by the caller; the trade result is not acted on.
     */
    private void openByBizCode(AlibcBasePage taokeCodePage, final String code,
                               AlibcShowParams showParams, AlibcTaokeParams alibcTaokeParams) {
        AlibcTrade.openByBizCode(ActManager.instance().currentActivity(),
                taokeCodePage, null, new WebViewClient(), new WebChromeClient(),
                code, showParams, alibcTaokeParams, new HashMap<String, String>(),
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Asks the server for the forward target of id. On success, the returned web code, URL and
     * share data go to SecondForwardHelper, except when the web code is 99969, in which case
     * nothing happens. A missing forward is ignored, and a failure shows the server message as a
     * toast.
     */
    public void getCpsParams(final Activity activity, String id) {
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("param", id);
        HttpUtil.get(IDs.M_CPS_ID, param, new BaseResponse<CPSForward>() {
            @Override
            public void success(CPSForward cpsForward) {
                ForwardModule forward = cpsForward.getForward();
                if (forward != null) {
                    String forwardWeb = forward.getForwardWeb();
                    if (!"99969".equals(forwardWeb))
                        SecondForwardHelper.forward(activity, forward.getForwardWeb(), forward.getForwardUrl(), forward.getShare());
                }
            }

            @Override
            public void failure(int code, String message, Throwable error) {
                super.failure(code, message, error);
                CustomToast.toastShort(message);
            }
        });
    }

    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static ForwardTaoBao getInstance() {
        if (forwardTaoBao == null) {
            synchronized (ForwardTaoBao.class) {
                if (forwardTaoBao == null)
                    forwardTaoBao = new ForwardTaoBao();
            }
        }
        return forwardTaoBao;
    }

    /**
     * Returns without logging or opening when activity is null. A null entity still logs the click
     * and falls back to a fixed JD mobile URL.
     */
    public void goJDong(final Activity activity, MHomeForwardEntity entity) {
        if (activity == null)
            return;

        UserBehaviorRequest.postClickByFwd("99501", entity);

        String url = "http://m.jd.com";
        if (entity != null)
            url = entity.getUrl();

        if (mKeplerAttachParameter == null) {
            mKeplerAttachParameter = new KeplerAttachParameter();
        }

        // Exceptions from the Kepler call are printed and swallowed; mKelperTask then keeps its
        // previous value because the assignment never happens.
        try {
            mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(url, mKeplerAttachParameter,
                    activity, new OpenAppAction() {
                        @Override
                        public void onStatus(final int status) {
                            // The status is handled on the UI thread, so the field is cleared
                            // there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (status != 1) {
                                        mKelperTask = null;
                                    }
                                }
                            });

                        }
                    }, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The click is posted before the null check, so a null entity is still logged but opens
     * nothing.
     */
    public void goTaoBao(MHomeForwardEntity entity) {
        UserBehaviorRequest.postClickByFwd("99500", entity);

        if (entity == null)
            return;

        String url = entity.getUrl();
        JSONObject jsonObject = entity.getParam();

        String itemId = null, shopId = null, sellerId = null, pid = null,
                adzoneId = null;

        // Without a param object every ID stays null, and only the entity URL can be used.
        if (jsonObject != null) {
            itemId = jsonObject.getString("itemId");
            shopId = jsonObject.getString("shopId");
            sellerId = jsonObject.getString("sellerId");
            pid = jsonObject.getString("PID");
            adzoneId = jsonObject.getString("adzoneid");
        }

        // Taoke params start empty, then take the PID and adzone from the entity; sellerId is
        // added to the extra params only when it is present.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid(pid);
        alibcTaokeParams.setAdzoneid(adzoneId);
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        if (!TextUtils.isEmpty(sellerId)) {
            alibcTaokeParams.extraParams.put("sellerId", sellerId);
        }

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Opens natively in the Taobao client, returns through the given back URL, and uses the
        // download fallback mode when the native open fails.
        alibcShowParams.setOpenType(OpenType.Native);

        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);

        // Precedence is item, then shop, then URL: an entity with both itemId and shopId opens the
        // item detail page. If all three are empty, nothing is opened.
        if (!TextUtils.isEmpty(itemId)) {
            //商详页面
            openByBizCode(new AlibcDetailPage(itemId), "detail", alibcShowParams, alibcTaokeParams);
        } else if (!TextUtils.isEmpty(shopId)) {
            //店铺页面
            openByBizCode(new AlibcShopPage(shopId), "shop", alibcShowParams, alibcTaokeParams);
        } else if (!TextUtils.isEmpty(url)) {
            //URL
            openByUrl(url, alibcShowParams, alibcTaokeParams);
        }
        b.destory();
    }

    /**
     * Like openByBizCode, this opens on ActManager's current activity with a plain WebViewClient
     * and WebChromeClient, and ignores the trade result.
     */
    public void openByUrl(String url, AlibcShowParams alibcShowParams,
                          AlibcTaokeParams alibcTaokeParams) {
        AlibcTrade.openByUrl(ActManager.instance().currentActivity(),
                null, url, null,
                new WebViewClient(), new WebChromeClient(), alibcShowParams,
                alibcTaokeParams,
                new HashMap<String, String>(),
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }
}

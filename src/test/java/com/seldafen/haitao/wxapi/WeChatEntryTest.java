/*
 * Starts the WeChat entry activities with intents shaped like the ones WeChat sends, so the open
 * SDK inside them accepts and decodes them. fromWeChat wraps a request or response bundle with the
 * token, content, SDK version, package and checksum extras, and bundle serialises a request. One
 * test covers the open-app and subscribe-confirm requests against the stub server. The other
 * drives a pay call from a web page's JavaScript interface, then a cancelled pay response, and
 * checks that each ends in PayResultActivity with a failed result.
 */
package com.seldafen.haitao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.PayResultActivity;
import com.seldafen.haitao.act.webview.Second99999Activity;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The WeChat entry points as WeChat starts them: an intent with WeChat's token and checksum,
 * read by the open SDK.
 */
@RunWith(AppTestRunner.class)
public class WeChatEntryTest {

    /** The intent WeChat sends to cls with the bundle of a request or response. */
    private static Intent fromWeChat(Class<? extends Activity> cls, Bundle bundle) {
        // The same content string is put in the extras and passed to the checksum call, so the two
        // stay consistent.
        String content = "weixin://sendresp?appid=wx0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(bundle);
        // Each extra uses the key the SDK reads when it checks and decodes an incoming message.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The call takes the same content, SDK version and package values as the extras set above.
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    private static Bundle bundle(BaseReq req) {
        Bundle bundle = new Bundle();
        // The request writes its own fields into the bundle, which is then merged into the intent.
        req.toBundle(bundle);
        return bundle;
    }

    @Test
    public void openAppAndSubscribeConfirm() {
        StubServer server = AppTestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        // A GetMessageFromWX request makes the entry screen start the app's own launch activity
        // and finish.
        Activity open = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, bundle(new GetMessageFromWX.Req()))).setup().get();
        Intent launch = shadowOf(open).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                launch.getComponent());
        assertTrue(open.isFinishing());

        WXAppExtendObject object = new WXAppExtendObject();
        // The extInfo query carries the subscribe confirm action with template T1 and openid o1,
        // and leads to the subscribe request below.
        object.extInfo = "weixin://?wx_internal_resptype=subscribemessage&action=confirm"
                + "&template_id=T1&openid=o1&scene=1000";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(object);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, bundle(show))).setup();
        AppTestSupport.idleUntilRequest(server, "api/weixin/subscribe.htm");
        // the store's JSON classes are the server's own, outside the sandbox: read them as text
        Object user = ((java.util.Map<?, ?>) server.store().state).get("user");
        assertTrue(String.valueOf(user), String.valueOf(user).contains("\"o1/T1\""));
    }

    @Test
    public void payResponseGoesToPayResult() {
        AppTestSupport.start();
        // Opening the web page goes through ActManager, and the started intent is then used to
        // build Second99999Activity.
        ActManager.instance().forwardRedWebActivity(null, "http://m.stage.example/pay.html", "", null);
        Second99999Activity page = Robolectric.buildActivity(Second99999Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The page registers its JavaScript bridge under the name YiHaiTaoApp, which is how a web
        // page reaches pay.
        WebJsInterface js = (WebJsInterface) shadowOf(findWebView(page)).getJavascriptInterface("YiHaiTaoApp");
        // The JSON holds WeChat's pay fields plus the orderId and totalPrice that end up in the
        // pay result.
        js.pay(18, "{\"appid\":\"wx0\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\",\"orderId\":\"7001\","
                + "\"totalPrice\":\"99.00\"}", "onPaid", "{}");
        // WeChat is not installed here: the page is told so at once
        Intent notInstalled = shadowOf(page).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), notInstalled.getComponent().getClassName());
        // With no WeChat app, the result is failed straight away, without waiting for a response.
        assertFalse(((PayResult) notInstalled.getParcelableExtra("payResult")).isSuccessed());

        // WeChat answers: the user cancelled
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The response's prepayId equals the prepayid given to pay above.
        resp.prepayId = "pp1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, bundle)).setup().get();
        // The pay entry screen finishes as soon as it has handled the response.
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        PayResult result = next.getParcelableExtra("payResult");
        assertFalse(result.isSuccessed());
        // The result carries the orderId 7001 given to pay, and the next start is read from the
        // page activity.
        assertEquals("7001", result.getOrderNo());
    }

    /** The WebView of a web page screen (Second99999Activity). */
    public static android.webkit.WebView findWebView(Activity page) {
        // The page's frame holds the WebView nested under one or more containers, and the loop
        // takes the first child at each level until it reaches it. A non-container found first
        // ends in a cast failure.
        android.view.View view = ((FrameLayout) page.findViewById(R.id.fl_layout)).getChildAt(0);
        while (!(view instanceof android.webkit.WebView)) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return (android.webkit.WebView) view;
    }
}

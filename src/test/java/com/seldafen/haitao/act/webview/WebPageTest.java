/*
 * Drives the app's activity page end to end under Robolectric against the stub server. Each test
 * opens Second99999Activity with the intent ActManager builds, then walks into the X5 view to
 * reach the platform WebView, whose shadow records loaded URLs and registered JS interfaces. The
 * "YiHaiTaoApp" bridge object is called directly from Java, as a page script would call it.
 * Results are read back as the last "javascript:" URL loaded, the clipboard, started activities,
 * toasts or cookies, usually after AppTestSupport.idle has run the queued work.
 */
package com.seldafen.haitao.act.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The app's own web page (forward 99999): the page and the session it is given, the JS bridge
 * YiHaiTaoApp as a page calls it, and the share sheet.
 */
@RunWith(AppTestRunner.class)
public class WebPageTest {
    /**
     * The host must end with IDs.getScope() for the cookie check to hold, and the same URL is the
     * share link that copy-link puts on the clipboard.
     */
    private static final String PAGE = "http://m.stage.example/act/page.html";

    /** Opens the page as ActManager.forwardRedWebActivity does. */
    private static Second99999Activity open(ShareModel share) {
        // Android's main thread is named "main", and CustomToast shows toasts only there
        Thread.currentThread().setName("main");
        // No activity is passed, so the started intent is read from the application's shadow below
        // rather than an activity's.
        ActManager.instance().forwardRedWebActivity(null, PAGE, "活动", share);
        // getNextStartedActivity also removes the intent, so later checks on the application see
        // only what starts after this.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start, resume and visible, so the web view exists and its first load
        // has been issued before idle.
        Second99999Activity page = Robolectric.buildActivity(Second99999Activity.class, intent).setup().get();
        AppTestSupport.idle();
        return page;
    }

    private static WebView99999 web(Activity page) {
        // Relies on the X5 view being the first child of fl_layout; every helper below goes
        // through this cast.
        return (WebView99999) ((FrameLayout) page.findViewById(R.id.fl_layout)).getChildAt(0);
    }

    /** The platform web view inside the X5 one, where Robolectric records loads and bridges. */
    private static android.webkit.WebView inner(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // Depth-first over children in order: the first platform WebView found wins, and null
        // comes back if there is none, which the shadowOf calls in the callers do not expect.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = inner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String lastLoaded(Activity page) {
        // Also records "javascript:" loads, which is how callbacks the app runs in the page are
        // observed.
        return shadowOf(inner(web(page))).getLastLoadedUrl();
    }

    private static WebJsInterface bridge(Activity page) {
        // The name must match the one the activity registers, or the result is null.
        return (WebJsInterface) shadowOf(inner(web(page))).getJavascriptInterface("YiHaiTaoApp");
    }

    private static ShareModel share() {
        // The URL equals PAGE, so the copy-link item in the share sheet is expected to copy PAGE.
        ShareModel share = new ShareModel();
        share.setTitle("活动");
        share.setText("好物");
        share.setUrl(PAGE);
        return share;
    }

    @Test
    public void pageLoadsWithSessionAndLogsInOnDemand() {
        StubServer server = AppTestSupport.start();
        Second99999Activity page = open(null);
        assertEquals(PAGE, lastLoaded(page));

        // the page asks for a login: the login screen opens, and after it the page's callback runs
        bridge(page).forwardLoginPageEx("onLogin");
        AppTestSupport.idle();
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // The test logs in only here, so the single session key read below is this login's token.
        AppTestSupport.login();
        AppTestSupport.idle();
        // The callback name given to forwardLoginPageEx comes back as a call with no arguments.
        assertEquals("javascript:onLogin()", lastLoaded(page));
        String token = server.store().sessions.keySet().iterator().next();
        // the session is synced under the app's cookie scope, the parent domain of the page's host
        assertTrue(Uri.parse(PAGE).getHost().endsWith(IDs.getScope()));
        String cookies = CookieManager.getInstance().getCookie(IDs.getScope());
        assertTrue(cookies, cookies.contains("ck1=" + token));
    }

    @Test
    public void jsBridgeCalls() {
        StubServer server = AppTestSupport.start();
        AppTestSupport.login();
        // Logged in before opening, unlike the first test.
        Second99999Activity page = open(null);
        WebJsInterface js = bridge(page);
        assertTrue(js.isDebugMode());
        assertEquals(IDs.TRANSLATE_JS_URL, js.getTranslationUrl());

        // The argument is a JSON string: "data" is copied and "success" names the callback, which
        // is then called with true.
        js.copyContent("{\"data\":\"SAVE10\",\"success\":\"onCopied\"}");
        AppTestSupport.idle();
        ClipboardManager clipboard = (ClipboardManager) AppGlobal.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("javascript:window.onCopied(true)", lastLoaded(page));

        js.receiveGifts("{\"giftKey\":\"g1\"}");
        // Waits for the stub server to log the gift request; only the callback's prefix is
        // checked, because its argument is the server's answer.
        AppTestSupport.idleUntilRequest(server, "vip/gift.htm");
        assertTrue(lastLoaded(page), lastLoaded(page).startsWith("javascript:getVipCallback("));

        js.setShareInfo("{\"title\":\"活动\",\"url\":\"" + PAGE + "\"}");
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_sub_right).getVisibility());

        // forward2Home starts MainActivity at once, so no idle is needed before the check.
        js.forward2Home();
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSheetPlatformsAndCopyLink() {
        StubServer server = AppTestSupport.start();
        // A share model is passed here, so the share button can open the sheet.
        Second99999Activity page = open(share());
        page.findViewById(R.id.title_sub_right).performClick();
        AppTestSupport.idleUntilRequest(server, "share");
        List<String> toasts = new ArrayList<>();
        // Six grid items, indexes 0 to 5. The sheet closes after each click, so it is reopened for
        // every item but the last.
        for (int i = 0; i < 6; i++) {
            // Each reopening shows a new popup, so the latest one is the sheet to click.
            PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView grid = sheet.getContentView().findViewById(R.id.share_gridview);
            // Position and id are both i.
            grid.performItemClick(grid.getChildAt(i), i, i);
            AppTestSupport.idle();
            toasts.add(ShadowToast.getTextOfLatestToast());
            if (i < 5) {
                page.findViewById(R.id.title_sub_right).performClick();
            }
        }
        // no client app is installed here: each platform answers an error, QQ its own
        assertEquals("[分享失败, 分享失败, 没有安装QQ客户端, 分享失败, 分享失败, 已复制链接]", toasts.toString());
        // The sixth item copied the share URL, which is PAGE.
        ClipboardManager clipboard = (ClipboardManager) AppGlobal.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Exercises the Mine tab and the screens it leads to against a stub server started through
 * LoginTest.start. Each test opens a screen with Robolectric, clicks views and waits for a given
 * request path with AppTestSupport.idleUntilRequest. It then asserts on visible texts, toasts,
 * dialogs, the next started activity or the server's stored state. clickGrid finds a Mine grid
 * entry by its text. Tests that need a user call AppTestSupport.login before opening the screen,
 * so the screen loads the logged-in data.
 */
package com.seldafen.haitao.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99976Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginTest;
import com.seldafen.haitao.act.usercenter.login.RegisterActivity;
import com.seldafen.haitao.tab.mine.setting.AboutActivity;
import com.seldafen.haitao.tab.mine.setting.SettingActivity;
import com.seldafen.haitao.tab.mine.setting.SuggestionActivity;
import com.seldafen.haitao.util.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Mine tab, settings, feedback, about, share and points. */
@RunWith(AppTestRunner.class)
public class MineTest {

    /** Taps the Mine grid entry whose title is title. */
    private static void clickGrid(MainActivity main, String title) {
        // Only the rows the RecyclerView currently has as children are searched, so an entry that
        // is not laid out as a child is reported as missing.
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (AppTestSupport.findText(item, title) != null) {
                item.performClick();
                // Idling after the click lets the activity start or other posted work run before
                // the caller inspects the result.
                AppTestSupport.idle();
                return;
            }
        }
        // The message lists every text in the grid, so a renamed or missing entry shows what was
        // there instead.
        throw new AssertionError("no grid entry " + title + " in " + AppTestSupport.texts(grid));
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsEntries() {
        StubServer server = LoginTest.start();
        MainActivity main = LoginTest.openMine();
        AppTestSupport.idleUntilRequest(server, "app/web/home");
        List<String> texts = AppTestSupport.texts(main);
        // Before login the Mine tab shows the login/register label.
        assertTrue(texts.toString(), texts.contains("登录/注册"));
        assertTrue(texts.toString(), texts.contains("意见反馈"));
        // feedback asks for login first
        clickGrid(main, "意见反馈");
        // Without a user, the feedback entry starts the register screen instead of the feedback
        // screen.
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.login();
        // Clearing the server's request record before reopening means the waits below match
        // requests made by this second opening, not the first.
        server.clearRequests();
        main = LoginTest.openMine();
        AppTestSupport.idleUntilRequest(server, "app/user/center");
        AppTestSupport.idleUntilRequest(server, "app/user/order");
        texts = AppTestSupport.texts(main);
        // Either VIP label passes, so the check needs only the user block to be filled and does
        // not fix the user's VIP state.
        assertTrue(texts.toString(), texts.contains("非VIP") || texts.contains("VIP"));
        // The search recommend path only has to appear anywhere in the recorded requests.
        assertTrue(server.requests().toString(), server.requests().toString().contains("app/search/recommend"));
        // the news row shows the icon of the order-count reply
        ImageView newsIcon = main.findViewById(R.id.iv_news_pic);
        // The icon is set only when the order-count reply arrives, so the test waits on the
        // drawable rather than a fixed time.
        AppTestSupport.idleUntil(() -> newsIcon.getDrawable() != null);
        clickGrid(main, "设置");
        // The settings entry must start SettingActivity.
        LoginTest.next(main, SettingActivity.class);
        clickGrid(main, "意见反馈");
        LoginTest.next(main, SuggestionActivity.class);
        // Only that some activity starts is checked for the news row, not which one.
        main.findViewById(R.id.rl_news_next).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settingsVersionAboutAndSwitches() throws Exception {
        StubServer server = LoginTest.start();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no user logged in, the logout button is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_loginout).getVisibility());
        setting.findViewById(R.id.btn_checknewversion).performClick();
        AppTestSupport.idleUntilRequest(server, "api/edition");
        // A dialog has to be showing once the edition reply is handled.
        assertNotNull(ShadowDialog.getLatestDialog());

        // Registering a handler for the market scheme gives the rate button's view intent an
        // activity to resolve to.
        AppTestSupport.installHandler(new ComponentName("market.app", "market.app.Details"), Intent.ACTION_VIEW, "market");
        setting.findViewById(R.id.btn_score).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        // The market URI names the app's own package id.
        assertEquals("market://details?id=com.seldafen.haitao", market.getDataString());

        // Reading the stored value before the tap lets the assertion hold whatever the default is:
        // true before must become false, and false must become true.
        boolean before = new PreferencesService(setting).recommendStatus();
        setting.findViewById(R.id.btn_recommend_switch).performClick();
        assertEquals(!before, new PreferencesService(setting).recommendStatus());

        // the version row opens About; eight taps within five seconds turn test mode on
        setting.findViewById(R.id.tv_version).performClick();
        AboutActivity about = LoginTest.next(setting, AboutActivity.class);
        assertTrue(AppTestSupport.texts(about).contains("版本号 2.18.37"));
        // Test mode is forced off first, so the assertion below proves the taps turned it on.
        new PreferencesService(about).setMode(false);
        // The clock is not advanced between taps, so all eight fall within the five-second window.
        for (int i = 0; i < 8; i++) {
            about.findViewById(R.id.layout_version).performClick();
        }
        assertEquals("开启Debug模式!请退出后重新进入.", ShadowToast.getTextOfLatestToast());
        assertTrue(new PreferencesService(about).getMode());

        // a version reply that comes after the screen is gone shows nothing
        ActivityController<SettingActivity> gone = Robolectric.buildActivity(SettingActivity.class).setup();
        server.clearRequests();
        gone.get().findViewById(R.id.btn_checknewversion).performClick();
        // The progress dialog shown by the click is captured, to compare after the reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        gone.pause().stop().destroy();
        AppTestSupport.idleUntilRequest(server, "api/edition");
        // After destroy, the late reply must not open a new dialog, so the latest dialog is still
        // the progress one.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackRefusesEmptyAndStoresText() {
        StubServer server = LoginTest.start();
        AppTestSupport.login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_suggestion).performClick();
        SuggestionActivity suggestion = LoginTest.next(setting, SuggestionActivity.class);
        suggestion.findViewById(R.id.btn_commit).performClick();
        // An empty field is refused with a toast, and the flow stops there until text is entered.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) suggestion.findViewById(R.id.et_suggestion)).setText("希望多些母婴商品");
        suggestion.findViewById(R.id.btn_commit).performClick();
        AppTestSupport.idleUntilRequest(server, "api/feedback");
        // The server stores feedback as a list under the user state; the first entry's content
        // must be the exact text typed.
        assertEquals("希望多些母婴商品",
                ((Map<?, ?>) ((List<?>) LoginTest.state(server, "user").get("feedback")).get(0)).get("content"));
        Dialog done = ShadowDialog.getLatestDialog();
        // After a successful submit, a dialog is left showing.
        assertTrue(done.isShowing());
    }

    @Test
    public void shareTheAppFromTheGrid() {
        StubServer server = LoginTest.start();
        MainActivity main = LoginTest.openMine();
        AppTestSupport.idleUntilRequest(server, "app/web/home");
        clickGrid(main, "分享App");
        // The share sheet is a PopupWindow, so it is found through the application's shadow rather
        // than a view id.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        GridView targets = sheet.getContentView().findViewById(R.id.share_gridview);
        assertTrue(targets.getAdapter().getCount() > 0);
        // Tapping the first share target is enough; the assertion below only needs some toast to
        // appear, whatever its text.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        AppTestSupport.idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsWithTabs() {
        StubServer server = LoginTest.start();
        AppTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forward id 99976 opens the points screen; the intent may have been started from either
        // the application or the activity, so both are checked.
        SecondForwardHelper.forward(main, "99976", null, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        // The points activity is built by hand from the captured intent, because Robolectric does
        // not start it by itself.
        Activity points = Robolectric.buildActivity(Second99976Activity.class, intent).setup().get();
        AppTestSupport.idleUntilRequest(server, "points/queryhis");
        List<String> texts = AppTestSupport.texts(points);
        assertTrue(texts.toString(), texts.contains("320"));
        assertTrue(texts.toString(), texts.contains("积分抵扣"));
        // Requests are cleared so that the wait below matches only the request sent by selecting
        // the second tab.
        server.clearRequests();
        ((TabLayout) points.findViewById(R.id.sliding_tab)).getTabAt(1).select();
        // The second tab asks for the history with direction=+, which brings the shopping-points
        // rows.
        AppTestSupport.idleUntilRequest(server, "direction=+");
        texts = AppTestSupport.texts(points);
        assertTrue(texts.toString(), texts.contains("购物返积分"));
    }
}

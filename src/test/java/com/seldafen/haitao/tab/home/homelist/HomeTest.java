package com.seldafen.haitao.tab.home.homelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.customview.dialog.AdsDialog;
import com.seldafen.haitao.customview.dialog.UpdateDialog;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** H1, H4, H5: the home tab of MainActivity, reached from the launcher by a returning user. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.start();
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
    }

    /** The launcher as a returning user, on to the home tab with its first channel loaded. */
    MainActivity main() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        AppTestSupport.idleUntilRequest(server, "app/web/simple");
        return main;
    }

    /** Marks the seed ad as just shown, so the home tab opens without its popup. */
    static void adSeen() {
        SharedPrefsUtil.putValue("ad_spring_2024", String.valueOf(System.currentTimeMillis()));
    }

    /** Taps the clickable view that holds view (a card's title, say). */
    static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static Intent started(Activity activity) {
        AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger drag on view from fromY to toY. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private int requests(String part) {
        int n = 0;
        for (String line : server.requests()) {
            if (line.contains(part)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void homeFeedChannelsCardsPagingSearchAndMessages() {
        adSeen();
        MainActivity main = main();
        for (String channel : new String[]{"推荐", "美妆", "母婴", "数码", "服饰"}) {
            assertNotNull(channel, AppTestSupport.findText(main.findViewById(R.id.tab_layout), channel));
        }
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        View list = home.getChildFragmentManager().getFragments().get(0).getView();
        View refresh = list.findViewById(R.id.refresh_layout);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        System.out.println("home texts: " + AppTestSupport.texts(list));

        // a card forwards to its screen
        TextView card = AppTestSupport.findText(list, "Lumière 修护精华液");
        tap(card);
        Intent detail = started(main);
        assertEquals("com.seldafen.haitao.act.forward.Second99998Activity", detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("param").contains("g1001"));

        // load-more at the bottom: page 2, then the end (data null) stops paging
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        AppTestSupport.idle();
        drag(refresh, 1500, 100);
        AppTestSupport.idleUntilRequest(server, "page=2");
        int itemsAfterPage2 = recycler.getAdapter().getItemCount();
        drag(refresh, 1500, 100);
        AppTestSupport.idleUntilRequest(server, "page=3");
        assertEquals(itemsAfterPage2, recycler.getAdapter().getItemCount());
        drag(refresh, 1500, 100);
        AppTestSupport.idle();
        assertEquals(0, requests("page=4"));

        // pull-to-refresh at the top asks for page 1 again
        recycler.scrollToPosition(0);
        AppTestSupport.idle();
        int firstPages = requests("page=1&");
        drag(refresh, 100, 1500);
        AppTestSupport.idleUntil(() -> requests("page=1&") > firstPages);

        // the search box opens the search page
        main.findViewById(R.id.tv_new_search).performClick();
        assertEquals("com.seldafen.haitao.huodong.search.NewSearchActivity", started(main).getComponent().getClassName());

        // the message icon asks for login; logged in it opens the message centre and shows the badge
        main.findViewById(R.id.iv_message).performClick();
        String login = started(main).getComponent().getClassName();
        assertTrue(login, login.endsWith("LoginActivity") || login.endsWith("RegisterActivity"));
        AppTestSupport.login();
        home.onResume();
        AppTestSupport.idleUntilRequest(server, "app/notify/myNews");
        main.findViewById(R.id.iv_message).performClick();
        assertTrue(started(main).getComponent().getClassName().endsWith("MyChatActivity"));
        System.out.println("badge texts: " + AppTestSupport.texts(main.findViewById(R.id.iv_message).getRootView()));
    }

    @Test
    public void updateDialogWhenServerEditionIsNewer() {
        JSONObject edition = new JSONObject();
        edition.put("edition", "2.18.40");
        edition.put("force", true);
        edition.put("content", "修复了一些问题");
        edition.put("url", "http://m.stage.example/app/download/haitao.apk");
        server.store().edition = edition;
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertNotNull(AppTestSupport.findText(dialog.getWindow().getDecorView(), "修复了一些问题"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // the download goes to the stand-in's file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.tv_download).performClick();
        AppTestSupport.idleUntilRequest(server, "haitao.apk");
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "update.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void updateRulesEditionCompareAndOncePerEdition() {
        // the same edition as the app's: no update dialog, the ad shows instead
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdsDialog);
        adSeen();
        // a newer optional edition shows once; a dismissed one stays away
        server.store().edition.put("edition", "2.18.38");
        ShadowDialog.reset();
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
        // an older server edition: none
        server.store().edition.put("edition", "2.9.99");
        new PreferencesService(RuntimeEnvironment.getApplication()).setUpdateDialog("");
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adPopupShowsFirstAdOutOfExpiryAndForwards() {
        MainActivity main = main();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdsDialog && ad.isShowing());
        ad.findViewById(R.id.iv_bg).performClick();
        assertFalse(ad.isShowing());
        Intent detail = started(main);
        assertEquals("com.seldafen.haitao.act.forward.Second99998Activity", detail.getComponent().getClassName());
        assertTrue(Long.parseLong(SharedPrefsUtil.getValue("ad_spring_2024", "")) <= System.currentTimeMillis());
    }

    @Test
    public void adExpiryRules() {
        // within its expiry the first ad is skipped and the next one shows
        adSeen();
        JSONObject second = new JSONObject();
        second.put("id", "ad-second");
        second.put("cacheKey", "ad_second");
        second.put("expireHour", 1);
        second.put("image", "img:popup-second_600x800");
        second.put("goodsId", "g1002");
        server.store().ads.add(second);
        main();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdsDialog);
        ad.findViewById(R.id.btn_cancel).performClick();
        assertNotNull(SharedPrefsUtil.getValue("ad_second", null));
        // both within expiry: none; the first past its 24 hours: it shows again
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
        SharedPrefsUtil.putValue("ad_spring_2024", String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L));
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdsDialog);
    }
}

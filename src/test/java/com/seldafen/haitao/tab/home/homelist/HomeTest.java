package com.seldafen.haitao.tab.home.homelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.act.welcome.StartTest;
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

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The home tab of MainActivity, reached from the launcher by a returning user. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.start();
        StartTest.fresh();
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
    }

    /** The launcher as a returning user, on to the home tab with its first channel loaded. */
    static MainActivity main(StubServer server) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        AppTestSupport.idleUntilRequest(server, "app/web/simple");
        return main;
    }

    static Fragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * The store's edition, as a Map: fastjson's classes of the server (outside the sandbox) can't
     * be named in here.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> edition(StubServer server) throws ReflectiveOperationException {
        return (Map<String, Object>) Store.class.getField("edition").get(server.store());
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

    /** Scrolls list until a shown TextView has text; that view. */
    static TextView find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppTestSupport.idle();
            TextView found = AppTestSupport.findText(list, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text + " not in " + AppTestSupport.texts(list));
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

    /** Scrolls to the bottom of the list and pulls up. */
    private static void loadMore(RecyclerView recycler, View refresh) {
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        AppTestSupport.idle();
        drag(refresh, 1500, 100);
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
        MainActivity main = main(server);
        Fragment home = HomeTest.home(main);
        for (String channel : new String[]{"推荐", "美妆", "母婴", "数码", "服饰", "好物"}) {
            assertNotNull(channel, AppTestSupport.findText(home.getView().findViewById(R.id.tab_layout), channel));
        }
        View list = home.getChildFragmentManager().getFragments().get(0).getView();
        View refresh = list.findViewById(R.id.refresh_layout);
        RecyclerView recycler = list.findViewById(R.id.recycler);

        // a card forwards to its screen
        TextView card = find(recycler, "Lumière 修护精华液");
        tap(card);
        Intent detail = started(main);
        assertEquals("com.seldafen.haitao.act.forward.Second99998Activity", detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("param").contains("g1001"));

        // load-more at the bottom: page 2, then the end (data null) stops paging
        loadMore(recycler, refresh);
        AppTestSupport.idleUntilRequest(server, "page=2");
        int itemsAfterPage2 = recycler.getAdapter().getItemCount();
        loadMore(recycler, refresh);
        AppTestSupport.idleUntilRequest(server, "page=3");
        assertEquals(itemsAfterPage2, recycler.getAdapter().getItemCount());
        loadMore(recycler, refresh);
        AppTestSupport.idle();
        assertEquals(0, requests("page=4"));

        // pull-to-refresh at the top asks for page 1 again
        recycler.scrollToPosition(0);
        AppTestSupport.idle();
        int firstPages = requests("id=1001, page=1,");
        drag(refresh, 100, 1500);
        AppTestSupport.idleUntil(() -> requests("id=1001, page=1,") > firstPages);

        // the search box opens the search page
        main.findViewById(R.id.tv_new_search).performClick();
        assertEquals("com.seldafen.haitao.huodong.search.NewSearchActivity", started(main).getComponent().getClassName());

        // the message icon asks for login; logged in it opens the message centre and shows the badge
        main.findViewById(R.id.iv_message).performClick();
        String login = started(main).getComponent().getClassName();
        assertTrue(login, login.endsWith("LoginActivity") || login.endsWith("RegisterActivity"));
        AppTestSupport.login();
        main.findViewById(R.id.iv_message).performClick();
        assertTrue(started(main).getComponent().getClassName().endsWith("MyChatActivity"));
    }

    @Test
    public void updateDialogWhenServerEditionIsNewer() throws Exception {
        Map<String, Object> edition = edition(server);
        edition.put("edition", "2.18.40");
        edition.put("force", true);
        edition.put("content", "修复了一些问题");
        MainActivity main = main(server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertNotNull(AppTestSupport.findText(dialog.getWindow().getDecorView(), "修复了一些问题"));
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // the download goes to the stand-in's file, kept in the app's own folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppTestSupport.installHandler(new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.Install"),
                Intent.ACTION_VIEW, "content", "application/vnd.android.package-archive");
        dialog.findViewById(R.id.tv_download).performClick();
        AppTestSupport.idleUntilRequest(server, "haitao.apk");
        AppTestSupport.idleUntil(() -> !dialog.isShowing());
        java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        assertTrue(apk.length() > 0);
        // then the installer opens it (the download thread's end: nothing of it runs into the next test)
        Intent install = started(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateRulesEditionCompareAndOncePerEdition() throws Exception {
        // the same edition as the app's: no update dialog, the ad shows instead
        main(server);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdsDialog);
        adSeen();
        // a newer optional edition shows once; a dismissed one stays away
        edition(server).put("edition", "2.18.38");
        ShadowDialog.reset();
        main(server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        ShadowDialog.reset();
        main(server);
        assertNull(ShadowDialog.getLatestDialog());
        // an older server edition: none
        edition(server).put("edition", "2.9.99");
        new PreferencesService(RuntimeEnvironment.getApplication()).setUpdateDialog("");
        ShadowDialog.reset();
        main(server);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adPopupShowsFirstAdOutOfExpiryAndForwards() {
        MainActivity main = main(server);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdsDialog && ad.isShowing());
        ad.findViewById(R.id.iv_bg).performClick();
        assertFalse(ad.isShowing());
        Intent detail = started(main);
        assertEquals("com.seldafen.haitao.act.forward.Second99998Activity", detail.getComponent().getClassName());
        assertTrue(Long.parseLong(SharedPrefsUtil.getValue("ad_spring_2024", "")) <= System.currentTimeMillis());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adExpiryRules() throws Exception {
        // within its expiry the first ad is skipped and the next one shows
        adSeen();
        Object first = server.store().ads.get(0);
        Map<String, Object> second = (Map<String, Object>) first.getClass().getMethod("clone").invoke(first);
        second.put("id", "ad-second");
        second.put("cacheKey", "ad_second");
        second.put("expireHour", 1);
        second.put("image", "img:popup-second_600x800");
        second.put("goodsId", "g1002");
        ((List<Object>) (List<?>) server.store().ads).add(second);
        main(server);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdsDialog);
        ad.findViewById(R.id.btn_cancel).performClick();
        assertNotNull(SharedPrefsUtil.getValue("ad_second", null));
        // both within expiry: none; the first past its 24 hours: it shows again
        ShadowDialog.reset();
        main(server);
        assertNull(ShadowDialog.getLatestDialog());
        SharedPrefsUtil.putValue("ad_spring_2024", String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L));
        main(server);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdsDialog);
    }
}

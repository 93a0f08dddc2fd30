/*
 * Runs MainActivity as the launcher reaches it for a user who has agreed and is not new. setUp
 * sets those preferences before each test, and main() builds the splash, waits until it starts
 * MainActivity and builds that screen from the same intent. Tests then drive the bottom tabs,
 * their red dots, the back key and a push payload.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.act.welcome.StartTest;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.StubServer;

/** The main tab shell, reached from the launcher by a returning user. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.start();
        StartTest.fresh();
        // The agreement flag and the not-first-join flag are what let main() expect splash to go
        // straight on to MainActivity.
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
    }

    /** The launcher as a returning user: splash goes straight on to MainActivity. */
    static MainActivity main() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the start in the queue, so getNextStartedActivity below still returns it.
        AppTestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * A tab's red dot is the tv_circle inside that tab's custom view.
     */
    private static boolean dot(MainActivity main, int tab) {
        return main.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tv_circle).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsOpenWithServerContentAndRedDots() {
        MainActivity main = main();
        // The dots come from server data, so the test waits for tab 2's dot before checking the
        // others.
        AppTestSupport.idleUntil(() -> dot(main, 2));
        assertTrue(dot(main, 1));
        assertFalse(dot(main, 3));
        // Each row gives a tab label, the request that tab must send and a text its content must
        // show; home comes last, so every other tab is visited and then left.
        String[][] tabs = {{"分类", "app/category/discovery", "美妆个护"}, {"精选", "id=99978", "不感兴趣"},
                {"购物车", "app/notify/news", "登录后可同步购物车中的商品"}, {"我的", "app/web/home", "新手指南"}, {"首页", "app/web/simple", "推荐"}};
        for (String[] tab : tabs) {
            View tabView = AppTestSupport.findText(main.tabLayout, tab[0]);
            // The label itself is not clickable, so the climb stops at the ancestor that handles
            // the tab click.
            while (!tabView.isClickable()) {
                tabView = (View) tabView.getParent();
            }
            tabView.performClick();
            AppTestSupport.idleUntilRequest(server, tab[1]);
            AppTestSupport.idleUntil(() -> AppTestSupport.findText(main.findViewById(R.id.ll_tab_root), tab[2]) != null);
        }
        // After the cart tab has been visited its dot is gone, and read state has been written to
        // the unread preferences.
        assertFalse(dot(main, 2));
        assertTrue(main.getSharedPreferences("unread", 0).getAll().size() > 0);
    }

    @Test
    public void backOnOtherTabGoesHomeTwiceOnHomeExits() {
        MainActivity main = main();
        main.tabLayout.getTabAt(3).select();
        // On a tab other than home, back returns to home instead of exiting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.tabLayout.getSelectedTabPosition());
        // On home the first back only warns with a toast; the next back finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushForwardOpensItsScreen() {
        HashMap<String, String> notifyData = new HashMap<>();
        // This forward carries a goodsId param instead of a url, and it must still open the goods
        // screen.
        notifyData.put("forward", "{\"forwardWeb\":\"99998\",\"forwardUrl\":{\"title\":\"商品详情\",\"param\":{\"goodsId\":\"g1001\"}}}");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notifyData", notifyData);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.seldafen.haitao.act.forward.Second99998Activity", opened.getComponent().getClassName());
    }
}

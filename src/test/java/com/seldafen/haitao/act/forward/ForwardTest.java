/*
 * Checks how forward ids reach screens in four ways: through SecondForwardHelper's table, through
 * MainActivity's bottom tabs switched by the ActManager singleton, through a push payload in
 * MainActivity's launch intent, and through a custom-scheme link caught by a web page's client.
 * Each test starts the stub server and builds MainActivity through main. It then reads the started
 * intent from Robolectric's shadow, and each read pops that intent off the queue.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.Second99959Activity;
import com.seldafen.haitao.act.webview.Second99988Activity;
import com.seldafen.haitao.act.webview.Second99999Activity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * Navigation: the forward table, MainActivity's tabs through ActManager, a push open and a deep
 * link from a web page.
 */
@RunWith(AppTestRunner.class)
public class ForwardTest {

    private static MainActivity main(Intent intent) {
        // Android's main thread is named "main", and CustomToast shows toasts only there
        Thread.currentThread().setName("main");
        // Setup runs create, start and resume, and the idle after it lets work posted during setup
        // run before the caller checks tabs or started intents.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return main;
    }

    /**
     * Forwards from the given activity with an entity that holds only a url and a title, and
     * returns what that started, or null when nothing was started.
     */
    private static Intent forward(Activity from, String web, String url) {
        MHomeForwardEntity entity = new MHomeForwardEntity();
        entity.setUrl(url);
        entity.setTitle("t" + web);
        SecondForwardHelper.forward(from, web, entity, null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void forwardIdsOpenTheirScreens() {
        AppTestSupport.start();
        MainActivity main = main(new Intent());
        assertEquals(Second99998Activity.class.getName(), forward(main, "99998", "g1").getComponent().getClassName());
        // one screen serves several ids, with the id it was opened for
        for (String web : new String[]{"99958", "99961", "99962", "99973"}) {
            Intent intent = forward(main, web, null);
            assertEquals(Second99961Activity.class.getName(), intent.getComponent().getClassName());
            // Each id is kept in the web extra of its own intent, which is how one screen serves
            // several ids.
            assertEquals(web, intent.getStringExtra("web"));
        }
        assertEquals(Second99959Activity.class.getName(), forward(main, "99959", null).getComponent().getClassName());
        Intent web = forward(main, "99999", "http://m.stage.example/page.html");
        assertEquals(Second99999Activity.class.getName(), web.getComponent().getClassName());
        // The URL passes through unchanged as the url extra.
        assertEquals("http://m.stage.example/page.html", web.getStringExtra("url"));
        assertEquals(Second99988Activity.class.getName(), forward(main, "99988", "http://www.shop.example/").getComponent().getClassName());
        // an id without a screen opens nothing and says so
        assertNull(forward(main, "12345", null));
        assertEquals("配置错误:12345", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actManagerSwitchesMainTabs() {
        AppTestSupport.start();
        MainActivity main = main(new Intent());
        // the bottom tabs, after the fragment container and a divider
        TabLayout tabs = (TabLayout) ((ViewGroup) main.findViewById(R.id.ll_tab_root).getParent()).getChildAt(2);
        // Each call must select the tab at its position: category 1, cart 3, me 4 and home 0.
        ActManager.instance().goCategory(0, null);
        assertEquals(1, tabs.getSelectedTabPosition());
        ActManager.instance().goShoppingCart();
        assertEquals(3, tabs.getSelectedTabPosition());
        ActManager.instance().goMe();
        assertEquals(4, tabs.getSelectedTabPosition());
        ActManager.instance().goHome();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void pushOpenForwards() {
        AppTestSupport.start();
        HashMap<String, String> notifyData = new HashMap<>();
        // The forward value is a JSON string holding the id and a forwardUrl object, put under
        // notifyData in the launch intent.
        notifyData.put("forward", "{\"forwardWeb\":\"99998\",\"forwardUrl\":{\"url\":\"g2\",\"title\":\"商品\"}}");
        MainActivity main = main(new Intent().putExtra("notifyData", notifyData));
        // MainActivity starts the target while it is being set up, so no tap is needed before
        // reading the intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Second99998Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("g2", next.getStringExtra("url"));
    }

    @Test
    public void deepLinkInAWebPageForwards() {
        AppTestSupport.start();
        MainActivity main = main(new Intent());
        Intent page = forward(main, "99999", "http://m.stage.example/page.html");
        Activity web = Robolectric.buildActivity(Second99999Activity.class, page).setup().get();
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.fl_layout)).getChildAt(0);
        // the page follows a link to the app's scheme: its web view client hands it to forward
        String link = "haowuquanshu://?forwardWeb=99964&forwardUrl=" + Uri.encode("{\"url\":\"b1\"}");
        // true means the client handled the link itself, so the web view does not load it.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, link));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(Second99964Activity.class.getName(), next.getComponent().getClassName());
        // The url extra comes from inside the decoded forwardUrl parameter.
        assertEquals("b1", next.getStringExtra("url"));
    }
}

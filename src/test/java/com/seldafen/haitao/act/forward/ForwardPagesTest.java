package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.Second99988Activity;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.tab.category.CategoryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * The list pages opened by forward id (W2-W12, C6-C8, G1): each lists the store's goods or
 * articles and its items forward.
 */
@RunWith(AppTestRunner.class)
public class ForwardPagesTest {

    /** Opens forward id web with forwardUrl, waits for request and checks the page shows text. */
    private static StubServer server;

    private static Activity open(String web, String forwardUrl, String request, Class<?> page, String text) {
        server = AppTestSupport.start();
        Activity activity = CategoryTest.forward(server, web, forwardUrl);
        assertEquals(page, activity.getClass());
        CategoryTest.await(server, request);
        System.out.println(web + ": " + AppTestSupport.texts(activity));
        assertTrue(text + " not among " + AppTestSupport.texts(activity), CategoryTest.shows(activity, text));
        return activity;
    }

    /** Clicks the item showing text and returns what it starts. */
    private static Intent clickItem(Activity activity, String text) {
        CategoryTest.click(activity, text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started by " + text, next);
        System.out.println("  -> " + next.getComponent() + " " + next.getStringExtra("web"));
        return next;
    }

    @Test
    public void explosiveGoods99979() {
        Activity page = open("99979", "{\"title\":\"爆款\",\"param\":{\"type\":1}}", "app/forward/99979",
                Second99979Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void tabbedGoods99961() {
        Activity page = open("99961", "{\"title\":\"排行\",\"param\":{}}", "app/forward/99961",
                Second99961Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void materials99958() {
        open("99958", "{\"title\":\"素材\",\"param\":{}}", "app/forward/99958",
                Second99961Activity.class, "Lumière");
    }

    @Test
    public void headerList99960() {
        Activity page = open("99960", "{\"title\":\"清单\",\"param\":{}}", "app/forward/99960",
                Second99960Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void directMail99965() {
        Activity page = open("99965", "{\"title\":\"直邮\",\"param\":{}}", "app/forward/99965",
                Second99965Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void tabbedList99963() {
        Activity page = open("99963", "{\"title\":\"精选\",\"param\":{}}", "app/forward/99963",
                Second99963Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void coupons99968() {
        Activity page = open("99968", "{\"title\":\"领券\",\"param\":{}}", "app/forward/99968",
                Second99968Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void serverList99985() {
        Activity page = open("99985", "{\"title\":\"专题\",\"param\":{}}", "id=99985",
                Second99985Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void inventory99986() {
        Activity page = open("99986", "{\"title\":\"清单\",\"param\":{}}", "id=99986",
                Second99986Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void groupBuy99989() {
        Activity page = open("99989", "{\"title\":\"拼团\",\"param\":{}}", "id=99989",
                Second99989Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void subject99995() {
        Activity page = open("99995", "{\"title\":\"专题\",\"param\":{}}", "id=99995",
                Second99995Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void promotion99980() {
        Activity page = open("99980", "{\"title\":\"促销\",\"param\":{}}", "app/search/result",
                Second99980Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void channel99957() {
        Activity page = open("99957", "{\"title\":\"数码\",\"param\":{\"categoryId\":3}}", "app/forward/99957",
                Second99957Activity.class, "SoundWave");
        clickItem(page, "SoundWave");
    }

    @Test
    public void grass99982() {
        Activity page = open("99982", "{\"title\":\"种草\",\"param\":{}}", "search/inside",
                Second99982Activity.class, "Lumière");
        clickItem(page, "Lumière");
    }

    @Test
    public void activities99981() {
        Activity page = open("99981", "{\"title\":\"活动\",\"param\":{}}", "id=99981",
                Second99981Activity.class, "Lumière");
        clickItem(page, "Lumière");
    }

    @Test
    public void globalMarketAndForeignSiteShopping() {
        Activity page = open("99992", "{\"title\":\"全球购\",\"param\":{}}", "app/platform/discovery",
                Second99992Activity.class, "GlobalMart");
        // G1: the local search over site names
        ((EditText) page.findViewById(R.id.edit_text)).setText("mart");
        CategoryTest.settle();
        System.out.println("sites: " + AppTestSupport.texts(page));
        Intent site = clickItem(page, "GlobalMart");
        assertEquals(Second99988Activity.class.getName(), site.getComponent().getClassName());

        // G2: the site in the web view; on a goods page the page's condition script reports it
        // and the app asks M_PRODUCT_DETAIL_REQUEST for the current URL
        Second99988Activity shop = Robolectric.buildActivity(Second99988Activity.class, site).setup().get();
        WebView web = shop.findViewById(R.id.web_help);
        web.loadUrl("http://www.shop-a.example/item/1009.html");
        WebJsInterface js = (WebJsInterface) shadowOf(web).getJavascriptInterface("YiHaiTaoApp");
        js.isConditionUrl(true, web.getUrl(), "", "");
        CategoryTest.await(server, "app/forward/99998/v1");
        System.out.println("99988: " + AppTestSupport.texts(shop));
        assertTrue(CategoryTest.shows(shop, "SoundWave 降噪蓝牙耳机"));
    }
}

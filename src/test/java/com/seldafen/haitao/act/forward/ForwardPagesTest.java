/*
 * Drives each list screen that a forward id opens, under Robolectric against a stub server. open
 * starts the server and forwards from a category page with the id and its forwardUrl JSON. It then
 * checks the screen class, waits for the screen's request, and asserts that the decor view holds
 * list items and, when given, a text. listed walks the view tree, summing adapter item counts and
 * failing on any shown list that has items but no rows; clickItem taps a text and returns the
 * intent the tap started. Tests that go on past open use the server left in the static field, so
 * open must run first.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.webview.Second99988Activity;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.tab.category.CategoryTest;
import com.seldafen.haitao.tab.shopcart.ShopCartTest;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The list pages opened by forward id: each lists the store's goods or
 * articles and its items forward.
 */
@RunWith(AppTestRunner.class)
public class ForwardPagesTest {

    /**
     * Set by each open call and read afterwards to wait on or clear requests and to inspect the
     * stub store, so it is only meaningful once open has run in the current test.
     */
    private static StubServer server;

    /**
     * Opens forward id web with forwardUrl, waits for request and checks the page lists something
     * (and shows text when given).
     */
    private static Activity open(String web, String forwardUrl, String request, Class<?> page, String text) {
        // Replaces whatever server an earlier open left in the field.
        server = AppTestSupport.start();
        Activity activity = CategoryTest.forward(server, web, forwardUrl);
        assertEquals(page, activity.getClass());
        // The lists fill from this response, so counting before it arrives could see empty
        // adapters and fail the check below.
        CategoryTest.await(server, request);
        // Printed before the asserts so a failing run still shows the item count and the texts the
        // page had.
        System.out.println(web + ": " + listed(activity.getWindow().getDecorView()) + " "
                + AppTestSupport.texts(activity));
        // The count is summed over every list on the screen: a page list of 5 rows whose first
        // laid-out row holds a nested list of 3 items gives 8.
        assertTrue(web + " lists nothing", listed(activity.getWindow().getDecorView()) > 0);
        if (text != null) {
            assertTrue(text + " not among " + AppTestSupport.texts(activity), CategoryTest.shows(activity, text));
        }
        return activity;
    }

    /** The items of the lists under view; a shown list with items lays out rows unless it has no room. */
    private static int listed(View view) {
        // Only a RecyclerView contributes a count of its own; any other view starts at 0 and adds
        // only what its children hold.
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : null;
        int count = list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
        // count > 0 implies list is non-null, so getChildCount is never reached for a plain view.
        // A list with a layout manager but height 0 is excused as having no room, while a list
        // without a layout manager fails whenever it is shown with items and no rows.
        assertFalse(view + " lays out none of its " + count + " items", count > 0 && view.isShown()
                && list.getChildCount() == 0 && (list.getLayoutManager() == null || list.getHeight() > 0));
        // Recurses into every child, including a list's own laid-out rows, so lists nested in rows
        // add their items too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += listed(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** Clicks the item showing text and returns what it starts. */
    private static Intent clickItem(Activity activity, String text) {
        CategoryTest.click(activity, text);
        // getNextStartedActivity pops the oldest unconsumed start, so a start left over from
        // earlier would be returned instead of the one from this click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started by " + text, next);
        System.out.println("  -> " + next.getComponent() + " " + next.getStringExtra("web"));
        return next;
    }

    /**
     * The goods name that several pages both show and click; it has to match the stub server's
     * data exactly, accented letter included.
     */
    private static final String GOODS = "Lumière 修护精华液";

    @Test
    public void explosiveGoods99979() {
        // Opening the page shows the goods, and clickItem then fails if tapping them starts
        // nothing.
        clickItem(open("99979", "{\"title\":\"爆款\",\"param\":{\"type\":1}}", "app/forward/99979",
                Second99979Activity.class, GOODS), GOODS);
    }

    @Test
    public void tabbedGoods99961() {
        // No text is passed, so only the item count and the screen class are checked.
        open("99961", "{\"title\":\"排行\",\"param\":{}}", "app/forward/99961", Second99961Activity.class, null);
    }

    @Test
    public void tabbedMaterials99958() {
        // the same page for 99958: its tabs' pages list the posts about the store's goods
        Activity page = open("99958", "{\"title\":\"素材\",\"param\":{}}", "app/forward/99958",
                Second99961Activity.class, "枫叶红很显白");
        // a sub-filter tag narrows the page on screen: 国内发货 keeps the posts about domestic goods
        server.clearRequests();
        CategoryTest.click(page, "国内发货");
        // Waits for the filtered request before checking which posts remain on screen.
        CategoryTest.await(server, "type=0");
        assertTrue(CategoryTest.shows(page, "保税仓发货"));
        assertFalse(CategoryTest.shows(page, "枫叶红很显白"));

        // the 数码 tab: a post with a video; its first picture opens the preview with the video
        ((View) CategoryTest.find(page.getWindow().getDecorView(), "数码").getParent()).performClick();
        // The tab's label was clicked through its parent view; the wait is for a request
        // containing c3 before the post is searched for.
        CategoryTest.await(server, "c3");
        // Called only for its assertion: the new tab's lists must have laid out rows before a post
        // is looked up in them.
        listed(page.getWindow().getDecorView());
        View item = CategoryTest.find(page.getWindow().getDecorView(), "降噪效果很好");
        // Climbs from the text to the row that is a direct child of the list, so iv1 is found
        // inside that post's row and not in another one.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.iv1).performClick();
        // The preview has to be started by the tap itself, because the activity is built below
        // from this intent's extras.
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        String video = "http://image.stage.example/video/post-3.mp4";
        assertEquals(video, preview.getStringExtra("videoUrl"));
        // the clip as the device's media player would find it (Robolectric's player knows none)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo());
        // Built from the started intent only after the clip's media info is registered, so the
        // preview gets the video URL and the player knows that source.
        Activity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // 1/4 shows the preview opened at the first of its four entries.
        assertEquals("1/4", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void headerList99960() {
        open("99960", "{\"title\":\"清单\",\"param\":{}}", "app/forward/99960", Second99960Activity.class, null);
    }

    @Test
    public void directMail99965() {
        open("99965", "{\"title\":\"直邮\",\"param\":{}}", "app/forward/99965", Second99965Activity.class, null);
    }

    @Test
    public void tabbedList99963() {
        clickItem(open("99963", "{\"title\":\"精选\",\"param\":{}}", "app/forward/99963",
                Second99963Activity.class, GOODS), GOODS);
    }

    @Test
    public void coupons99968HandOffToTaobao() {
        Activity page = open("99968", "{\"title\":\"领券\",\"param\":{}}", "app/forward/99968",
                Second99968Activity.class, GOODS);
        // Clicked with CategoryTest rather than clickItem, which would fail because no activity
        // starts here.
        CategoryTest.click(page, GOODS);
        // the coupon goes to the Taobao shop (99500): its click is recorded, the stand-in opens nothing
        CategoryTest.await(server, "99500");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void serverList99985() {
        // This page's request is matched by id=99985 rather than by a path, and its param sends an
        // empty title with the search input off.
        open("99985", "{\"title\":\"专题\",\"param\":{\"title\":\"\",\"showSearchInput\":0}}", "id=99985",
                Second99985Activity.class, null);
    }

    @Test
    public void inventory99986() {
        clickItem(open("99986", "{\"title\":\"清单\",\"param\":{}}", "id=99986",
                Second99986Activity.class, "口红试色"), "口红试色");
    }

    @Test
    public void groupBuy99989() {
        open("99989", "{\"title\":\"拼团\",\"param\":{}}", "id=99989", Second99989Activity.class, null);
    }

    @Test
    public void subject99995() {
        open("99995", "{\"title\":\"专题\",\"param\":{}}", "id=99995", Second99995Activity.class, null);
    }

    @Test
    public void promotion99980() {
        // The promotion page loads its goods through the search result request, not through a
        // forward path.
        clickItem(open("99980", "{\"title\":\"促销\",\"param\":{}}", "app/search/result",
                Second99980Activity.class, GOODS), GOODS);
    }

    @Test
    public void channel99957() {
        Intent next = clickItem(open("99957", "{\"title\":\"数码\",\"param\":{\"categoryId\":3}}",
                "app/forward/99957", Second99957Activity.class, "耳机"), "查看全部");
        // 查看全部 forwards to id 99994, which arrives as the started intent's web extra.
        assertEquals("99994", next.getStringExtra("web"));
    }

    @Test
    public void grass99982() {
        open("99982", "{\"title\":\"种草\",\"param\":{}}", "id=99982", Second99982Activity.class, "口红试色");
    }

    @Test
    public void activities99981() {
        Intent next = clickItem(open("99981", "{\"title\":\"活动\",\"param\":{}}", "id=99981",
                Second99981Activity.class, "Lumière 品牌专场"), "Lumière 品牌专场");
        // The activity item opens 99964's screen rather than another list.
        assertEquals(Second99964Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void globalMarketAndForeignSiteShopping() {
        // The global market page loads from app/platform/discovery, and GlobalMart must be among
        // the sites it lists.
        Activity page = open("99992", "{\"title\":\"全球购\",\"param\":{}}", "app/platform/discovery",
                Second99992Activity.class, "GlobalMart");
        // the local search over site names
        ((EditText) page.findViewById(R.id.edit_text)).setText("mart");
        // Lets the text filter apply before the list is printed and the site is clicked.
        CategoryTest.settle();
        System.out.println("sites: " + AppTestSupport.texts(page));
        Intent site = clickItem(page, "GlobalMart");
        assertEquals(Second99988Activity.class.getName(), site.getComponent().getClassName());

        // logged in: the site in the web view, on a goods page; the browser's page-finished
        // event goes to the app's own client, and the page's condition script reports the goods page
        AppTestSupport.login();
        Second99988Activity shop = Robolectric.buildActivity(Second99988Activity.class, site).setup().get();
        WebView web = shop.findViewById(R.id.web_help);
        String url = "http://www.globalmart.example/item/1003.html";
        web.loadUrl(url);
        // The SDK view wraps a platform WebView here, and that view's Robolectric shadow holds the
        // client the activity installed, so onPageFinished can be called on it directly.
        android.webkit.WebView browser = (android.webkit.WebView) web.getView();
        shadowOf(browser).getWebViewClient().onPageFinished(browser, url);
        // Drains queued work so that the content layout's visibility reflects the finished page.
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.content_layout).getVisibility());
        // the object the page's script reaches as YiHaiTaoApp
        WebJsInterface js = ReflectionHelpers.getField(shop, "jsInterface");
        // Called directly with true and the loaded URL, as the page script would call it; this
        // sends the 99998/v1 request, which must carry the item URL.
        js.isConditionUrl(true, web.getUrl(), "", "");
        CategoryTest.await(server, "app/forward/99998/v1");
        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(line -> line.contains("99998/v1") && line.contains("1003.html")));
        System.out.println("99988: " + AppTestSupport.texts(shop));

        // add to cart and buy now as on product detail: the SKU popup, then its confirm button
        shop.findViewById(R.id.tv_join2cart).performClick();
        // popup() finds the SKU dialog the button opened; picking a colour sends the SKU choice
        // request, and only then is the confirm button pressed.
        View sku = ProductDetailTest.popup();
        AppTestSupport.findText(sku, "#05 枫叶红").performClick();
        CategoryTest.await(server, "app/goods/choice/sku");
        ProductDetailTest.laidOut(sku).findViewById(R.id.btn_second).performClick();
        CategoryTest.await(server, "app/cart/add/product");
        // Read from the stub store rather than from the screen, so the add is checked where the
        // server keeps it.
        String cart = String.valueOf(server.store().userData("u1").cart);
        assertTrue(cart, cart.contains("\"skuId\":\"g1003-s1\""));

        // Cleared so that the following waits match buy-now's own SKU and submit requests, not the
        // ones left from add-to-cart.
        server.clearRequests();
        shop.findViewById(R.id.tv_buy_now).performClick();
        sku = ProductDetailTest.popup();
        AppTestSupport.findText(sku, "#12 豆沙").performClick();
        CategoryTest.await(server, "app/goods/choice/sku");
        ProductDetailTest.laidOut(sku).findViewById(R.id.btn_second).performClick();
        CategoryTest.await(server, "app/cart/submit/product");
        // Submitting starts the order confirmation; building it from that intent lets its rows
        // show the chosen goods.
        Intent order = shadowOf(shop).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, order).setup().get();
        // Lays out the confirmation's lists before their texts are read.
        ShopCartTest.laidOut(confirm.getWindow().getDecorView());
        assertTrue(AppTestSupport.texts(confirm).toString(), CategoryTest.shows(confirm, "Sakura 丝绒口红"));

        // a group-buy goods: the group's panel with what it lacks (two at ¥189.00) and its day to go
        server.clearRequests();
        // A second item page on the same web view and the same js object; the same page-finished
        // and condition calls load its group data.
        String group = "http://www.globalmart.example/item/1004.html";
        web.loadUrl(group);
        shadowOf(browser).getWebViewClient().onPageFinished(browser, group);
        AppTestSupport.idle();
        js.isConditionUrl(true, web.getUrl(), "", "");
        CategoryTest.await(server, "app/forward/99998/v1");
        // Two still needed at 189.00 each gives the 378.00 shown, with 0 joined so far.
        assertTrue(AppTestSupport.texts(shop).toString(), AppTestSupport.texts(shop).contains("已拼0，还差¥378.00成团"));
        View countdown = shop.findViewById(R.id.cv_countdown);
        // The countdown's hour field reads 23 for a group with just under a day left.
        assertEquals("23", ((TextView) countdown.findViewById(R.id.tv_hour)).getText().toString());
    }
}

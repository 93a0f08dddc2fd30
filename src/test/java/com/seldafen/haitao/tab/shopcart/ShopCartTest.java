/*
 * Drives the cart tab of MainActivity against the stub server's cart for user u1. Before each test
 * the thread is renamed and a fresh server is started. seededCart logs in, adds three goods
 * through the app's own HTTP call and opens the tab. tap clicks the n-th shown view with an id,
 * waits for the given request path, then lays the window out again, so texts and views reflect the
 * server's reply. Assertions read the laid-out texts, or the server's cart and favourites
 * directly.
 */
package com.seldafen.haitao.tab.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.usercenter.login.RegisterActivity;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The cart: tab 4 of MainActivity over the server's cart. */
@RunWith(AppTestRunner.class)
public class ShopCartTest {

    /**
     * Each test gets its own server from setUp, so carts do not carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // CustomToast shows toasts only on a thread named "main", as Android's UI thread is
        Thread.currentThread().setName("main");
        server = AppTestSupport.start();
    }

    /** Puts goods in the user's cart through the app's own add-to-cart call (M_JOIN_2_CART). */
    public static void addToCart(StubServer server, String goodsId, String skuId, int count) {
        // The count is sent as a string, like the other two fields.
        Map<String, Object> param = new HashMap<>();
        param.put("goodsId", goodsId);
        param.put("productSkuId", skuId);
        param.put("productCount", String.valueOf(count));
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        final boolean[] done = {false};
        HttpUtil.postJson(IDs.M_JOIN_2_CART, param, new BaseResponse<String>() {
            @Override
            public void success(String data) {
                done[0] = true;
            }
        });
        // Only success sets the flag, so a failed add never satisfies this wait.
        AppTestSupport.idleUntil(() -> done[0]);
    }

    /** MainActivity with its cart tab chosen, as the user taps it; waits for the cart. */
    public static View openCartTab(StubServer server) {
        // The public form assumes a logged-in user and waits for the cart list.
        return openCartTab(server, true);
    }

    static View openCartTab(StubServer server, boolean loggedIn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findText returns the label view, so the loop climbs its parents until it reaches the
        // TabView that handles the click; the label must sit inside a tab.
        View tab = AppTestSupport.findText(main.getWindow().getDecorView(), "购物车");
        while (!(tab instanceof TabLayout.TabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        if (loggedIn) {
            // Logged out, the tab sends no cart request, so there is nothing to wait for.
            AppTestSupport.idleUntilRequest(server, "app/cart/product/list");
        }
        return laidOut(main.getWindow().getDecorView());
    }

    public static View laidOut(View root) {
        // Pending work is run first, so the layout below sees the data from the latest reply.
        AppTestSupport.idle();
        // A fixed 1080 by 1920 exact measure and layout makes views built from new data get
        // positions, and lets lists create their rows as children before texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The shown views with id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // A subtree whose root is not visible is skipped whole, so hidden views and their children
        // never appear. Matches come in depth-first order, parent before children.
        if (root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id) {
                found.add(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    found.addAll(views(((ViewGroup) root).getChildAt(i), id));
                }
            }
        }
        return found;
    }

    /** Clicks the index-th shown view with id and waits for the cart's answer to the change. */
    private View tap(View root, int id, int index, String request) {
        // Clearing before the click makes the wait match the request this click sends, not an
        // earlier one.
        server.clearRequests();
        // The index counts only shown views with that id; an index past the last one throws.
        views(root, id).get(index).performClick();
        AppTestSupport.idleUntilRequest(server, request);
        return laidOut(root);
    }

    private String cart() {
        // The cart is compared as its string form, so assertions look for JSON-like fragments
        // inside it.
        return String.valueOf(server.store().userData("u1").cart);
    }

    private View seededCart() {
        AppTestSupport.login();
        // Three lines with counts 1, 2 and 1 make four units, which is the 结算(4) the tests expect
        // with everything checked.
        addToCart(server, "g1001", "g1001-s1", 1);
        addToCart(server, "g1002", "g1002-s1", 2);
        addToCart(server, "g1003", "g1003-s1", 1);
        return openCartTab(server);
    }

    @Test
    public void cartListsGroupedAndTotals() {
        List<String> texts = AppTestSupport.texts(seededCart());
        // one group per platform, each line with its SKU, price and count; totals over checked lines
        assertTrue(texts.toString(), texts.indexOf("由GlobalMart发货") < texts.indexOf("Sakura 丝绒口红"));
        // Group headers come before their goods in the text order, so each product is listed under
        // its platform.
        assertTrue(texts.indexOf("由ShopA海外旗舰发货") < texts.indexOf("Lumière 保湿面霜"));
        assertTrue(texts.contains("满400减40，再买¥1.00可享优惠"));
        // With every line checked, the total is 1196.00.
        assertTrue(texts.contains("合计：¥1196.00"));
        assertTrue(texts.contains("结算(4)"));
    }

    @Test
    public void checkAndQuantity() {
        View root = seededCart();
        // uncheck one line, then a store, then all and back: the totals follow the server's cart
        root = tap(root, R.id.layout_check_product, 0, "app/cart/operation/product");
        // Unchecking the first line drops the total from 1196.00 to 1057.00 and the count from 4
        // to 3, so that line is one unit worth 139.00.
        assertTrue(AppTestSupport.texts(root).containsAll(Arrays.asList("合计：¥1057.00", "结算(3)")));
        root = tap(root, R.id.iv_check_group, 1, "app/cart/operation/product");
        // Unchecking the second store's group leaves 0.00 and 0, so the three remaining checked
        // units all belong to that store.
        assertTrue(AppTestSupport.texts(root).containsAll(Arrays.asList("合计：¥0.00", "结算(0)")));
        // The first select-all tap checks everything again; the second unchecks everything.
        root = tap(root, R.id.iv_select_all, 0, "app/cart/operation/product");
        assertTrue(AppTestSupport.texts(root).containsAll(Arrays.asList("合计：¥1196.00", "结算(4)")));
        root = tap(root, R.id.iv_select_all, 0, "app/cart/operation/product");
        assertTrue(AppTestSupport.texts(root).contains("结算(0)"));
        // nothing checked: the submit button is off
        assertFalse(root.findViewById(R.id.btn_oper).isEnabled());
        // The first plus button belongs to the g1003 line, whose count goes from 1 to 2 in the
        // server's cart.
        root = tap(root, R.id.tv_add, 0, "app/cart/operation/product");
        assertTrue(cart(), cart().contains("\"goodsId\":\"g1003\",\"skuId\":\"g1003-s1\",\"productCount\":2"));
    }

    @Test
    public void editDeleteMoveAndClear() {
        View root = seededCart();
        // Edit mode swaps the bottom bar to the move and delete buttons used below.
        root.findViewById(R.id.tv_edit).performClick();
        root = tap(root, R.id.layout_check_product, 1, "app/cart/operation/product");
        root = tap(root, R.id.layout_check_product, 2, "app/cart/operation/product");
        // Sakura alone checked: move it to the favourites
        root = tap(root, R.id.btn_collect, 0, "product/move/cols.htm");
        assertFalse(cart(), cart().contains("g1003"));
        // The favourite is stored as a "60/" prefix followed by the goods id.
        assertTrue(server.store().userData("u1").favourites.contains("60/g1003"));
        assertFalse(AppTestSupport.texts(root).contains("Sakura 丝绒口红"));
        // After the move, the first line is checked before delete, and delete then removes g1002.
        root = tap(root, R.id.layout_check_product, 0, "app/cart/operation/product");
        root = tap(root, R.id.btn_delete, 0, "product/delete.htm");
        assertFalse(AppTestSupport.texts(root).contains("Lumière 保湿面霜"));
        assertFalse(cart(), cart().contains("g1002"));
        root.findViewById(R.id.btn_clear).performClick();
        // No invalid goods are in the cart, so clearing only shows a toast.
        assertEquals("没有失效商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholeCartUpdateComingBackEmpty() {
        View root = seededCart();
        // the cart emptied elsewhere (another device): select-all answers an empty cart
        server.store().userData("u1").cart.clear();
        root = tap(root, R.id.iv_select_all, 0, "app/cart/operation/product");
        assertTrue(root.findViewById(R.id.layout_not_product).isShown());
        assertFalse(AppTestSupport.texts(root).toString(), AppTestSupport.texts(root).contains("Lumière 修护精华液"));
    }

    @Test
    public void submitOpensOrderConfirm() {
        View root = seededCart();
        // Submitting with the seeded lines checked sends the order request, and
        // OrderConfirmActivity is started from the application context.
        root = tap(root, R.id.btn_oper, 0, "app/cart/submit/order");
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutSeesLogin() {
        // No login is done here, so the cart shows its login button instead of goods.
        View root = openCartTab(server, false);
        View login = root.findViewById(R.id.btn_login);
        assertTrue(login.isShown());
        login.performClick();
        AppTestSupport.idle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}

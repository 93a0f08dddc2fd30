/*
 * Drives the goods detail screen against a local StubServer, opening it through
 * SecondForwardHelper with forward code 99998 and then clicking its buttons and popups as a user
 * would. Most tests follow one chain. open builds the detail activity from the intent the helper
 * started. popup and laidOut measure the last popup's content so its rows exist. idleUntilRequest
 * waits for a named request before the test checks texts, toasts, started intents or the server
 * store. setUp starts the server before each test, after renaming the thread so toasts can be
 * checked. Cart, buy and favourite clicks need login before open; logged out, the cart button
 * starts the login screen instead.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.order.OrderConfirmTest;
import com.seldafen.haitao.act.usercenter.login.RegisterActivity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Product detail: opened as a goods card opens it, forward 99998 with the card's forwardUrl. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    /**
     * The detail URL paired with goods id g1001 wherever a test opens that goods, both logged in
     * and logged out.
     */
    static final String G1001 = "http://www.shop-a.example/item/1001.html";

    /**
     * Set in setUp before each test; its store() is read and edited directly to check what the app
     * sent or to change what it will see.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // CustomToast shows toasts only on a thread named "main", as Android's UI thread is
        Thread.currentThread().setName("main");
        server = AppTestSupport.start();
    }

    /** Opens goods id's detail page through SecondForwardHelper, as its card does, and waits for it. */
    static Second99998Activity open(StubServer server, String id, String url) {
        // Builds the entity in the shape a card carries: url plus param.goodsId. id and url are
        // pasted into the JSON unescaped, so they must not contain quotes.
        MHomeForwardEntity entity = JSONObject.parseObject("{\"url\":\"" + url + "\",\"param\":{\"goodsId\":\"" + id
                + "\"}}", MHomeForwardEntity.class);
        SecondForwardHelper.forward(RuntimeEnvironment.getApplication(), "99998", entity, null);
        // getNextStartedActivity removes the intent from the application shadow's queue, so a
        // later call only sees screens started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // before the looper is idled.
        Second99998Activity detail = Robolectric.buildActivity(Second99998Activity.class, intent).setup().get();
        // Callers can rely on the 99998/v1 detail request having been made once this returns.
        AppTestSupport.idleUntilRequest(server, "app/forward/99998/v1");
        return detail;
    }

    /** Lays out a popup's content as its window would (Robolectric does not), so lists show rows. */
    static View laidOut(View content) {
        // Measures at an exact width of 1080 and at most 1920 high, so wrap-content lists take
        // their content height but no more than one screen.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Lays out at the measured height; lists only create their rows once laid out, and
        // findText looks through rows.
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    /** The content of the popup shown last. */
    static View popup() {
        // Reads the application's latest popup window, so it must be called right after the click
        // that shows the popup; otherwise it returns an earlier popup, or fails if none was shown.
        return laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Logs in before opening; skuRules shows that logged out, the cart button starts the login
     * screen. It also waits for the product/getCount.htm request of the logged-in page.
     */
    private Second99998Activity openLoggedIn() {
        AppTestSupport.login();
        Second99998Activity detail = open(server, "g1001", G1001);
        AppTestSupport.idleUntilRequest(server, "product/getCount.htm");
        return detail;
    }

    /** Opens the SKU popup with button, picks the SKU named sku and waits for its query. */
    private View chooseSku(Second99998Activity detail, int button, String sku) {
        // The cart and buy-now buttons open the same SKU popup; the button clicked decides what
        // its btn_second confirms.
        detail.findViewById(button).performClick();
        View content = popup();
        // Picks the value by its shown text. For goods with a single property this click alone
        // makes a full SKU, which is why the SKU query can be awaited here.
        AppTestSupport.findText(content, sku).performClick();
        AppTestSupport.idleUntilRequest(server, "app/goods/choice/sku");
        // Lays the content out again because choosing a SKU changes its texts, such as the price
        // line.
        return laidOut(content);
    }

    private static String cart(StubServer server) {
        // Gives the u1 cart as a string, so tests can search it for a JSON fragment such as
        // "skuId":"g1001-s1". skuRules shows an empty cart prints as [].
        return String.valueOf(server.store().userData("u1").cart);
    }

    @Test
    public void detailShowsTheGoods() {
        Second99998Activity detail = open(server, "g1001", G1001);
        // Waits for the category recommendation request so the 同类精选 cells have data.
        AppTestSupport.idleUntilRequest(server, "app/goods/category/recommend/v1");
        List<String> texts = AppTestSupport.texts(detail);
        assertTrue(texts.toString(), texts.contains("Lumière 修护精华液"));
        // Current price and original price appear in one text, separated by two spaces.
        assertTrue(texts.contains("¥459.00  ¥620.00"));
        assertTrue(texts.contains("满400减40"));
        assertTrue(texts.contains("由ShopA海外旗舰发货"));
        assertTrue(texts.contains("同类精选"));
        // its cells show the goods of the category
        List<String> same = AppTestSupport.texts(laidOut(detail.findViewById(R.id.same_recommend_view)));
        assertTrue(same.toString(), same.containsAll(Arrays.asList("Lumière 保湿面霜", "Sakura 丝绒口红")));
        assertTrue(texts.contains("进入品牌"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("加入购物车", "立即购买", "商品", "详情", "须知")));
    }

    @Test
    public void addToCartAfterChoosingSku() {
        Second99998Activity detail = openLoggedIn();
        // 30ml is g1001's SKU g1001-s1 at 399.00, as the cart check below confirms.
        View content = chooseSku(detail, R.id.tv_join2cart, "30ml");
        assertTrue(AppTestSupport.texts(content).contains("价格：¥399.00"));
        content.findViewById(R.id.btn_second).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/add/product");
        // After the add, the page asks for the cart count again, and the bottom bar then shows 1.
        AppTestSupport.idleUntilRequest(server, "product/getCount.htm");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertTrue(cart(server), cart(server).contains("\"skuId\":\"g1001-s1\""));
        // Collects every text in the detail window through the bottom bar's root view.
        assertTrue(AppTestSupport.texts(detail.findViewById(R.id.layout_bottom_button).getRootView()).contains("1"));

        // goods with two properties: a colour, then a size, make the SKU
        detail = open(server, "g1012", "http://www.shop-a.example/item/1012.html");
        detail.findViewById(R.id.tv_join2cart).performClick();
        content = popup();
        AppTestSupport.findText(content, "荧光绿").performClick();
        // Cleared so the wait below matches the SKU query made after the size is chosen, not one
        // made after the colour.
        server.clearRequests();
        // Laid out again because choosing the colour changes the popup, and the size must be found
        // among its current rows.
        AppTestSupport.findText(laidOut(content), "42").performClick();
        AppTestSupport.idleUntilRequest(server, "app/goods/choice/sku");
        laidOut(content).findViewById(R.id.btn_second).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/add/product");
        assertTrue(cart(server), cart(server).contains("\"skuId\":\"g1012-s7\""));
    }

    @Test
    public void buyNowOpensOrderConfirm() {
        Second99998Activity detail = openLoggedIn();
        // 50ml is the 459.00 SKU of g1001.
        View content = chooseSku(detail, R.id.tv_buy_now, "50ml");
        assertTrue(AppTestSupport.texts(content).contains("价格：¥459.00"));
        content.findViewById(R.id.btn_second).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/submit/product");
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Buy-now submits the SKU and starts the confirm page from the detail activity.
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The read defaults to true, so false here means the intent carries the extra set to
        // false, not that it is missing.
        assertFalse(next.getBooleanExtra("isGroupBuyOrder", true));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupBuyOpensGroupOrderConfirm() {
        AppTestSupport.login();
        // the ID number cross-border orders need, on the seed address
        ((Map<String, Object>) server.store().userData("u1").addresses.get(0)).put("idCard", "310101199001011234");
        // g1004 is a group-buy goods, so the page shows the group price and both the 单独购买 and 拼单购买
        // buttons.
        Second99998Activity detail = open(server, "g1004", "http://www.globalmart.example/item/1004.html");
        List<String> texts = AppTestSupport.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("拼单省30.00元", "拼单规则", "邀请好友参团，2人成团",
                "单独购买", "拼单购买")) && texts.toString().contains("拼单到手价:  ¥189.00"));
        // In group-buy goods the buy-now button starts a group order, so the popup's confirm
        // button reads 发起拼单.
        View content = chooseSku(detail, R.id.tv_buy_now, "自然");
        assertTrue(AppTestSupport.texts(content).toString(), AppTestSupport.texts(content).contains("发起拼单"));
        content.findViewById(R.id.btn_second).performClick();
        // Group orders are submitted on the pd path, not on app/cart/submit/product.
        AppTestSupport.idleUntilRequest(server, "app/cart/submit/pd/product");
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Defaults to false here, so true proves the extra was set.
        assertTrue(next.getBooleanExtra("isGroupBuyOrder", false));
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        AppTestSupport.idle();
        // The decor view is laid out first so the confirm page's list rows exist when texts are
        // collected.
        texts = AppTestSupport.texts(laidOut(confirm.getWindow().getDecorView()));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sakura 气垫粉底", "自然", "¥189.00")));

        // submitted as a group order, paid by WeChat (not installed here): unpaid, the group's own text
        PayResultActivity result = OrderConfirmTest.submit(confirm, "微信支付");
        // The store now holds the paid-for order tagged with the group id pd1004.
        assertTrue(String.valueOf(server.store().userData("u1").orders).contains("\"groupOrderId\":\"pd1004\""));
        assertTrue(AppTestSupport.texts(result).contains("抱歉,该订单未能支付成功,您可以返回重新购买."));
        assertFalse(AppTestSupport.texts(result).contains("我的订单"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void skuRules() {
        // logged out: the buy buttons ask for login first (a device without a password login: the code-login screen)
        Second99998Activity detail = open(server, "g1001", G1001);
        detail.findViewById(R.id.tv_join2cart).performClick();
        // No request is awaited: the login screen is started without waiting for the server.
        AppTestSupport.idle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // A second, logged-in detail is opened; the logged-out page is left behind.
        detail = openLoggedIn();
        detail.findViewById(R.id.tv_join2cart).performClick();
        View content = popup();
        // no SKU chosen: the popup says which property to choose, for confirming and for the count
        content.findViewById(R.id.btn_second).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        content.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // Neither refused click put anything in the cart.
        assertTrue(cart(server), cart(server).equals("[]"));

        // each SKU its price; the count stays between 1 and the SKU's stock (2 of 30ml here), and 5
        ((Map<String, Object>) ((List<?>) ((Map<?, ?>) server.store().goods.get(0)).get("skus")).get(0)).put("inventory", 2);
        AppTestSupport.findText(content, "30ml").performClick();
        AppTestSupport.idleUntilRequest(server, "app/goods/choice/sku");
        assertTrue(AppTestSupport.texts(laidOut(content)).contains("价格：¥399.00"));
        // The count starts at 1, so an immediate reduce is refused.
        content.findViewById(R.id.tv_reduce).performClick();
        assertEquals("最少选1件", ShadowToast.getTextOfLatestToast());
        // Two adds from 1: the first makes 2; the second would make 3, above the stock of 2, so it
        // is refused and the count stays 2.
        for (int i = 0; i < 2; i++) {
            laidOut(content).findViewById(R.id.tv_add).performClick();
            AppTestSupport.idle();
        }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) content.findViewById(R.id.tv_product_num)).getText().toString());
        server.clearRequests();
        // 50ml keeps its seed stock, so only the cap of 5 limits it.
        AppTestSupport.findText(laidOut(content), "50ml").performClick();
        AppTestSupport.idleUntilRequest(server, "app/goods/choice/sku");
        assertTrue(AppTestSupport.texts(laidOut(content)).contains("价格：¥459.00"));
        // Five adds always end on a refused add: from a count of 1 the first four reach 5 and the
        // fifth is refused, so the latest toast is the cap message.
        for (int i = 0; i < 5; i++) {
            laidOut(content).findViewById(R.id.tv_add).performClick();
            AppTestSupport.idle();
        }
        assertEquals("最多选5件", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) content.findViewById(R.id.tv_product_num)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void skuIdsMatchWhole() {
        // properties "1" and "11" whose value ids repeat: "1:1;" lies inside "11:1;" of another SKU
        Map<String, Object> goods = null;
        // Finds g1012 by its id rather than by position; goods stays null if no seed matches.
        for (Object seed : server.store().goods) {
            goods = "g1012".equals(((Map<?, ?>) seed).get("id")) ? (Map<String, Object>) seed : goods;
        }
        // Two properties with ids 1 and 11, and both reuse the value ids 1 and 2.
        goods.put("properties", JSONObject.parseArray("[{\"id\":\"1\",\"name\":\"颜色\",\"values\":["
                + "{\"id\":\"1\",\"name\":\"红色\"},{\"id\":\"2\",\"name\":\"蓝色\"}]},{\"id\":\"11\",\"name\":"
                + "\"尺码\",\"values\":[{\"id\":\"1\",\"name\":\"小码\"},{\"id\":\"2\",\"name\":\"中码\"}]}]"));
        // Three SKUs, none for red with 中码. A plain substring test fails here: "1:1;" (red, small)
        // occurs inside blue-s's "1:2;11:1;", at its "11:1;". A red-small pick must therefore
        // match red-s by whole id pairs, not match blue-s.
        goods.put("skus", JSONObject.parseArray("[{\"id\":\"blue-s\",\"combineId\":\"1:2;11:1;\",\"price\":\"100.00\","
                + "\"priceUnit\":\"¥\",\"inventory\":5},{\"id\":\"red-s\",\"combineId\":\"1:1;11:1;\",\"price\":"
                + "\"200.00\",\"priceUnit\":\"¥\",\"inventory\":5},{\"id\":\"blue-m\",\"combineId\":\"1:2;11:2;\","
                + "\"price\":\"300.00\",\"priceUnit\":\"¥\",\"inventory\":5}]"));
        AppTestSupport.login();
        Second99998Activity detail = open(server, "g1012", "http://www.shop-a.example/item/1012.html");
        detail.findViewById(R.id.tv_join2cart).performClick();
        View content = popup();
        // the middle size comes in blue only: red can't be chosen with it
        AppTestSupport.findText(content, "中码").performClick();
        // With 中码 chosen, only blue-m has that size, so red can't be picked.
        assertFalse(AppTestSupport.findText(laidOut(content), "红色").isClickable());
        // red, small: its own SKU, price and cart line
        AppTestSupport.findText(content, "小码").performClick();
        // Cleared so the wait below matches the query made once both values form red-s.
        server.clearRequests();
        AppTestSupport.findText(laidOut(content), "红色").performClick();
        AppTestSupport.idleUntilRequest(server, "app/goods/choice/sku");
        // 200.00 is red-s's price, not blue-s's 100.00, which a substring match would have found.
        assertTrue(AppTestSupport.texts(laidOut(content)).toString(), AppTestSupport.texts(content).contains("价格：¥200.00"));
        content.findViewById(R.id.btn_second).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/add/product");
        assertTrue(cart(server), cart(server).contains("\"skuId\":\"red-s\""));
    }

    @Test
    public void favouriteToggles() {
        Second99998Activity detail = openLoggedIn();
        TextView collect = detail.findViewById(R.id.tv_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        AppTestSupport.idleUntilRequest(server, "user/col/item");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", collect.getText().toString());
        // The store records this favourite under the key 60/g1001.
        assertTrue(server.store().userData("u1").favourites.contains("60/g1001"));

        // Cleared so the next wait needs a new user/col/item request, the one for the removal.
        server.clearRequests();
        collect.performClick();
        AppTestSupport.idleUntilRequest(server, "user/col/item");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", collect.getText().toString());
        assertFalse(server.store().userData("u1").favourites.contains("60/g1001"));
    }

    @Test
    public void customerServiceNeedsNoLogin() {
        Second99998Activity detail = open(server, "g1001", G1001);
        // Opened logged out on purpose, so the check below shows this button asks for no login.
        detail.findViewById(R.id.tv_customer).performClick();
        // the Qiyu stand-in opens no chat; what matters is that the app does not ask for login
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareGoodsCard() {
        Second99998Activity detail = openLoggedIn();
        // tv_50_right opens the share sheet as a popup.
        detail.findViewById(R.id.tv_50_right).performClick();
        View sheet = popup();

        GridView grid = sheet.findViewById(R.id.share_gridview);
        // Item 0 of the share grid leads to the poster request and then to a card popup.
        grid.performItemClick(null, 0, 0);
        AppTestSupport.idleUntilRequest(server, "app/goods/poster");
        // The card is a newer popup, so popup() now returns it rather than the sheet.
        View card = popup();
        List<String> texts = AppTestSupport.texts(card);
        assertTrue(texts.toString(), texts.contains("Lumière 修护精华液"));
        assertTrue(texts.contains("小海 向你推荐了一件好物"));

        // Permissions are granted for both clicks below, so the only difference between them is
        // the storage state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // without storage nothing is written, so nothing is said to be saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        card.findViewById(R.id.ll_download).performClick();
        AppTestSupport.idle();
        assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        card.findViewById(R.id.ll_download).performClick();
        AppTestSupport.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skuImageOpensPreview() {
        Second99998Activity detail = openLoggedIn();
        // The SKU popup from buy-now shows the goods image even with no SKU chosen.
        detail.findViewById(R.id.tv_buy_now).performClick();
        popup().findViewById(R.id.iv_product_image).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, next).setup().get();
        // The title 1/3 means the preview opened at the first of three images.
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
    }
}

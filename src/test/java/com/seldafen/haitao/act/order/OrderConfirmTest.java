package com.seldafen.haitao.act.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.PayResultActivity;
import com.seldafen.haitao.act.order.view.LineSelectView;
import com.seldafen.haitao.tab.shopcart.ShopCartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Confirm order and pay: reached from the cart's submit. */
@RunWith(AppTestRunner.class)
public class OrderConfirmTest {

    private StubServer server;

    @Before
    public void setUp() {
        // CustomToast shows toasts only on a thread named "main", as Android's UI thread is
        Thread.currentThread().setName("main");
        server = AppTestSupport.start();
    }

    @SuppressWarnings("unchecked")
    private OrderConfirmActivity confirmFromCart(boolean idCard, int count) {
        AppTestSupport.login();
        if (idCard) {
            // the seed address with the ID number cross-border orders need (as address editing stores it)
            ((java.util.Map<String, Object>) server.store().userData("u1").addresses.get(0)).put("idCard", "310101199001011234");
        }
        ShopCartTest.addToCart(server, "g1001", "g1001-s1", count);
        ShopCartTest.addToCart(server, "g1003", "g1003-s1", 1);
        View cart = ShopCartTest.openCartTab(server);
        cart.findViewById(R.id.btn_oper).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/submit/order");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        AppTestSupport.idle();
        ShopCartTest.laidOut(confirm.getWindow().getDecorView());
        return confirm;
    }

    @Test
    public void confirmShowsAddressAndTotals() {
        List<String> texts = AppTestSupport.texts(confirmFromCart(true, 1));
        assertTrue(texts.toString(), texts.contains("收货人：张小海 13800000001"));
        assertTrue(texts.contains("Lumière 修护精华液") && texts.contains("Sakura 丝绒口红"));
        assertTrue(texts.contains("收货地址：上海市-上海市-浦东新区-世纪大道100号8楼"));
        assertTrue(texts.contains("可用320积分，本单可抵抵扣¥3.20"));
        assertTrue(texts.contains("共2件，合计：¥618.76返618积分"));
    }

    @Test
    public void submitCreatesUnpaidOrder() {
        // the add-VIP offer declined, paid by Alipay
        PayResultActivity result = submit(confirmFromCart(true, 1), "支付宝");
        String orders = String.valueOf(server.store().userData("u1").orders.get(0));
        String cart = String.valueOf(server.store().userData("u1").cart);
        // one new order of both goods, not paid (only the pay services could pay it), gone from the cart
        assertTrue(orders, orders.contains("\"goodsId\":\"g1001\"") && orders.contains("\"goodsId\":\"g1003\""));
        assertTrue(orders.contains("\"payTime\":0"));
        assertFalse(cart, cart.contains("g1001") || cart.contains("g1003"));
        // Alipay answers unpaid: the pay result says so
        assertTrue(AppTestSupport.texts(result).contains("抱歉,该订单未能支付成功,您可以进入我的订单重新支付."));
    }

    /**
     * Submits with the agreement ticked, declining the add-VIP offer where it comes, paying by
     * payWay; the pay result screen the app opens once the pay service has answered.
     */
    public static PayResultActivity submit(OrderConfirmActivity confirm, String payWay) {
        confirm.findViewById(R.id.agreement_checkbox).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.idle();
        View popup = ShopCartTest.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        if (popup.findViewById(R.id.tv_pay1) != null) {
            popup.findViewById(R.id.tv_pay1).performClick();
            AppTestSupport.idle();
            popup = ShopCartTest.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        }
        ((View) AppTestSupport.findText(popup, payWay).getParent()).findViewById(R.id.iv_select_pay_way).performClick();
        popup.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PayResultActivity.class, next).setup().get();
    }

    @Test
    public void giftsShowAndChange() {
        // two 30ml of ShopA come to over 500: its gift rule, the first gift chosen until changed
        OrderConfirmActivity confirm = confirmFromCart(true, 2);
        List<String> texts = AppTestSupport.texts(confirm);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("赠品", "ShopA满500元赠好礼（任选1件）",
                "Lumière 修护精华 旅行装5ml")));
        texts = changeGift(confirm, "品牌定制化妆包");
        assertTrue(texts.toString(), texts.contains("品牌定制化妆包") && !texts.contains("Lumière 修护精华 旅行装5ml"));

        // with none chosen on the server, a tap in the single-choice group still picks one
        for (Object checkout : ((Map<?, ?>) ((Map<?, ?>) server.store().state.get("shop")).get("checkouts")).values()) {
            ((Map<String, Object>) ((Map<?, ?>) checkout).get("gifts")).replaceAll((group, chosen) -> new ArrayList<>());
        }
        texts = changeGift(confirm, "Lumière 修护精华 旅行装5ml");
        assertTrue(texts.toString(), texts.contains("Lumière 修护精华 旅行装5ml") && !texts.contains("品牌定制化妆包"));
    }

    /** Picks the gift on the gift screen the confirm page opens, and returns the page's texts after. */
    private List<String> changeGift(OrderConfirmActivity confirm, String gift) {
        server.clearRequests();
        AppTestSupport.findText(confirm.getWindow().getDecorView(), "更换赠品").performClick();
        Intent intent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        GiftSelectActivity gifts = Robolectric.buildActivity(GiftSelectActivity.class, intent).setup().get();
        AppTestSupport.idleUntilRequest(server, "order/gift/data");
        View row = AppTestSupport.findText(ShopCartTest.laidOut(gifts.getWindow().getDecorView()), gift);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        gifts.findViewById(R.id.tv_sure).performClick();
        AppTestSupport.idleUntilRequest(server, "select/gift");
        shadowOf(confirm).receiveResult(intent, shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
        return AppTestSupport.texts(ShopCartTest.laidOut(confirm.getWindow().getDecorView()));
    }

    @Test
    public void changedLineReachesVipPopup() {
        // GlobalMart's direct line (freight 30.00 instead of 10.00): the VIP offer then shows the new totals
        OrderConfirmActivity confirm = confirmFromCart(true, 1);
        View page = confirm.getWindow().getDecorView();
        AppTestSupport.findText(page, "查看更多线路").performClick();
        View line = AppTestSupport.findText(ShopCartTest.laidOut(page), "日本直邮");
        while (!(line instanceof LineSelectView)) {
            line = (View) line.getParent();
        }
        line.findViewById(R.id.cb_select).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/submit/order/line");
        confirm.findViewById(R.id.agreement_checkbox).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.idle();
        View popup = ShopCartTest.laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<String> texts = AppTestSupport.texts(popup);
        assertTrue(texts.toString(), texts.contains("总额: ¥ 638.76") && texts.contains("总额: ¥ 708.41"));
    }

    @Test
    public void addressWithoutIdCardIsRefused() {
        OrderConfirmActivity confirm = confirmFromCart(false, 1);
        confirm.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.idle();
        List<String> dialog = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("收货人身份信息不完整"));
        assertFalse(String.valueOf(server.store().userData("u1").orders).contains("\"goodsId\":\"g1001\""));
    }
}

/*
 * Builds PayResultActivity directly from a PayResult extra and checks that its order button opens
 * My Orders, both for an unpaid result and for a zero-amount result without an order number. The
 * unpaid test continues from there: it places an order in the stub store and opens the order list
 * from the started intent. It then checks that paying again loads that order's pay link in a web
 * screen.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.MyOrderListActivity;
import com.seldafen.haitao.act.order.OrderTest;
import com.seldafen.haitao.act.webview.Second99999Activity;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.wxapi.WeChatEntryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.ShopApi;
import stubserver.StubServer;

/** Pay result: PayResultActivity with the payResult extra OrderConfirmActivity gives it. */
@RunWith(AppTestRunner.class)
public class PayResultTest {

    private static PayResultActivity open(PayResult payResult) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        // Tests set only the PayResult fields their case needs before it is passed here.
        intent.putExtra("payResult", payResult);
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    /** The order button opens My Orders; returns that start. */
    private static Intent openMyOrders(PayResultActivity result) {
        result.findViewById(R.id.btn_order).performClick();
        // The order button must start My Orders directly; the intent is returned so a test can
        // build the list from it.
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void unpaidResultOffersMyOrders() {
        StubServer server = AppTestSupport.start();
        AppTestSupport.login();
        // Creates an unpaid order of one g1002 for user u1; the returned map carries its payLink
        // for the final check.
        Map<String, Object> unpaid = ShopApi.placeOrder(server.store(), "u1", "g1002", 1);
        // what the pay services answer here: not paid
        PayResult payResult = new PayResult();
        payResult.setIsSuccessed(false);
        payResult.setOrderNo("o1");
        payResult.setTotalPrice("¥618.76");
        PayResultActivity result = open(payResult);
        // Lets the result screen run its posted work before its texts are read.
        AppTestSupport.idle();
        List<String> texts = AppTestSupport.texts(result);
        assertTrue(texts.toString(), texts.contains("抱歉,该订单未能支付成功,您可以进入我的订单重新支付."));
        Intent next = openMyOrders(result);

        // paying again there: forwardPayActivity's screen, the web page of the order's pay link
        Activity list = OrderTest.build(next);
        // The order list loads through the 99603 forward request, and its rows must be present
        // before 去付款 is clicked.
        OrderTest.await(server, "app/forward/99603");
        OrderTest.click(list, "去付款");
        Activity cashier = OrderTest.next(list);
        assertEquals(Second99999Activity.class, cashier.getClass());
        // The cashier's web view must load exactly the pay link that was stored with the order.
        assertEquals(unpaid.get("payLink"), shadowOf(WeChatEntryTest.findWebView(cashier)).getLastLoadedUrl());
    }

    @Test
    public void zeroAmountResultWithoutOrderStillOffersMyOrders() {
        AppTestSupport.start();
        // what OrderConfirmActivity gives for a zero amount the server sent no success_return with
        PayResult payResult = new PayResult();
        payResult.setIsSuccessed(true);
        // Success with ¥0.00 and an error text but no order number; the button must still open My
        // Orders.
        payResult.setTotalPrice("¥0.00");
        payResult.setErrorInfo("未获取到订单支付信息!");
        PayResultActivity result = open(payResult);
        openMyOrders(result);
    }
}

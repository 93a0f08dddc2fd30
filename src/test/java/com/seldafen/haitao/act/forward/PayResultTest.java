package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.MyOrderListActivity;
import com.seldafen.haitao.thirdhelper.pay.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pay result (O4): PayResultActivity with the payResult extra OrderConfirmActivity gives it. */
@RunWith(AppTestRunner.class)
public class PayResultTest {

    @Test
    public void unpaidResultOffersMyOrders() {
        AppTestSupport.start();
        AppTestSupport.login();
        // what the pay services answer here: not paid
        PayResult payResult = new PayResult();
        payResult.setIsSuccessed(false);
        payResult.setOrderNo("o1");
        payResult.setTotalPrice("¥618.76");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        intent.putExtra("payResult", payResult);
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        AppTestSupport.idle();
        List<String> texts = AppTestSupport.texts(result);
        assertTrue(texts.toString(), texts.contains("抱歉,该订单未能支付成功,您可以进入我的订单重新支付."));
        result.findViewById(R.id.btn_order).performClick();
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Product detail (P1-P6): opened as a goods card opens it, forward 99998 with the card's forwardUrl. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    static final String G1001 = "http://www.shop-a.example/item/1001.html";

    /** Opens goods id's detail page through SecondForwardHelper, as its card does, and waits for it. */
    static Second99998Activity open(StubServer server, String id, String url) {
        MHomeForwardEntity entity = JSONObject.parseObject("{\"url\":\"" + url + "\",\"param\":{\"goodsId\":\"" + id
                + "\"}}", MHomeForwardEntity.class);
        SecondForwardHelper.forward(RuntimeEnvironment.getApplication(), "99998", entity, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Second99998Activity detail = Robolectric.buildActivity(Second99998Activity.class, intent).setup().get();
        AppTestSupport.idleUntilRequest(server, "app/forward/99998/v1");
        return detail;
    }

    @Test
    public void detailShowsTheGoods() {
        StubServer server = AppTestSupport.start();
        Second99998Activity detail = open(server, "g1001", G1001);
        AppTestSupport.idleUntilRequest(server, "app/goods/category/recommend/v1");
        List<String> texts = AppTestSupport.texts(detail);
        System.out.println("P1 texts: " + texts);
        assertTrue(texts.contains("Lumière 修护精华液"));
    }

    @Test
    public void addToCartAfterChoosingSku() {
        StubServer server = AppTestSupport.start();
        AppTestSupport.login();
        Second99998Activity detail = open(server, "g1001", G1001);
        AppTestSupport.idleUntilRequest(server, "product/getCount.htm");
        detail.findViewById(R.id.tv_join2cart).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        System.out.println("P2 popup: " + AppTestSupport.texts(content));
        AppTestSupport.findText(content, "30ml").performClick();
        AppTestSupport.idleUntilRequest(server, "app/goods/choice/sku");
        System.out.println("P2 popup after: " + AppTestSupport.texts(content));
        content.findViewById(R.id.btn_second).performClick();
        AppTestSupport.idleUntilRequest(server, "app/cart/add/product");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("P2 detail: " + AppTestSupport.texts(detail));
    }
}

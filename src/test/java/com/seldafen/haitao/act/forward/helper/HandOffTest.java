package com.seldafen.haitao.act.forward.helper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.tab.category.CategoryTest;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The Taobao / JD / CPS hand-offs: the app asks M_CPS_ID where it does, then hands off to the
 * Baichuan / Kepler stand-ins, which report that the outside app is not there; the app ignores
 * those reports, so the user stays where they were.
 */
@RunWith(AppTestRunner.class)
public class HandOffTest {

    private static MHomeForwardEntity entity(String json) {
        return JSON.parseObject(json, MHomeForwardEntity.class);
    }

    @Test
    public void cpsLookupHandsOffToTaobaoAndJd() {
        StubServer server = AppTestSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryTest.await(server, "app/web/simple");

        SecondForwardHelper.forward(main, "99969", entity("{\"param\":{\"goodsId\":\"g1009\"}}"), null);
        CategoryTest.await(server, "app/forward/99969");
        // the answer forwards to the goods in the Taobao shop (99500): its click is recorded
        CategoryTest.await(server, "99500");
        assertNull(shadowOf(main).getNextStartedActivity());

        SecondForwardHelper.forward(main, "99501",
                entity("{\"url\":\"http://item.jd.example/1009.html\"}"), null);
        CategoryTest.await(server, "99501");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getWindow().getDecorView().isShown());
    }

    @Test
    public void cpsLookupOfUnknownGoodsShowsTheServerMessage() {
        StubServer server = AppTestSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryTest.await(server, "app/web/simple");
        // CustomToast shows only on a thread named "main", as the device's UI thread is
        Thread.currentThread().setName("main");
        SecondForwardHelper.forward(main, "99969", entity("{\"param\":{\"goodsId\":\"g9999\"}}"), null);
        CategoryTest.await(server, "app/forward/99969");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("请求参数不存在"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

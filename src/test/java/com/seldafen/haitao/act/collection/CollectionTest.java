/*
 * Drives the favourites screens and the footprints screen against a StubServer. Each test starts
 * the app logged in with OrderTest.startLoggedIn, acts on the screens, then waits with
 * OrderTest.await for a request path before asserting. The assertions check both the texts on
 * screen and the server store's data for user "u1". The collections read from the store at the
 * start of a test are checked again after later server calls.
 */
package com.seldafen.haitao.act.collection;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.OrderTest;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites (products and posts), picking one for a post image, and the footprints. */
@RunWith(AppTestRunner.class)
public class CollectionTest {

    @Test
    public void favouritesFromMine() {
        StubServer server = OrderTest.startLoggedIn();
        // Entries are keyed as type/id, for example "60/g1009" for the goods and "70/post3" for
        // the post checked below.
        Set<String> favourites = server.store().userData("u1").favourites;
        Activity collection = OrderTest.fromMine(R.id.tv_my_collection);
        OrderTest.await(server, "user/col/items/goods");
        assertTrue(AppTestSupport.texts(collection).toString(),
                AppTestSupport.texts(collection).contains("SoundWave 降噪蓝牙耳机"));

        // The editor toggle switches the list to selection mode, and settle lets the change take
        // effect before the following clicks.
        collection.findViewById(R.id.tv_editor).performClick();
        OrderTest.settle();
        // With nothing selected, 删除 only shows the toast asserted next.
        OrderTest.click(collection, "删除");
        assertEquals("请选择你要删除的商品", ShadowToast.getTextOfLatestToast());
        OrderTest.click(collection, "SoundWave 降噪蓝牙耳机");
        OrderTest.click(collection, "删除");
        OrderTest.confirmDialog("确定");
        OrderTest.await(server, "/del");
        // Only the selected goods is removed; the favourite post on the other tab stays.
        assertFalse(favourites.contains("60/g1009"));
        assertTrue(favourites.contains("70/post3"));

        ((TabLayout) collection.findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrderTest.await(server, "user/col/items/content");
        assertTrue(AppTestSupport.texts(collection).toString(), AppTestSupport.texts(collection).contains("爱种草 | 降噪耳机开箱"));

        // a favourite post opens its page, where it is taken out of the favourites
        OrderTest.click(collection, "爱种草 | 降噪耳机开箱");
        Activity post = OrderTest.next(collection);
        OrderTest.await(server, "app/forward/99804");
        post.findViewById(R.id.iv_collection).performClick();
        OrderTest.await(server, "user/col/item");
        assertFalse(favourites.contains("70/post3"));
        // Cleared so that the await below matches the reload caused by switching tabs away and
        // back, not the earlier load.
        server.clearRequests();
        ((TabLayout) collection.findViewById(R.id.tabLayout)).getTabAt(0).select();
        ((TabLayout) collection.findViewById(R.id.tabLayout)).getTabAt(1).select();
        OrderTest.await(server, "user/col/items/content");
        assertFalse(AppTestSupport.texts(collection).contains("爱种草 | 降噪耳机开箱"));
        // Once the list is empty, the placeholder text "暂无收藏" shows instead.
        assertTrue(AppTestSupport.texts(collection).contains("暂无收藏"));
    }

    @Test
    public void pickFavouriteForPostImage() {
        StubServer server = OrderTest.startLoggedIn();
        // as ImageSignActivity's 添加商品 starts it
        Activity pick = Robolectric.buildActivity(com.seldafen.haitao.tab.topic.collection.CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.seldafen.haitao.tab.topic.collection.CollectionActivity.class))
                .setup().get();
        // The picker loads the same goods favourites as the favourites screen.
        OrderTest.await(server, "user/col/items/goods");
        pick.findViewById(R.id.btn_sure).performClick();
        // Confirming before any item is picked only toasts and sets no result.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        OrderTest.click(pick, "SoundWave 降噪蓝牙耳机");
        pick.findViewById(R.id.btn_sure).performClick();
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("SoundWave 降噪蓝牙耳机", result.getStringExtra("title"));
        // Non-digits are stripped, so any prefix on the id (for example "g1009") still compares as
        // "1009".
        assertEquals("1009", result.getStringExtra("id").replaceAll("\\D", ""));
    }

    @Test
    public void footprintsFromProductViews() {
        StubServer server = OrderTest.startLoggedIn();
        List<?> footprints = server.store().userData("u1").footprints;
        for (String id : new String[]{"1009", "1001"}) {
            // a goods card forwards to the product page
            server.clearRequests();
            // The card's goodsId is "g" plus the loop id, so the first pass forwards goods "g1009"
            // to the product page.
            MHomeForwardEntity card = com.alibaba.fastjson.JSONObject.parseObject("{\"url\":\"http://www.shop-a.example/item/"
                    + id + ".html\",\"param\":{\"goodsId\":\"g" + id + "\"}}", MHomeForwardEntity.class);
            SecondForwardHelper.forward(RuntimeEnvironment.getApplication(), "99998", card, null);
            // Builds the activity that the forward just started so that its page loads.
            OrderTest.build(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            OrderTest.await(server, "app/forward/99998");
        }
        // The request list is the failure message, to show what was sent when the count is not
        // two.
        assertEquals(server.requests().toString(), 2, footprints.size());

        // Cleared so that the following awaits wait for new requests only.
        server.clearRequests();
        Activity footprint = OrderTest.fromMine(R.id.tv_footprint1);
        OrderTest.await(server, "user/footprint/groupByDate");
        List<String> texts = AppTestSupport.texts(footprint);
        assertTrue(texts.toString(), texts.contains("SoundWave 降噪蓝牙耳机") && texts.contains("Lumière 修护精华液"));

        OrderTest.click(footprint, "SoundWave 降噪蓝牙耳机");
        android.os.Bundle extras = shadowOf(footprint).getNextStartedActivity().getExtras();
        // keySet() unparcels the bundle, so toString then lists its entries rather than only a
        // parcelled size.
        extras.keySet();
        assertTrue(extras.toString(), extras.toString().contains("1009"));

        footprint.findViewById(R.id.tv_edit).performClick();
        OrderTest.settle();
        footprint.findViewById(R.id.btn_delete).performClick();
        // Deleting with no selection only toasts.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        OrderTest.click(footprint, "SoundWave 降噪蓝牙耳机");
        footprint.findViewById(R.id.btn_delete).performClick();
        // A single selected item is deleted through the batch endpoint, leaving one of the two
        // footprints.
        OrderTest.await(server, "user/footprint/batch");
        assertEquals(1, footprints.size());
        assertFalse(AppTestSupport.texts(footprint).contains("SoundWave 降噪蓝牙耳机"));

        // With everything selected, the delete request goes to the clear endpoint rather than the
        // batch one, and the store is emptied.
        footprint.findViewById(R.id.tv_select).performClick();
        footprint.findViewById(R.id.btn_delete).performClick();
        OrderTest.await(server, "user/footprint/clear");
        assertTrue(footprints.isEmpty());
    }
}

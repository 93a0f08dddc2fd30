/*
 * Covers the 精选 tab inside MainActivity and the same list opened alone by forward id 99997, both
 * loading content id 99978 from the stub server. The tab test taps a goods card to open the detail
 * screen, and removes a card with 不感兴趣. The forward test pages the list through its
 * CustomRefreshView until the end, then uses the back button. Helpers from CategoryTest select
 * tabs, wait for request paths and find or click views by text.
 */
package com.seldafen.haitao.tab.worthbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99997Activity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.category.CategoryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The 精选 tab and the content list pages opened by forward id. */
@RunWith(AppTestRunner.class)
public class WorthTest {

    @Test
    public void worthTabListsGoodsAndItemsForward() {
        StubServer server = AppTestSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is the 精选 tab; selecting it sends the request for content id 99978.
        CategoryTest.mainTabs(main).getTabAt(2).select();
        CategoryTest.await(server, "id=99978");
        assertTrue(CategoryTest.shows(main, "Lumière 修护精华液"));

        CategoryTest.click(main, "Lumière 修护精华液");
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Tapping a goods entry opens the goods detail screen, Second99998Activity.
        assertEquals(Second99998Activity.class.getName(), detail.getComponent().getClassName());

        // 不感兴趣 sends the card's id to M_DISLIKE, and the card leaves the list
        View card = CategoryTest.find(main.getWindow().getDecorView(), "不感兴趣");
        // The climb stops at the view whose parent is the RecyclerView, so card is the list item
        // that holds the button and list is its list.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        RecyclerView list = (RecyclerView) card.getParent();
        // The item count is taken before the click, so the assertion can check that exactly one
        // card left.
        int cards = list.getAdapter().getItemCount();
        CategoryTest.click(main, "不感兴趣");
        CategoryTest.await(server, "activity/dislike");
        assertEquals(cards - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void worthPageByForwardHasBackButton() {
        StubServer server = AppTestSupport.start();
        // Forward id 99997 must open Second99997Activity, the stand-alone form of the list.
        Activity page = CategoryTest.forward(server, "99997", null);
        assertEquals(Second99997Activity.class, page.getClass());
        CategoryTest.await(server, "id=99978");
        assertTrue(CategoryTest.shows(page, "Lumière 保湿面霜"));

        // paging: 10 a page; the page past the end has no data and ends the list
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The RecyclerView's direct parent is the refresh view that owns the paging state.
        CustomRefreshView refresh = (CustomRefreshView) list.getParent();
        int first = list.getAdapter().getItemCount();
        // startLoadMore is called by reflection to act as the pull-up, since the test performs no
        // scroll gesture.
        ReflectionHelpers.callInstanceMethod(refresh, "startLoadMore"); // the pull-up at the list end
        CategoryTest.await(server, "page=2");
        assertTrue(list.getAdapter().getItemCount() > first);
        // Page 2 still brought data, so the end-of-list flag stays false.
        assertFalse((Boolean) ReflectionHelpers.getField(refresh, "noMoreData"));
        ReflectionHelpers.callInstanceMethod(refresh, "startLoadMore"); // the pull-up at the list end
        CategoryTest.await(server, "page=3");
        // Page 3 returns nothing, which sets the end-of-list flag.
        assertTrue((Boolean) ReflectionHelpers.getField(refresh, "noMoreData"));

        page.findViewById(R.id.iv_left).performClick();
        // The back arrow finishes the page.
        assertTrue(page.isFinishing());
    }
}

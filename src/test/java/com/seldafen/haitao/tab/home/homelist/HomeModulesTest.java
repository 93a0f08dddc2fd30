/*
 * Robolectric tests that drive the home tab's channels against a stub server started fresh for
 * each test, with a returning user whose ad popup is already marked as seen. channel() selects a
 * channel tab by title, waits for the request carrying its web id and returns the view of the
 * child fragment whose "param" argument is that id. tabs(), firstClickable() and rows() then read
 * that view, and each test taps, scrolls or drags it before checking what is shown, the requests
 * logged and the server store's state.
 */
package com.seldafen.haitao.tab.home.homelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99979Activity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.welcome.StartTest;
import com.seldafen.haitao.customview.dialog.HomeEditDialog;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The home modules with their own lists (HomeLayout tabs, the guide page's article lists),
 * "not interested", a like, and the tab editor.
 */
@RunWith(AppTestRunner.class)
public class HomeModulesTest {

    /**
     * Assigned anew in setUp, so requests and store changes never carry over from one test to the
     * next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.start();
        StartTest.fresh();
        // The flags are written after StartTest.fresh(), and adSeen() last, so that
        // HomeTest.main() opens straight onto the home tab rather than the ad popup.
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
        HomeTest.adSeen();
    }

    /** Opens a home channel by its tab and returns its list's view once loaded. */
    private View channel(MainActivity main, String title, String webId) {
        Fragment home = HomeTest.home(main);
        HomeTest.tap(AppTestSupport.findText(home.getView().findViewById(R.id.tab_layout), title));
        // Waiting for the request first means the matching child fragment has been created and
        // asked for its data before the loop searches for it.
        AppTestSupport.idleUntilRequest(server, "id=" + webId);
        for (Fragment list : home.getChildFragmentManager().getFragments()) {
            // Child fragments are matched on their "param" argument; any fragment without
            // arguments is skipped instead of causing a null dereference.
            if (list.getArguments() != null && webId.equals(list.getArguments().getString("param"))) {
                // One more idle lets the loaded answer reach the list before the caller starts
                // reading its rows.
                AppTestSupport.idle();
                        return list.getView();
            }
        }
        throw new AssertionError("no visible channel " + title);
    }

    private static List<String> tabs(View page) {
        TabLayout tabs = page.findViewById(R.id.tl);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab is expected to carry a TextView as its custom view; a tab without one
            // makes this line throw.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    private static View firstClickable(View view) {
        // Depth-first and pre-order: a parent with a listener wins over its children, and null
        // comes back when nothing in the subtree has one.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of a HomeLayout's tab page with the most rows, or null when none has rows. */
    private static RecyclerView rows(View page) {
        ViewGroup pager = page.findViewById(R.id.viewPager);
        RecyclerView longest = null;
        // Only the pages the pager currently holds as children are seen, so a tab page it has
        // dropped never counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView each = pager.getChildAt(i).findViewById(R.id.rlv);
            int count = each.getAdapter() == null ? 0 : each.getAdapter().getItemCount();
            // The count must be strictly greater to replace the current pick, so on a tie the
            // earlier page is kept; counts 0, 12, 12 pick the second page.
            if (count > 0 && (longest == null || count > longest.getAdapter().getItemCount())) {
                longest = each;
            }
        }
        return longest;
    }

    @Test
    public void bannerForwardsAndTabbedListsLoadTheirPages() {
        MainActivity main = HomeTest.main(server);
        // a banner forwards to its screen
        View banner = channel(main, "推荐", "1001").findViewById(R.id.banner);
        firstClickable(banner).performClick();
        Intent detail = HomeTest.started(main);
        assertEquals(Second99998Activity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("param").contains("g1001"));

        View page = channel(main, "好物", "1006");
        assertNotNull(AppTestSupport.findText(page, "Lumière 修护精华液"));
        HomeTest.tap(AppTestSupport.findText(page.findViewById(R.id.tl), "耳机"));
        AppTestSupport.idleUntilRequest(server, "app/explosive/result");
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(page, "SoundWave 降噪蓝牙耳机") != null);

        // the flow list (128): a tab's goods with a post row among them
        View flow = channel(main, "发现", "1007");
        // its first tab (数码) shows its rows with the channel
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(flow, "SoundWave 降噪蓝牙耳机") != null);
        HomeTest.tap(AppTestSupport.findText(flow.findViewById(R.id.tl), "美妆个护"));
        AppTestSupport.idleUntilRequest(server, "app/web/flow");
        AppTestSupport.idleUntil(() -> rows(flow) != null);
        RecyclerView rows = rows(flow);
        TextView praise = null;
        // Rows are only bound near the scroll position, so each row in turn is scrolled into view
        // until one of them binds a tv_praise view.
        for (int i = 0; praise == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppTestSupport.idle();
            praise = rows.findViewById(R.id.tv_praise);
        }
        assertNotNull(praise);

        // its like counts (logged in)
        AppTestSupport.login();
        // The like count is read only after login, since a like is counted only for a logged-in
        // user; one click should raise it by exactly one, for example 7 to 8.
        int likes = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        // A final copy is needed because praise is reassigned in the loop and so can't be captured
        // by the lambda.
        TextView counted = praise;
        AppTestSupport.idleUntil(() -> counted.getText().toString().equals(String.valueOf(likes + 1)));
        assertTrue(server.store().likes.toString().contains("u1/70/"));
    }

    @Test
    public void tabbedListsPageToTheirEnd() {
        MainActivity main = HomeTest.main(server);
        // Each entry holds the channel title, its web id and the third-page request marker; the
        // two lists name their paging parameter differently.
        for (String[] list : new String[][]{{"好物", "1006", "page=3"}, {"发现", "1007", "pageNo=3"}}) {
            View page = channel(main, list[0], list[1]);
            HomeTest.tap(AppTestSupport.findText(page.findViewById(R.id.tl), "全部"));
            // The wait needs more than ten rows, so the list has loaded some data before the
            // scrolling to its end begins.
            AppTestSupport.idleUntil(() -> rows(page) != null && rows(page).getAdapter().getItemCount() > 10);
            RecyclerView rows = rows(page);
            AppTestSupport.idleUntil(() -> {
                // Each poll scrolls to the current last row, which keeps asking for the next page
                // until the end text appears.
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                return AppTestSupport.findText(rows, "没有更多数据") != null;
            });
            assertTrue(rows.getAdapter().getItemCount() > 11);
            assertTrue(server.requests().toString().contains(list[2]));
        }
    }

    @Test
    public void notInterestedRemovesTheCardAndTellsServer() {
        RecyclerView list = channel(HomeTest.main(server), "服饰", "1005").findViewById(R.id.recycler);
        View row = HomeTest.find(list, "SoundWave 运动耳机");
        // The title sits deep inside the card, so the loop climbs parents until it reaches the row
        // that holds the close control.
        while (row.findViewById(R.id.tv_close) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_close).performClick();
        AppTestSupport.idleUntilRequest(server, "activity/dislike");
        // The server's state must now list the dismissed goods id; that is what keeps it out of
        // the channel when it is loaded again.
        assertTrue(server.store().state.toString().contains("[\"g1010\"]"));
        // the channel comes back without it
        View again = channel(HomeTest.main(server), "服饰", "1005");
        assertNotNull(HomeTest.find(again.findViewById(R.id.recycler), "Kinder 有机高铁米粉"));
        assertNull(AppTestSupport.findText(again, "SoundWave 运动耳机"));
    }

    @Test
    public void couponModuleAndGuideListsLoadTheirOwnPages() {
        MainActivity main = HomeTest.main(server);
        // the coupon module (126) asks for its tab's coupons
        View coupons = channel(main, "领券", "1008");
        // its first tab (全部) shows its coupons with the channel
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(coupons, "Lumière 修护精华液") != null);
        HomeTest.tap(AppTestSupport.findText(coupons.findViewById(R.id.tl), "数码"));
        AppTestSupport.idleUntilRequest(server, "app/forward/99968");
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(coupons, "PixelPro 微单相机") != null);

        // the guide page (99979) from the home icon: its article lists page on and load their tab
        HomeTest.tap(AppTestSupport.findText(channel(main, "推荐", "1001"), "爆款导购"));
        // The intent started by tapping the icon is the one used to build the guide activity, so
        // that activity gets the same extras.
        Activity guide = Robolectric.buildActivity(Second99979Activity.class, HomeTest.started(main)).setup().get();
        AppTestSupport.idleUntilRequest(server, "app/forward/99979");
        RecyclerView first = guide.findViewById(R.id.recyclerView);
        int firstPage = first.getAdapter().getItemCount();
        // One large scroll reaches the bottom of the first list in a single step, which triggers
        // the request for page two.
        first.scrollBy(0, 100000);
        AppTestSupport.idleUntilRequest(server, "pageNo=2");
        assertTrue(first.getAdapter().getItemCount() > firstPage);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(3, false); // 数码: the first tab's page leaves the pager
        AppTestSupport.idleUntil(() -> AppTestSupport.findText(pager, "SoundWave 降噪蓝牙耳机") != null);
    }

    @Test
    public void reorderedChannelTabsGoToServerAndComeBackInThatOrder() {
        MainActivity main = HomeTest.main(server);
        View page = channel(main, "好物", "1006");
        // This is the server's starting order, which the drag below changes.
        assertEquals("[面部护肤, 耳机, 运动鞋服, 全部]", tabs(page).toString());
        page.findViewById(R.id.tv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeEditDialog && dialog.isShowing());
        AppTestSupport.idle();
        RecyclerView list = dialog.findViewById(R.id.recycler);
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        // drag the first tab down below the second
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // Confirming the dialog sends the new order to the server and also rebuilds the tabs on
        // the open page.
        dialog.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idleUntilRequest(server, "app/explosive/update");
        assertEquals("[耳机, 面部护肤, 运动鞋服, 全部]", tabs(page).toString());
        // The new order must be kept in the server's state under the key ending in /122, so that a
        // fresh load can return it.
        assertTrue(server.store().state.toString().contains("/122\":\"31,11,42,0\""));

        // Loading the channel again in a new MainActivity shows that the order comes back from the
        // server and not only from the open page.
        View again = channel(HomeTest.main(server), "好物", "1006");
        assertEquals("[耳机, 面部护肤, 运动鞋服, 全部]", tabs(again).toString());
    }
}

package com.seldafen.haitao.tab.home.homelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.welcome.StartTest;
import com.seldafen.haitao.customview.dialog.HomeEditDialog;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** H2, H3: the home modules with their own lists (HomeLayout tabs) and the tab editor. */
@RunWith(AppTestRunner.class)
public class HomeModulesTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.start();
        StartTest.fresh();
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
        HomeTest.adSeen();
    }

    /** Opens a home channel by its tab and returns its list's view once loaded. */
    private View channel(MainActivity main, String title, String webId) {
        Fragment home = HomeTest.home(main);
        HomeTest.tap(AppTestSupport.findText(home.getView().findViewById(R.id.tab_layout), title));
        AppTestSupport.idleUntilRequest(server, "id=" + webId);
        for (Fragment list : home.getChildFragmentManager().getFragments()) {
            if (list.getArguments() != null && webId.equals(list.getArguments().getString("param"))) {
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
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    private static View firstClickable(View view) {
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

    /** The list of a HomeLayout's tab page that has rows, or null. */
    private static RecyclerView rows(View page) {
        ViewGroup pager = page.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView each = pager.getChildAt(i).findViewById(R.id.rlv);
            if (each.getAdapter() != null && each.getAdapter().getItemCount() > 0) {
                return each;
            }
        }
        return null;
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
        HomeTest.tap(AppTestSupport.findText(flow.findViewById(R.id.tl), "美妆个护"));
        AppTestSupport.idleUntilRequest(server, "app/web/flow");
        AppTestSupport.idleUntil(() -> rows(flow) != null);
        RecyclerView rows = rows(flow);
        TextView praise = null;
        for (int i = 0; praise == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            AppTestSupport.idle();
            praise = rows.findViewById(R.id.tv_praise);
        }
        assertNotNull(praise);
    }

    @Test
    public void reorderedChannelTabsGoToServerAndComeBackInThatOrder() {
        MainActivity main = HomeTest.main(server);
        View page = channel(main, "好物", "1006");
        assertEquals("[面部护肤, 耳机, 运动鞋服]", tabs(page).toString());
        page.findViewById(R.id.tv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeEditDialog && dialog.isShowing());
        AppTestSupport.idle();
        RecyclerView list = dialog.findViewById(R.id.recycler);
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        // drag the first tab down below the second
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        dialog.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idleUntilRequest(server, "app/explosive/update");
        assertEquals("[耳机, 面部护肤, 运动鞋服]", tabs(page).toString());
        assertTrue(server.store().state.toString().contains("/122\":\"31,11,42\""));

        View again = channel(HomeTest.main(server), "好物", "1006");
        assertEquals("[耳机, 面部护肤, 运动鞋服]", tabs(again).toString());
    }
}

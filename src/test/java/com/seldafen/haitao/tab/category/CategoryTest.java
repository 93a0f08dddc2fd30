package com.seldafen.haitao.tab.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.Second99994Activity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The category tab: its 分类 tree and 品牌 list. */
@RunWith(AppTestRunner.class)
public class CategoryTest {

    /** Clicks the list row (or other clickable view) holding the first shown text containing part. */
    public static void click(Activity activity, String part) {
        click(activity.getWindow().getDecorView(), part);
    }

    public static void click(View root, String part) {
        View view = find(root, part);
        assertNotNull(part + " not among " + AppTestSupport.texts(root), view);
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The first shown TextView under view whose text contains part, or null. */
    public static TextView find(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether some shown text of the activity contains part. */
    public static boolean shows(Activity activity, String part) {
        return find(activity.getWindow().getDecorView(), part) != null;
    }

    /**
     * As AppTestSupport.idleUntilRequest, with the main looper's clock running on, so that delayed
     * posts (a refresh layout's auto refresh, animations, layout passes) happen too.
     */
    public static void await(StubServer server, String part) {
        try {
            AppTestSupport.idleUntil(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return server.requests().stream().anyMatch(line -> line.contains(part));
            });
        } catch (AssertionError e) {
            throw new AssertionError("no request " + part + " among " + server.requests(), e);
        }
        settle();
    }

    /** Lets answers on their way arrive, with the clock running on. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppTestSupport.idle();
        }
    }

    /**
     * Opens forward id web with forwardUrl json (or null) from the home tab as the app does, and
     * builds the activity it starts.
     */
    public static Activity forward(StubServer server, String web, String forwardUrl) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntilRequest(server, "app/web/simple");
        SecondForwardHelper.forward(main, web, forwardUrl == null ? null
                : JSON.parseObject(forwardUrl, MHomeForwardEntity.class), null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started for " + web, intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity's own tab bar (the home page holds another R.id.tab_layout). */
    public static TabLayout mainTabs(MainActivity main) {
        return ReflectionHelpers.getField(main, "tabLayout");
    }

    private static MainActivity categoryTab(StubServer server) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryTest.mainTabs(main).getTabAt(1).select();
        await(server, "app/category/discovery");
        return main;
    }

    @Test
    public void categoryTreeOpensCategoryGoodsPage() {
        StubServer server = AppTestSupport.start();
        MainActivity main = categoryTab(server);
        assertTrue(AppTestSupport.texts(main).contains("品牌"));
        click(main, "母婴");
        click(main, "奶粉辅食");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Second99994Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("奶粉辅食", intent.getStringExtra("title"));

        // the 跨境 tab lists the category's goods only
        Activity goods = Robolectric.buildActivity(Second99994Activity.class, intent).setup().get();
        await(server, "app/search/discover");
        System.out.println("99994: " + AppTestSupport.texts(goods));
        assertTrue(shows(goods, "Kinder 有机高铁米粉"));
        assertFalse(shows(goods, "Lumière"));
        // the 优惠 filter keeps the goods with a promotion
        View cross = ((Fragment) ReflectionHelpers.getField(goods, "productFragment")).getView();
        click(cross, "优惠");
        await(server, "discountTypes=1");
        assertNotNull(find(cross, "Kinder 婴儿配方奶粉"));
        assertNull(find(cross, "Kinder 有机高铁米粉"));
        // the 国内 tab: the category's domestic goods
        ((TabLayout) goods.findViewById(R.id.tab_layout)).getTabAt(1).select();
        await(server, "app/search/cps/item");
        System.out.println("china: " + AppTestSupport.texts(goods));
        click(goods, "Kinder 婴儿配方奶粉");
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(Second99998Activity.class.getName(), detail.getComponent().getClassName());

        // an empty category list is taken as it is, with no button to check
        server.store().categories.clear();
        ShadowLog.clear();
        server.clearRequests();
        categoryTab(server);
        assertFalse(ShadowLog.getLogs().toString(), ShadowLog.getLogs().toString().contains("RadioButton"));
    }

    @Test
    public void brandsFilterAndOpenBrandZone() {
        StubServer server = AppTestSupport.start();
        MainActivity main = categoryTab(server);
        ((TabLayout) main.findViewById(R.id.pagerSlidingStrip)).getTabAt(1).select();
        await(server, "app/brand/discovery");
        System.out.println("brands: " + AppTestSupport.texts(main));
        ((EditText) main.findViewById(R.id.et_search)).setText("sound");
        settle();
        System.out.println("filtered: " + AppTestSupport.texts(main));
        click(main, "SoundWave");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Second99964Activity.class.getName(), intent.getComponent().getClassName());

        // the brand zone, its goods and its 活动/种草 tab
        Activity zone = Robolectric.buildActivity(Second99964Activity.class, intent).setup().get();
        await(server, "app/search/discover");
        System.out.println("99964: " + AppTestSupport.texts(zone));
        assertTrue(shows(zone, "SoundWave 运动耳机"));
        assertFalse(shows(zone, "Lumière"));
        ((TabLayout) zone.findViewById(R.id.tl_88_tabs)).getTabAt(1).select();
        await(server, "app/search/art");
        System.out.println("99964 grass: " + AppTestSupport.texts(zone));
    }
}

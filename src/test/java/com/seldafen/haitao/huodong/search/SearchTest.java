/*
 * Exercises search against the stub server: opening it from the home search box, hot words and the
 * empty-keyword check, the history kept in LitePal's SearchHistory table, and the results page
 * with one request per tab. Waits go through CategoryTest.await for a request path, and taps
 * through CategoryTest.click by visible text. The printed screen texts are for inspection only and
 * assert nothing.
 */
package com.seldafen.haitao.huodong.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.search.model.SearchHistory;
import com.seldafen.haitao.tab.category.CategoryTest;
import com.seldafen.haitao.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Search from the home search box and its results page. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    /** The home tab's search box opens the search page. */
    private static NewSearchActivity openSearch(StubServer server) {
        // Built with no intent; the home request must finish before the search box is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryTest.await(server, "app/web/simple");
        main.findViewById(R.id.tv_new_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), intent.getComponent().getClassName());
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
        // Waits for the hot keywords, so callers can assert on the hot words.
        CategoryTest.await(server, "app/search/hotkeys");
        return search;
    }

    @Test
    public void searchPageHotWordsSuggestionsAndKeyword() {
        StubServer server = AppTestSupport.start();
        NewSearchActivity search = openSearch(server);
        assertTrue(CategoryTest.shows(search, "降噪耳机"));

        // CustomToast shows only on a thread named "main", as the device's UI thread is
        Thread.currentThread().setName("main");
        // an empty keyword is refused
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        EditText input = search.findViewById(R.id.et_search_text);
        // Typing triggers the suggestion request awaited next.
        input.setText("耳机");
        CategoryTest.await(server, "app/search/keywords");
        System.out.println("suggestions: " + AppTestSupport.texts(search));
        search.findViewById(R.id.tv_search).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(Second99977Activity.class.getName(), results.getComponent().getClassName());
        // The typed keyword travels as the "content" extra.
        assertEquals("耳机", results.getStringExtra("content"));

        // a hot word forwards to its results
        CategoryTest.click(search, "口红");
        results = shadowOf(search).getNextStartedActivity();
        assertEquals(Second99977Activity.class.getName(), results.getComponent().getClassName());
    }

    @Test
    public void historyKeepsEightNewestAndClears() {
        StubServer server = AppTestSupport.start();
        // The table may still hold rows from an earlier test, so it is emptied to make the nine
        // saves below the only history.
        DataSupport.deleteAll(SearchHistory.class);
        for (int i = 1; i <= 9; i++) {
            Utils.saveKeyword("word" + i);
            // Idle after each save keeps the saves in order, word1 oldest and word9 newest.
            AppTestSupport.idle();
        }
        NewSearchActivity search = openSearch(server);
        List<String> texts = AppTestSupport.texts(search);
        assertTrue(texts.toString(), texts.indexOf("word9") < texts.indexOf("word2"));
        // Nine saved and eight shown leaves one out: word1, the oldest.
        assertFalse(texts.contains("word1"));
        // a history entry opens its results
        CategoryTest.click(search, "word9");
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("word9", results.getStringExtra("content"));

        // The clear icon asks for confirmation in a dialog first.
        search.findViewById(R.id.iv_clear_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + AppTestSupport.texts(dialog.getWindow().getDecorView()));
        AppTestSupport.findText(dialog.getWindow().getDecorView(), "确定").performClick();
        CategoryTest.settle();
        // Confirming empties the table as well as the list shown.
        assertTrue(DataSupport.order("time desc").find(SearchHistory.class).isEmpty());
        assertFalse(AppTestSupport.texts(search).contains("word9"));
    }

    @Test
    public void resultsTabsSearchTheKeyword() {
        StubServer server = AppTestSupport.start();
        // Builds the results screen directly, with the keyword and tab 0, without going through
        // the search page.
        Intent intent = new Intent().putExtra("tabPosition", 0).putExtra("content", "耳机");
        Second99977Activity results = Robolectric.buildActivity(Second99977Activity.class,
                intent.setClassName("com.seldafen.haitao", Second99977Activity.class.getName())).setup().get();
        CategoryTest.await(server, "app/search/index");
        System.out.println("results: " + AppTestSupport.texts(results));
        assertTrue(AppTestSupport.texts(results).toString().contains("SoundWave 降噪蓝牙耳机"));
        // Opening results stores the keyword as the newest history entry.
        assertEquals("耳机", DataSupport.order("time desc").find(SearchHistory.class).get(0).getContent());

        TabLayout tabs = results.findViewById(R.id.sliding_tab);
        // Each tab sends its own request: tab 1 art, tabs 2 and 3 their forward paths.
        tabs.getTabAt(1).select();
        CategoryTest.await(server, "app/search/art");
        tabs.getTabAt(2).select();
        CategoryTest.await(server, "app/forward/99502");
        System.out.println("taobao: " + AppTestSupport.texts(results));
        tabs.getTabAt(3).select();
        CategoryTest.await(server, "app/forward/99503");
        System.out.println("jd: " + AppTestSupport.texts(results));

        tabs.getTabAt(0).select();
        // Back on tab 0, settle lets the list be shown again before the item is clicked.
        CategoryTest.settle();
        CategoryTest.click(results, "SoundWave 降噪蓝牙耳机");
        Intent detail = shadowOf(results).getNextStartedActivity();
        // Only a start is checked; the printed extras are there to be looked at.
        assertNotNull(detail);
        System.out.println("detail: " + detail + " " + detail.getExtras());
    }
}

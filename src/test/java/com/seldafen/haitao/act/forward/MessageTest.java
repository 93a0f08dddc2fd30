/*
 * Walks the logged-in message centre: openCentre logs in, taps the news row on the Mine tab and
 * opens MyChatActivity, and row polls a RecyclerView until one of its rows shows a given text.
 * Tests tap the system, notice and interaction groups and open each list from the intent the tap
 * started. They check that taps inside those lists start something and that reading clears the
 * system group's badge.
 */
package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.LoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Message centre and its lists. */
@RunWith(AppTestRunner.class)
public class MessageTest {

    /** The intent the last forward started, from the activity or the application. */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Some forwards start from the application context instead of the activity, so the
        // application's queue is checked when the activity's queue is empty.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = started(from);
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that the screen gets the extras the tap put on it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row of the list whose texts include text, once the list shows it. */
    private static View row(Activity activity, int listId, String text) {
        // A one-element array lets the lambda store the match it finds.
        View[] found = new View[1];
        AppTestSupport.idleUntil(() -> {
            // Each poll runs the main looper for 100 ms so the list can bind and lay out rows
            // between checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView list = activity.findViewById(listId);
            // Only laid-out children are searched, so a row outside the laid-out range is not
            // found, and when several rows match, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Mine news row to the message centre (login first). */
    private static MyChatActivity openCentre(StubServer server) {
        // Login comes first so that the Mine tab's news row leads to the centre.
        AppTestSupport.login();
        MainActivity main = LoginTest.openMine();
        main.findViewById(R.id.rl_news_next).performClick();
        MyChatActivity centre = open(main, MyChatActivity.class);
        // Waits for the centre's list request before any test looks for rows.
        AppTestSupport.idleUntilRequest(server, "app/notify/myNews");
        return centre;
    }

    @Test
    public void centreListsGroupsAndSystemMessagesClearTheCount() {
        StubServer server = LoginTest.start();
        MyChatActivity centre = openCentre(server);
        // The system group's row must show its latest message and an unread badge of 1.
        assertTrue(AppTestSupport.texts(row(centre, R.id.recycler_view, "系统消息")).contains("欢迎来到海淘"));
        assertTrue(AppTestSupport.texts(row(centre, R.id.recycler_view, "系统消息")).contains("1"));

        row(centre, R.id.recycler_view, "系统消息").performClick();
        Second99974Activity system = open(centre, Second99974Activity.class);
        AppTestSupport.idleUntilRequest(server, "app/forward/99974");
        assertTrue(AppTestSupport.texts(system).contains("新人专享券已放入您的账户。"));
        // The action view inside the row, not the row itself, forwards to 99976's screen.
        row(system, R.id.recycler_view, "欢迎来到海淘").findViewById(R.id.tv_click).performClick();
        assertEquals(Second99976Activity.class.getName(), started(system).getComponent().getClassName());

        // read now: the centre's badge for the group is gone
        server.clearRequests();
        // A fresh centre is built so that its list comes from a new myNews response sent after the
        // read.
        MyChatActivity again = Robolectric.buildActivity(MyChatActivity.class).setup().get();
        AppTestSupport.idleUntilRequest(server, "app/notify/myNews");
        assertFalse(AppTestSupport.texts(row(again, R.id.recycler_view, "系统消息")).contains("1"));
    }

    @Test
    public void noticesAndInteractionsForward() {
        StubServer server = LoginTest.start();
        MyChatActivity centre = openCentre(server);
        row(centre, R.id.recycler_view, "通知消息").performClick();
        Second99975Activity notices = open(centre, Second99975Activity.class);
        AppTestSupport.idleUntilRequest(server, "user/msg");
        row(notices, R.id.recyclerView, "您的订单已发货").performClick();
        Intent web = started(notices);
        // Only checks that the notice forwards somewhere; the target screen is not fixed.
        assertNotNull(web);

        // The first centre is still live, so its rows are clicked again for the next group.
        row(centre, R.id.recycler_view, "互动消息").performClick();
        Second99807Activity interactions = open(centre, Second99807Activity.class);
        AppTestSupport.idleUntilRequest(server, "app/forward/99807");
        row(interactions, R.id.recycler_view, "Momo 赞了你的帖子").performClick();
        assertNotNull(started(interactions));
    }
}

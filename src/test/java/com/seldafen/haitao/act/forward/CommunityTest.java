package com.seldafen.haitao.act.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.base.ActManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The community jobs (T1-T15), from the hub the app opens with forward id 99808. */
@RunWith(AppTestRunner.class)
public class CommunityTest {

    /** Opens the activity the given one started last. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void hubShowsFeeds() {
        StubServer server = AppTestSupport.start();
        AppTestSupport.login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActManager.instance().goCommunity();
        Activity hub = next(main);
        AppTestSupport.idleUntilRequest(server, "99810");
        AppTestSupport.idle();
        System.out.println("HUB " + hub.getClass() + " " + AppTestSupport.texts(hub));
        System.out.println("REQ " + server.requests());
    }
}

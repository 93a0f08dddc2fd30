package com.seldafen.haitao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): the Application from the manifest, then the launcher intent, as a new
 * user sees it (consent, welcome guide, gender choice skipped), against the server stand-in.
 * Prints the showing activity and its texts and writes target/start.png. Run it with:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppTestSupport.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // a new user: the consent dialog, accepted
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("consent dialog: " + AppTestSupport.texts(consent.getWindow().getDecorView()));
        AppTestSupport.findText(consent.getWindow().getDecorView(), "同意").performClick();

        // a first run: the welcome guide to its last page and on, then the gender choice, skipped
        Activity guide = follow(splash);
        ((ViewPager) guide.findViewById(R.id.vPager)).setCurrentItem(2);
        guide.findViewById(R.id.iv_go_next).performClick();
        Activity gender = follow(guide);
        System.out.println("gender choice: " + AppTestSupport.texts(gender));
        AppTestSupport.findText(gender.getWindow().getDecorView(), "跳过").performClick();
        Activity main = follow(gender);
        AppTestSupport.idleUntilRequest(server, "app/web/simple");

        System.out.println("showing: " + main.getClass().getName());
        System.out.println("texts: " + AppTestSupport.texts(main));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png.getAbsolutePath());
    }

    /** Waits until from starts its next activity and builds that one. */
    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }
}

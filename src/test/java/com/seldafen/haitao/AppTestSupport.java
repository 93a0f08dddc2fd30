package com.seldafen.haitao;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.util.PreferencesService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the server stand-in (port 80 of this JVM, reached through the hosts file
 * the pom gives the JVM), the app's own test mode, and waiting for answers on the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Puts the app in its test mode, as AboutActivity's switch does, and starts the server
     * stand-in with a fresh store. Call before anything loads network.IDs.
     */
    public static StubServer start() {
        new PreferencesService(RuntimeEnvironment.getApplication()).setMode(true);
        // As on a device: starting an activity the manifest does not declare fails.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActManager.instance().popAllActivity();
        try {
            StubServer server = StubServer.start();
            server.store().reset();
            server.clearRequests();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs an app whose activity handles action on scheme: URIs, as a device has one. */
    public static void installHandler(ComponentName activity, String action, String scheme) throws Exception {
        installHandler(activity, action, scheme, null);
    }

    /** The same, for URIs of the MIME type too when type is not null. */
    public static void installHandler(ComponentName activity, String action, String scheme, String type) throws Exception {
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        if (type != null) {
            filter.addDataType(type);
        }
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** The seed user of data.json that login() signs in. */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "abc12345";

    /**
     * Signs the seed user in through the app's own password login (LoginHelper, as LoginActivity
     * does) and waits until the app holds the login.
     */
    public static void login() {
        new LoginHelper(null).login(MOBILE, PASSWORD);
        idleUntil(() -> AppGlobal.getInstance().isLogin() && AppGlobal.getInstance().getUserInfo() != null);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (a loaded machine is slow). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the server has answered a request whose log line has part. */
    public static void idleUntilRequest(StubServer server, String part) {
        try {
            idleUntil(() -> {
                for (String line : server.requests()) {
                    if (line.contains(part)) {
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no request " + part + " among " + server.requests(), e);
        }
        idle();
    }

    /** Lets the answers already on their way arrive. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first shown TextView under view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Walks a new install from the launcher through the splash's consent dialog, the
 * runtime-permission denial and its settings round trip, the three-page welcome guide, and then
 * the gender choice or skip into MainActivity. The helpers chain screens as a user would: launch
 * builds SplashActivity from the launcher intent, and next waits for whatever the previous
 * activity started and builds it. Tests then check the type of each screen. Dialogs are found in
 * ShadowDialog's shown list. Server effects are read from the StubServer's request log and store,
 * which setUp renews before each test after fresh has cleared the stored start keys.
 */
package com.seldafen.haitao.act.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.webview.PrivacyWebViewActivity;
import com.seldafen.haitao.customview.dialog.PermissionDialog;
import com.seldafen.haitao.customview.dialog.SplashDialog;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** From the launcher through consent, the welcome guide and the gender choice. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Matches the result array in denied: the first is granted and the second denied, so the app
     * sees one permission missing.
     */
    private static final String[] WANTED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.start();
        fresh();
    }

    /**
     * What a fresh install has: SharedPrefsUtil keeps the Application of the first test, so its
     * keys of the start and the home tab are dropped. CustomToast shows toasts only on a thread
     * named "main", as the UI thread is on a device.
     */
    public static void fresh() {
        // Dropping isAgree makes the consent dialog show again on the next launch; otherwise a
        // test that follows one that agreed would skip past consent.
        for (String key : new String[]{"isAgree", "ad_spring_2024", "ad_second"}) {
            SharedPrefsUtil.remove(key);
        }
        Thread.currentThread().setName("main");
    }

    /** The launcher intent, as the home screen starts the app. */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent resolves through the manifest's launcher entry, but SplashActivity is built
        // with it whatever it names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Waits until activity starts another one and builds that one. */
    static Activity next(Activity activity) {
        // peek does not consume, so the check can repeat while idling; get then consumes it, so a
        // second next on the same activity waits for a further start.
        AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            // Builds whatever class the intent names, so callers check the type with instanceof.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an unchecked failure, so the helpers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The consent dialog last shown. An answer to an earlier test's screen may still bring its own
     * dialog (the home ad) on this test's looper, so the latest dialog is not always this one.
     */
    static Dialog consent() {
        Dialog dialog = lastConsent();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static Dialog lastConsent() {
        Dialog dialog = null;
        // Keeps the last SplashDialog in shown order and skips any other dialog type, returning
        // null if none was shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SplashDialog) {
                dialog = shown;
            }
        }
        return dialog;
    }

    /** A new user's way to the gender choice: consent, then the guide's last page. */
    static Activity throughGuide() {
        Activity splash = launch();
        AppTestSupport.findText(consent().getWindow().getDecorView(), "同意").performClick();
        Activity welcome = next(splash);
        assertTrue(welcome instanceof WelcomeActivity);
        ((ViewPager) welcome.findViewById(R.id.vPager)).setCurrentItem(2);
        welcome.findViewById(R.id.iv_go_next).performClick();
        assertTrue(welcome.isFinishing());
        return next(welcome);
    }

    @Test
    public void consentCancelClosesAgreeGoesOnAndIsNotAskedAgain() {
        Activity splash = launch();
        AppTestSupport.findText(consent().getWindow().getDecorView(), "取消").performClick();
        // Cancel finishes the splash without starting any screen.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash = launch();
        AppTestSupport.findText(consent().getWindow().getDecorView(), "同意").performClick();
        assertTrue(SharedPrefsUtil.getValue("isAgree", false));
        assertTrue(next(splash) instanceof WelcomeActivity);
        // Agreeing also makes the app ask the server for web/app-examine.
        assertTrue(server.requests().toString().contains("web/app-examine"));

        // On the third launch no new SplashDialog appears: the last one is still the dismissed one
        // from the agree step.
        Dialog shown = lastConsent();
        splash = launch();
        assertFalse(shown.isShowing());
        assertEquals(shown, lastConsent());
        assertTrue(next(splash) instanceof WelcomeActivity);
    }

    @Test
    public void privacyLinkOpensPrivacyPage() {
        Activity splash = launch();
        TextView content = consent().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("《隐私政策》");
        // 6 is the length of 《隐私政策》, brackets included, so the span covering the whole link is
        // found.
        ClickableSpan[] links = text.getSpans(at, at + 6, ClickableSpan.class);
        links[0].onClick(content);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(PrivacyWebViewActivity.class, intent).setup().get();
        assertNotNull(AppTestSupport.findText(privacy.getWindow().getDecorView(), "隐私政策"));
        WebView web = (WebView) ((android.view.ViewGroup) privacy.findViewById(R.id.fl_layout)).getChildAt(0);
        // The privacy page loads IDs.getSecretsUrl into the platform WebView that is first in its
        // fl_layout.
        assertEquals(IDs.getSecretsUrl(), shadowOf(web).getLastLoadedUrl());
    }

    /** A denied runtime request, while the splash shows: the permission dialog. */
    private static Dialog denied(SplashActivity splash) {
        // Calls the result callback directly, as the system would after the request.
        splash.onRequestPermissionsResult(100, WANTED,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        return dialog;
    }

    private static Intent goToSettings(SplashActivity splash, Dialog dialog) throws Exception {
        // Registers a settings activity for the action and the "package" scheme, so starting the
        // app-details screen resolves.
        AppTestSupport.installHandler(new ComponentName("com.android.settings", "com.android.settings.AppDetails"),
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        AppTestSupport.findText(dialog.getWindow().getDecorView(), "去设置").performClick();
        assertFalse(dialog.isShowing());
        // The settings screen is started for a result; the result is later fed back with
        // receiveResult.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Robolectric also records that start in the plain started list, so it is removed here and
        // a later next sees only the following screen.
        shadowOf(splash).getNextStartedActivity();
        return settings;
    }

    @Test
    public void permissionDialogGoesToSettingsOrExits() throws Exception {
        SplashActivity splash = (SplashActivity) launch();
        Dialog dialog = denied(splash);
        // back from settings with the permissions still off: asked again; 退出 closes the app
        shadowOf(splash).receiveResult(goToSettings(splash, dialog), Activity.RESULT_CANCELED, null);
        // With the permissions still off, the dialog shows again after returning from settings.
        assertTrue(dialog.isShowing());
        AppTestSupport.findText(dialog.getWindow().getDecorView(), "退出").performClick();
        assertTrue(splash.isFinishing());

        // turned on in settings: the app goes on
        splash = (SplashActivity) launch();
        Intent settings = goToSettings(splash, denied(splash));
        // Granted before the result arrives. The result code is still CANCELED, yet the app goes
        // on, so the permission check decides rather than the code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WANTED);
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(next(splash) instanceof WelcomeActivity);
    }

    @Test
    public void welcomeGuideOnFirstRunOnly() {
        Activity gender = throughGuide();
        assertTrue(gender instanceof GenderSelectActivity);
        // The guide clears the first-join flag.
        assertFalse(new PreferencesService(gender).isFirstJoin());
        // The next launch skips both consent, since isAgree stays true, and the guide, and opens
        // MainActivity.
        assertTrue(next(launch()) instanceof MainActivity);
    }

    @Test
    public void genderChoiceGoesToServerThenMain() {
        Activity gender = throughGuide();
        gender.findViewById(R.id.tv_sure).performClick();
        // Confirming with no gender chosen only warns, and the screen stays open.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertFalse(gender.isFinishing());
        // Choosing woman is sent to the server as gender=2.
        gender.findViewById(R.id.tv_woman).performClick();
        gender.findViewById(R.id.tv_sure).performClick();
        // a first run is logged out: the server keeps the choice for the device, and main opens
        AppTestSupport.idleUntilRequest(server, "app/explosive/update {gender=2}");
        assertTrue(next(gender) instanceof MainActivity);
        Map<?, ?> catalog = (Map<?, ?>) ((Map<String, ?>) server.store().state).get("catalog");
        assertEquals("2", ((Map<?, ?>) catalog.get("genders")).get(""));
        assertTrue(gender.isFinishing());
        // The choice is also kept locally.
        assertEquals(2, new PreferencesService(gender).getGender());
    }

    @Test
    public void genderSkipGoesToMain() {
        Activity gender = throughGuide();
        // Skip moves on with no gender request to wait for.
        gender.findViewById(R.id.tv_jump).performClick();
        assertTrue(next(gender) instanceof MainActivity);
    }
}

/*
 * Login and account tests, plus shared helpers that UserCenterTest also uses. start() prepares the
 * thread and the StubServer. openMine() opens the Mine tab. user, state and code read the server's
 * store. next() follows the latest activity start, and enterCode runs the SMS code step. Helpers
 * that read the store need a server from start() and, for code(), an earlier code request. The
 * tests cover one-tap fallback to SMS login, password login checks, SMS registration with a first
 * password, a third-party login without the platform, password reset, and logout.
 */
package com.seldafen.haitao.act.usercenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionActivity;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99976Activity;
import com.seldafen.haitao.act.usercenter.ForgetPasswordActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.mine.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Login and account jobs. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * A mobile with no server user at first: SMS login creates one, and the test then checks that
     * user(server, NEW_MOBILE) is not null.
     */
    private static final String NEW_MOBILE = "13900000077";

    /**
     * AppTestSupport.start, on a test thread named as the app's main thread is on a device
     * (CustomToast shows toasts only on a thread named "main").
     */
    public static StubServer start() {
        // Renamed before anything runs, so every toast shown later in the test passes
        // CustomToast's thread check.
        Thread.currentThread().setName("main");
        return AppTestSupport.start();
    }

    /** The Mine tab of MainActivity, as the user opens it, once its header is shown. */
    public static MainActivity openMine() {
        // setup() takes the activity through create, start and resume, so its bottom bar is laid
        // out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bottom bar's tab (HomeFragment has its own tab_layout too)
        View tab = AppTestSupport.findText(main.getWindow().getDecorView(), "我的");
        // findText yields the label view; the loop climbs parents up to the first
        // TabLayout.TabView, whose click selects the tab.
        while (!(tab instanceof TabLayout.TabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // The Mine content is added after the tab switch, so the helper waits until its collection
        // entry exists.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.tv_my_collection) != null);
        return main;
    }

    /**
     * The server's user with the mobile, as a map: the stand-in's JSON classes live outside the
     * Robolectric sandbox, so the test reaches them only through reflection and java.util types.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(StubServer server, String mobile) {
        try {
            // The returned map is the store's live user record: tests edit it directly (removing
            // password, setting needEditNickName) to shape what the server answers.
            return (Map<String, Object>) Store.class.getMethod("userByMobile", String.class).invoke(server.store(), mobile);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The server's state of an area (Store.state), as a map. */
    public static Map<?, ?> state(StubServer server, String area) {
        // The store's state is keyed by area name, and each area is itself a map.
        Map<?, ?> state = server.store().state;
        return (Map<?, ?>) state.get(area);
    }

    /**
     * Consumes the next started intent, asserts it exists and targets cls, then builds and sets up
     * that activity; calling it again reads the following start.
     */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static String code(StubServer server, String mobile) {
        // Follows state "user" → "codes" → mobile → "code", so it holds a value only after a code
        // request for that mobile.
        return (String) ((Map<?, ?>) ((Map<?, ?>) state(server, "user").get("codes")).get(mobile)).get("code");
    }

    /** Types the mobile, asks for a code and types the code the server issued. */
    public static void enterCode(Activity activity, StubServer server, String mobile) {
        ((EditText) activity.findViewById(R.id.tv_user_name)).setText(mobile);
        // Waits for the request whose path contains "vc/", so the issued code is in the store
        // before code() reads it.
        activity.findViewById(R.id.btn_get_code).performClick();
        AppTestSupport.idleUntilRequest(server, "vc/");
        ((EditText) activity.findViewById(R.id.et_validate_code)).setText(code(server, mobile));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logged out, the collection entry opens RegisterActivity. Login is refused until the
     * agreement box is checked. It then succeeds and goes on to CollectionActivity, the screen
     * first asked for, while register finishes.
     */
    @Test
    public void oneTapFallsBackToSmsLoginThenOpensTheTarget() {
        StubServer server = start();
        MainActivity main = openMine();
        main.findViewById(R.id.tv_my_collection).performClick();
        AppTestSupport.idle();
        RegisterActivity register = next(main, RegisterActivity.class);

        enterCode(register, server, AppTestSupport.MOBILE);
        register.findViewById(R.id.btn_login).performClick();
        // Checked without idling: the agreement is tested on the device before any request.
        assertEquals("请同意服务条款，隐私协议", toast());
        ((CheckBox) register.findViewById(R.id.cb_agree_p)).setChecked(true);
        register.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> AppGlobal.getInstance().isLogin());
        AppTestSupport.idle();
        next(register, CollectionActivity.class);
        assertTrue(register.isFinishing());
    }

    /**
     * The device checks run in order (empty mobile, malformed mobile, missing password), and then
     * the server refuses a wrong password. The right password logs in and finishes with RESULT_OK.
     */
    @Test
    public void passwordLoginChecksThenReturnsOk() {
        StubServer server = start();
        MainActivity main = openMine();
        main.findViewById(R.id.layout_header).performClick();
        AppTestSupport.idle();
        RegisterActivity register = next(main, RegisterActivity.class);
        register.findViewById(R.id.btn_psw_login).performClick();
        LoginActivity login = next(register, LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_agree_p)).setChecked(true);
        EditText mobile = login.findViewById(R.id.tv_user_name);
        EditText password = login.findViewById(R.id.tv_user_pwd);

        mobile.setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号码", toast());
        // Seven digits, so this fails the format check rather than the empty check.
        mobile.setText("1380000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", toast());
        mobile.setText(AppTestSupport.MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", toast());
        password.setText("wrong999");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntilRequest(server, "passport/login.htm");
        assertFalse(AppGlobal.getInstance().isLogin());
        assertTrue(toast(), toast().contains("密码"));

        password.setText(AppTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(login::isFinishing);
        assertTrue(AppGlobal.getInstance().isLogin());
        assertEquals(AppTestSupport.MOBILE, AppGlobal.getInstance().getUserInfo().getMobile());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * The server refuses a wrong code on passport/sms/login.htm. The real code logs in a new
     * mobile and creates its user, then ActMobileSetPsw opens. There a 3-character password is
     * refused on the device, and "newpass12" is stored through passport/pwd/init.htm.
     */
    @Test
    public void smsRegisterGoesOnToSetThePassword() {
        StubServer server = start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.cb_agree_p)).setChecked(true);
        enterCode(register, server, NEW_MOBILE);
        ((EditText) register.findViewById(R.id.et_validate_code)).setText("000000x");
        register.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntilRequest(server, "passport/sms/login.htm");
        assertFalse(AppGlobal.getInstance().isLogin());
        assertNotNull(toast());

        ((EditText) register.findViewById(R.id.et_validate_code)).setText(code(server, NEW_MOBILE));
        register.findViewById(R.id.btn_login).performClick();
        AppTestSupport.idleUntil(() -> AppGlobal.getInstance().isLogin());
        AppTestSupport.idle();
        assertNotNull(user(server, NEW_MOBILE));

        // the first password
        ActMobileSetPsw setPsw = next(register, ActMobileSetPsw.class);
        EditText psw = setPsw.findViewById(R.id.tv_psw);
        psw.setText("123");
        setPsw.findViewById(R.id.tv_set_psw).performClick();
        assertEquals("密码须为6-20位字母和数字的组合", toast());
        psw.setText("newpass12");
        setPsw.findViewById(R.id.tv_set_psw).performClick();
        AppTestSupport.idleUntilRequest(server, "passport/pwd/init.htm");
        assertNotNull(user(server, NEW_MOBILE).get("password"));
        assertTrue(AppGlobal.getInstance().isLogin());
    }

    /**
     * Without the platform, the third-party button leaves the user logged out, shows a toast and
     * keeps the screen open. A bind screen with the unknown key "none" gets the server's
     * expired-binding answer on bind/code.htm.
     */
    @Test
    public void thirdPartyLoginAndBindAnswerAsWithoutThePlatform() {
        StubServer server = start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree_p)).setChecked(true);
        login.findViewById(R.id.btn_qq_login).performClick();
        AppTestSupport.idle();
        assertFalse(AppGlobal.getInstance().isLogin());
        assertNotNull(toast());
        assertFalse(login.isFinishing());

        // a bind key the server never issued
        Intent intent = new Intent().putExtra("bindKey", "none").putExtra("platformName", LoginType.QQ_LOGIN);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.tv_user_name)).setText(NEW_MOBILE);
        bind.findViewById(R.id.btn_get_code).performClick();
        AppTestSupport.idleUntilRequest(server, "bind/code.htm");
        assertTrue(toast(), toast().startsWith("绑定信息已失效"));
    }

    /**
     * Mismatched entries are refused on the device. Matching ones reset the password through
     * passport/findPassword.htm, and a login with the new password then succeeds.
     */
    @Test
    public void forgetPasswordSetsANewOne() {
        StubServer server = start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        Object before = user(server, AppTestSupport.MOBILE).get("password");
        enterCode(forget, server, AppTestSupport.MOBILE);
        ((EditText) forget.findViewById(R.id.tv_user_pwd)).setText("reset1234");
        ((EditText) forget.findViewById(R.id.tv_re_enter_user_pwd)).setText("reset12345");
        forget.findViewById(R.id.btn_submit).performClick();
        // "reset1234" and "reset12345" differ, so the mismatch toast appears with no request.
        assertEquals("两次输入的密码不一致", toast());
        ((EditText) forget.findViewById(R.id.tv_re_enter_user_pwd)).setText("reset1234");
        forget.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.idleUntilRequest(server, "passport/findPassword.htm");
        assertEquals("密码已重置，请重新登录", toast());
        assertNotEquals(before, user(server, AppTestSupport.MOBILE).get("password"));

        // Logging in with the new password through LoginHelper proves the server stored it.
        new LoginHelper(null).login(AppTestSupport.MOBILE, "reset1234");
        AppTestSupport.idleUntil(() -> AppGlobal.getInstance().isLogin());
    }

    /**
     * The splash's agreement dialog must be accepted before it auto-logs in through
     * passport/auto/login.htm. Logging out from settings needs the confirm dialog and finishes
     * after the subscription cancel request. Finally, a session the server dropped makes the app
     * log out on its own.
     */
    @Test
    public void logoutFromSettingsAndNotLoggedInAnswer() {
        StubServer server = start();
        AppTestSupport.login();
        // the splash signs the stored user in again
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        AppTestSupport.idleUntilRequest(server, "passport/auto/login.htm");
        assertTrue(AppGlobal.getInstance().isLogin());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_loginout).performClick();
        AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Logged-out state is checked only after this request, the last one the logout sends that
        // the test waits for.
        AppTestSupport.idleUntilRequest(server, "app/msg/subscribed/cancel");
        assertFalse(AppGlobal.getInstance().isLogin());

        // the server dropped the session: the app logs out locally and opens the login gate
        AppTestSupport.login();
        // Clearing the server's sessions while the app still thinks it is logged in makes the next
        // points/info request come back as not logged in.
        server.store().sessions.clear();
        Robolectric.buildActivity(Second99976Activity.class).setup();
        AppTestSupport.idleUntilRequest(server, "points/info");
        assertFalse(AppGlobal.getInstance().isLogin());
    }
}

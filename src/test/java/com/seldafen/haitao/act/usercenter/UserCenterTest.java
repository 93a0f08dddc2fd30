/*
 * Drives the user-center screens under Robolectric against a StubServer: each test clicks real
 * views, then checks the server's record for AppTestSupport.MOBILE and the latest toast. Every
 * test first calls LoginTest.start, so toasts are shown, and then usually AppTestSupport.login. It
 * then reaches UserEditActivity from the Mine header through openEdit. Server fields are read
 * through user(), which goes through LoginTest.user. Server-side changes are awaited by polling
 * (idleUntil) or by waiting for a named request (idleUntilRequest), because the app's calls finish
 * only when the looper is idled.
 */
package com.seldafen.haitao.act.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.usercenter.login.LoginTest;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.thirdhelper.multi_image_selector.MultiImageSelectorActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

/** Profile and password jobs. */
@RunWith(AppTestRunner.class)
public class UserCenterTest {

    /**
     * Returns one field of the server's user as a string, or null when the key is absent, so
     * callers can use equals on a literal or assertNotEquals(null, ...).
     */
    private static String user(StubServer server, String key) {
        Object value = LoginTest.user(server, AppTestSupport.MOBILE).get(key);
        return value == null ? null : value.toString();
    }

    /** The Mine header, as the logged-in user taps it. */
    private static UserEditActivity openEdit(StubServer server) {
        // The Mine tab must be open so that layout_header exists; the tap starts UserEditActivity,
        // which next() builds from the recorded intent.
        MainActivity main = LoginTest.openMine();
        main.findViewById(R.id.layout_header).performClick();
        UserEditActivity edit = LoginTest.next(main, UserEditActivity.class);
        // Returning only after user/info.htm has been requested lets the edit screen load the
        // profile before the test taps its rows.
        AppTestSupport.idleUntilRequest(server, "user/info.htm");
        return edit;
    }

    /**
     * An empty nickname is refused on the device, and a real one is saved through user/edit.htm
     * and shown. The girl button sets gender to "2". A picked photo runs through uCrop and is then
     * uploaded as the avatar.
     */
    @Test
    public void editNicknameGenderAndAvatar() throws Exception {
        StubServer server = LoginTest.start();
        AppTestSupport.login();
        UserEditActivity edit = openEdit(server);

        edit.findViewById(R.id.layout_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_edit_name)).setText("");
        dialog.findViewById(R.id.btn_continue).performClick();
        // Checked without idling, so the empty name is refused before any request is sent.
        assertEquals("请输入昵称后保存", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.id_edit_name)).setText("小新");
        dialog.findViewById(R.id.btn_continue).performClick();
        AppTestSupport.idleUntilRequest(server, "user/edit.htm");
        assertEquals("小新", user(server, "nickName"));
        assertTrue(AppTestSupport.texts(edit).contains("小新"));

        edit.findViewById(R.id.layout_user_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_girl).performClick();
        // No request path is awaited here; polling the server field is what proves the gender edit
        // reached it.
        AppTestSupport.idleUntil(() -> "2".equals(user(server, "gender")));

        // avatar: the picker, then uCrop, then the upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage permissions are granted above, so this tap can go on to start the image picker.
        edit.findViewById(R.id.layout_header).performClick();
        AppTestSupport.idle();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is not run; its result is faked by returning this four-byte temp file's path
        // in EXTRA_RESULT.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        // Receiving the picker result makes the edit screen start UCropActivity, and the output
        // location is taken from that intent.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop never runs, so the file is created at the output URI by hand (parent folders
        // first), and the result is handed back; the app then uploads it and the server's avatar
        // value gains "avatar-".
        new File(out.getPath()).getParentFile().mkdirs();
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        AppTestSupport.idleUntil(() -> user(server, "avatar").contains("avatar-"));
    }

    /**
     * A wrong code ("999999x") reaches passport/pwd/edit.htm but leaves the password unchanged.
     * The code the server actually issued then changes it, and a success toast follows.
     */
    @Test
    public void changePasswordWithSmsCode() {
        StubServer server = LoginTest.start();
        AppTestSupport.login();
        UserEditActivity edit = openEdit(server);
        edit.findViewById(R.id.layout_psw).performClick();
        ChangePasswordActivity change = LoginTest.next(edit, ChangePasswordActivity.class);
        // Captured before any request, so the later comparisons can tell whether the server
        // changed the password.
        String before = user(server, "password");
        change.findViewById(R.id.btn_get_code).performClick();
        AppTestSupport.idleUntilRequest(server, "getCode4SPByImageCode");
        ((EditText) change.findViewById(R.id.et_validate_code)).setText("999999x");
        ((EditText) change.findViewById(R.id.tv_psw)).setText("change123");
        change.findViewById(R.id.tv_change_psw).performClick();
        AppTestSupport.idleUntilRequest(server, "passport/pwd/edit.htm");
        assertEquals(before, user(server, "password"));

        ((EditText) change.findViewById(R.id.et_validate_code)).setText(LoginTest.code(server, AppTestSupport.MOBILE));
        change.findViewById(R.id.tv_change_psw).performClick();
        AppTestSupport.idleUntil(() -> !before.equals(user(server, "password")));
        // One more idle after the server change lets the app handle the response and post its
        // success toast.
        AppTestSupport.idle();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setPasswordWhenNoneYet() {
        StubServer server = LoginTest.start();
        AppTestSupport.login();
        // Must come before openEdit: user/info.htm then reports no password, and the row shows the
        // set-password label instead.
        LoginTest.user(server, AppTestSupport.MOBILE).remove("password");
        UserEditActivity edit = openEdit(server);
        assertTrue(AppTestSupport.texts(edit).contains("去设置"));
        edit.findViewById(R.id.layout_psw).performClick();
        SetPasswordActivity set = LoginTest.next(edit, SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.tv_psw)).setText("abc");
        set.findViewById(R.id.tv_set_psw).performClick();
        // "abc" has 3 characters, below the 6-20 rule, so it is refused on the device without a
        // request.
        assertEquals("密码须为6-20位字母和数字的组合", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.tv_psw)).setText("first1234");
        set.findViewById(R.id.tv_set_psw).performClick();
        // "first1234" passes, and the activity finishes with the extra setPsw="true" for its
        // caller.
        AppTestSupport.idleUntil(set::isFinishing);
        assertEquals("true", shadowOf(set).getResultIntent().getStringExtra("setPsw"));
        assertNotEquals(null, user(server, "password"));
    }

    @Test
    public void verifyNicknameBeforePosting() {
        StubServer server = LoginTest.start();
        // The flag is set on the server user before login, so the block-info reply asks for a
        // nickname.
        LoginTest.user(server, AppTestSupport.MOBILE).put("needEditNickName", true);
        AppTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // requestClosureInfo posts user/global/block/info, and the reply opens
        // UserInfoVerifyActivity.
        new ClosureHelper(main, 1).requestClosureInfo();
        AppTestSupport.idleUntilRequest(server, "user/global/block/info");
        // The start is recorded on the application's shadow, not on main's, so the intent is read
        // from there.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoVerifyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the verify screen is built from the
        // captured intent.
        UserInfoVerifyActivity verify = Robolectric.buildActivity(UserInfoVerifyActivity.class, intent).setup().get();
        verify.findViewById(R.id.tv_save).performClick();
        assertEquals("请设置昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.tv_user_name)).setText("发帖人");
        verify.findViewById(R.id.tv_save).performClick();
        AppTestSupport.idleUntil(() -> "发帖人".equals(user(server, "nickName")));
        AppTestSupport.idle();
        assertTrue(verify.isFinishing());
    }
}

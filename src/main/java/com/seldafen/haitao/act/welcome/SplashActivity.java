/*
 * Drives app start-up. On a first run nothing else starts until the user agrees in SplashDialog.
 * Agreeing stores isAgree, initialises the third-party SDKs and continues, while cancelling stores
 * false and closes the screen. Continuing sets up one-tap login and the error-code table, then
 * requests the app config. When that request finishes, it runs auto-login, records the files-dir
 * path and forwards to WelcomeActivity on first join or MainActivity otherwise. The
 * PermissionDialog buttons and the return from app settings lead back through onActivityResult
 * into the same continue step.
 */
package com.seldafen.haitao.act.welcome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.PermissionDialog;
import com.seldafen.haitao.customview.dialog.SplashDialog;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.thirdhelper.multi_image_selector.utils.FileUtils;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.RequestErrorCode;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private SplashDialog splashDialog;
    PermissionDialog permissionDialog;
    private List<String> lackedPermission = new ArrayList<>();
    /**
     * These permissions are checked again in onActivityResult after the user comes back from the
     * app settings screen.
     */
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only permission results that carry this code are handled; the settings screen is opened with
     * code 1, which onActivityResult does not check.
     */
    private final int mRequestCode = 100;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registers with ActManager so its popActivity calls can close this screen; onDestroy
        // removes it again.
        ActManager.instance().pushActivity(this);
        if (splashDialog == null) {
            splashDialog = new SplashDialog(this, this);
            splashDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Returning true for Back consumes the key, so the agreement dialog can only
                    // be left through its buttons.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // isAgree defaults to false, so a fresh install always sees the dialog; once it is stored
        // as true, later starts go straight on.
        boolean isAgree = SharedPrefsUtil.getValue("isAgree", false);
        if (!isAgree) {
            if (!splashDialog.isShowing())
                splashDialog.show();
        } else {
            AppGlobal.getInstance().initThirdSDK();
            initPermission();
        }
    }

    @Override
    protected void onDestroy() {
        ActManager.instance().popActivity(this);
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    private boolean checkPermissions(String[] permissions) {
        // Before API 23 permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void exit() {
        // 退出程序并杀掉当前进程
        System.exit(0);
        ActManager.instance().popActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on this screen ends the whole process instead of finishing just the activity.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // Sets fontScale to 1.0 on the configuration each time resources are fetched; the check
        // skips the update when it is already 1.0.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Continues directly to gotoNextScreen; no permission request is made here.
     */
    private void initPermission() {
        gotoNextScreen();
    }

    private void gotoNextScreen() {
        LoginUtils.getInstance().initOneLogin(this); // 初始化一键登录
        RequestErrorCode.instance().init();
        requestAppConfig();
    }

    private void init() {
        File file = getApplicationContext().getFilesDir();
        if (file != null) {
            // 再获取绝对路径
            AppGlobal.getInstance().setAppPath(file.getAbsolutePath());
        }
    }

    private void forwardAct() {
        boolean firstJoin = new PreferencesService(AppGlobal.getInstance()).isFirstJoin();
        // WelcomeActivity's button clears first join, so the guide keeps appearing until the user
        // reaches its last page and taps it.
        Intent intent = new Intent(this, firstJoin ? WelcomeActivity.class : MainActivity.class);
        startActivity(intent);
        // Closes the splash screen through ActManager after the next screen is started.
        ActManager.instance().popActivity();
    }

    public void autoLogin() {
        LoginHelper loginHelper = new LoginHelper(null);
        loginHelper.autoLogin();
    }

    private void requestAppConfig() {
        HttpUtil.get(IDs.M_APP_CONFIG, new BaseResponse<AppExamine>() {
            @Override
            public void success(AppExamine result) {
                new PreferencesService(AppGlobal.getInstance()).setNeedUploadIdCard(false);
                // AppConfig.type and globalSiteLinkShow receive the same value.
                AppConfig.type = AppConfig.globalSiteLinkShow = result.getGlobalSiteLinkShow();
                AppConfig.communityShow = result.getCommunityShow();
                AppConfig.hiddenTabs = result.getHiddenTabs();
            }

            // Navigation lives in finish rather than success, so a failed config request
            // (hasError) still leaves the splash screen.
            @Override
            public void finish(boolean hasError) {
                super.finish(hasError);
                autoLogin();
                // init() runs before forwardAct, so the app path is set before the next screen
                // starts.
                init();
                forwardAct();
            }
        });
    }

    public void showNeverAskForPhoneStatus() {
        if (null == permissionDialog) {
            permissionDialog = new PermissionDialog(this, this);
            permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // Does not show the dialog on a finishing activity, and does not show it a second time
        // while it is already up.
        if (!isFinishing() && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean hasDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                // One denial is enough: for example, phone state granted and storage denied still
                // shows the dialog.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { // 有权限被拒绝
                    hasDenied = true;
                }
            }
            if (hasDenied) {
                showNeverAskForPhoneStatus();
            } else {
                gotoNextScreen();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning result, since the request code is not checked, and re-reads the
        // permissions instead of using the result code.
        if (!checkPermissions(permissions)) {
            showNeverAskForPhoneStatus();
        } else {
            gotoNextScreen();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                if (null != permissionDialog) {
                    permissionDialog.dismiss();
                }
                // Leaving from the permission dialog only closes this activity through ActManager.
                ActManager.instance().popActivity(this);
                break;
            case R.id.tv_go_set:
                if (null != permissionDialog) {
                    permissionDialog.dismiss();
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens this app's own details page in system settings; coming back from it lands
                // in onActivityResult.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_cancel:
                if (null != splashDialog) {
                    splashDialog.dismiss();
                }
                // Storing false brings the agreement dialog back on the next start.
                SharedPrefsUtil.putValue("isAgree", false);
                ActManager.instance().popActivity(this);
                break;
            case R.id.tv_sure:
                if (null != splashDialog) {
                    splashDialog.dismiss();
                }
                SharedPrefsUtil.putValue("isAgree", true);
                AppGlobal.getInstance().initThirdSDK();
                initPermission();
                break;
        }
    }

    public void uploadFile(final String filePath) {
        File file = new File(filePath);
        // Missing or empty files are not sent.
        if (file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpUtil.post(IDs.M_CRASH_FILE, params, new BaseResponse<String>() {
                @Override
                public void failure(int code, String msg, Throwable error) {
                    super.failure(code, msg, error);
                }

                @Override
                public void success(String result) {
                    // The crash file is deleted only after a successful upload, so a failed upload
                    // leaves it on disk.
                    FileUtils.deleteFile(filePath, true);
                }
            });
        }
    }
}

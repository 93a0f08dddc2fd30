/*
 * Runs the settings screen: version check, feedback, store rating, cache clearing, logout, privacy
 * page, recommendation switch and a mode picker. initData sets the title, then initView finds the
 * views and creates the MVersion model with this activity as its listener. bindClickListeners then
 * routes every button to one shared listener that switches on view id. A version check shows a
 * progress dialog and gets its reply through onSuccess or onFailed, which hide that dialog before
 * showing any result.
 */
package com.seldafen.haitao.tab.mine.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.dialog.UpdateDialog;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.home.model.MEditionEntity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.mine.model.MVersion;
import com.seldafen.haitao.thirdhelper.multi_image_selector.utils.FileUtils;
import com.seldafen.haitao.util.GlideCacheUtil;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.Utils;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity<EmptyPresenter> implements IResponseListener {

    private LinearLayout btnChecknewversion;
    private LinearLayout btnSuggestion;
    private LinearLayout btnScore;
    private CustomButton btnLoginout;
    private LinearLayout btnCache;
    private Button btnTest;
    private LinearLayout btnPrivilege;
    private Switch btnRecommendSwith;

    /**
     * Version model created in initView, with this activity registered as its listener; onSuccess
     * and onFailed receive its replies until onDestroy clears it.
     */
    private MVersion version = null;
    /**
     * Shared by clearCache and showLoginOutDialog. Their button callbacks dismiss through this
     * field, so they act on whichever dialog was assigned last.
     */
    private CustomDialog customDialog;

    /**
     * Read by setMode1; initView and the switch case build their own local PreferencesService
     * instances instead.
     */
    private PreferencesService preferencesService;
    /**
     * Built on the first setMode1 call and reused on later calls, so its items and listener are
     * set only once.
     */
    private AlertDialog alertDialog = null;
    /**
     * Index 0 is the test mode and index 1 the live mode; setMode1 stores the chosen index and
     * turns debug mode on only for index 0.
     */
    private String[] modeLabels = new String[]{"测试", "线上"};

    @Override
    protected int getLayoutId() {
        return R.layout.setting_page;
    }

    /**
     * Asks for confirmation before clearing. Cancel just closes the dialog. Confirm clears the
     * image cache, deletes the share card files and then shows the success toast.
     */
    private void clearCache() {
        customDialog = DialogTools.getDialogForTwoButtons(this,
                "确认清除缓存吗？", "", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        customDialog.dismiss();
                        GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        FileUtils.deleteFile(FileUtils.SHARE_CARD_HTYH, true);
                        CustomToast.toastShort("清理成功");
                    }
                });
        // 用户点击界面以外的地方，可以取消对话框
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
    }

    /**
     * Must run before bindClickListeners, which sets listeners on the fields assigned here.
     */
    private void initView() {
        btnChecknewversion = (LinearLayout) findViewById(R.id.btn_checknewversion);
        btnSuggestion = (LinearLayout) findViewById(R.id.btn_suggestion);
        btnScore = (LinearLayout) findViewById(R.id.btn_score);
        btnLoginout = (CustomButton) findViewById(R.id.btn_loginout);
        btnCache = (LinearLayout) findViewById(R.id.btn_cache);
        btnTest = (Button) findViewById(R.id.btn_test);
        btnPrivilege = (LinearLayout) findViewById(R.id.btn_privilege);
        btnRecommendSwith = (Switch) findViewById(R.id.btn_recommend_switch);

        // The listener is set here so that the reply to request() reaches onSuccess or onFailed on
        // this screen.
        version = new MVersion();
        version.setListener(this);
        // 根据登录状态显示退出登录按钮
        if (AppGlobal.getInstance().isLogin()) {
            btnLoginout.setVisibility(View.VISIBLE);
        } else {
            btnLoginout.setVisibility(View.GONE);
        }

        // Gives the switch its saved recommendation state; the switch case in clickListener writes
        // it back after each toggle.
        PreferencesService preferencesService = new PreferencesService
                (AppGlobal.getInstance().getContext());
        btnRecommendSwith.setChecked(preferencesService.recommendStatus());
        // 设置版本号
        CustomTextView tvVersion = (CustomTextView) findViewById(R.id.tv_version);
        tvVersion.setCustomText("2.18.37");
        // Tapping the version text opens AboutActivity, where the hidden tap counter can enable
        // debug mode.
        tvVersion.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));

        //无论是debug还是release模式都隐藏"设置"按钮
        btnTest.setVisibility(View.GONE);
    }

    /**
     * 点击检查新版本事件
     */
    private void request() {
        // The progress dialog stays up until onSuccess or onFailed hides it.
        DialogTools.instance().showProgressDialog();
        version.requestGetVersionInfo();
    }

    /**
     * The initial checked row comes from getMode1. Picking a row saves the index, sets debug mode
     * when the index is 0 and puts the mode label into the test button text through the test_msg
     * string. The button has a null listener, so it only closes the dialog, and touches outside do
     * not close it.
     */
    private void setMode1() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).setSingleChoiceItems(modeLabels, preferencesService.getMode1(), new DialogInterface.OnClickListener() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    preferencesService.setMode1(which);
                    preferencesService.setMode(which == 0);
                    btnTest.setText(getString(R.string.test_msg, modeLabels[which]));
                }
            }).setPositiveButton("隐藏", null).create();
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
    }

    /**
     * Lists the device ID and MAC from the Umeng SDK. Tapping a row copies the text after the
     * first colon. Example: a row of the form label:abc copies abc. If a row had no colon, indexOf
     * gives -1, the start index becomes 0 and the whole row is copied. The toast shows only when
     * copyTxt reports success.
     */
    private void showAppInfo(final Context context) {
        final String[] infos = new String[2];
        infos[0] = "友盟设备ID:" + DeviceConfig.getDeviceIdForGeneral(context);
        infos[1] = "友盟设备MAC:" + DeviceConfig.getMac(context);
        new AlertDialog.Builder(context)
                .setTitle("APP相关参数")
                .setItems(infos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedItem = infos[which];
                        String text = selectedItem.substring(selectedItem.indexOf(":") + 1);
                        if (AppConfig.copyTxt(context, text)) {
                            CustomToast.toastShort("复制成功");
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    // 事件绑定
    protected void bindClickListeners() {
        // All views share one listener, so a new button needs both a line here and a case in
        // clickListener.
        btnChecknewversion.setOnClickListener(clickListener);
        btnSuggestion.setOnClickListener(clickListener);
        btnScore.setOnClickListener(clickListener);
        btnLoginout.setOnClickListener(clickListener);
        btnTest.setOnClickListener(clickListener);
        btnCache.setOnClickListener(clickListener);
        btnPrivilege.setOnClickListener(clickListener);
        btnRecommendSwith.setOnClickListener(clickListener);
    }

    /**
     * Cases that open another screen only set intent, and it is started once after the switch. The
     * other cases act right away and leave intent null.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_checknewversion: // 检查新版本
                    request();
                    break;
                case R.id.btn_score: // 去应用市场评分
                    // The market scheme is handled by an installed app store.
                    // FLAG_ACTIVITY_NEW_TASK starts it as its own task.
                    Uri uri = Uri.parse("market://details?id=com.seldafen.haitao");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case R.id.btn_suggestion: // 进入意见反馈
                    intent = new Intent(SettingActivity.this, SuggestionActivity.class);
                    break;
                case R.id.btn_loginout: // 退出登录
                    showLoginOutDialog();
                    break;
                case R.id.btn_test:
                    setMode1();
                    break;
                case R.id.btn_cache:
                    clearCache();
                    break;
                case R.id.btn_privilege: // 个人隐私协议
                    // Opens the privacy page by passing its address inside a forward entity to
                    // SecondForwardHelper with the type code 99999.
                    MHomeForwardEntity forwardEntity = new MHomeForwardEntity();
                    forwardEntity.setUrl("https://www.shop.example/webPage/privacy.html");
                    SecondForwardHelper.forward(SettingActivity.this, "99999", forwardEntity, null);
                    break;
                case R.id.btn_recommend_switch:
                    // A Switch flips its checked state before the click listener runs, so
                    // isChecked here is the new value being saved.
                    PreferencesService preferencesService = new PreferencesService
                            (AppGlobal.getInstance().getContext());
                    preferencesService.setRecommendStatus(btnRecommendSwith.isChecked());
                    break;
                default:
                    break;
            }

            // Only the store and feedback cases set intent. If no app can handle the intent, a
            // toast is shown in place of the crash.
            if (intent != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.toastLong("没有在您的手机里找到应用市场");
                }
            }
        }
    };

    /**
     * 显示退出登陆对话框
     */
    private void showLoginOutDialog() {
        // Both button text ids are passed as 0. On confirm, the cookies are cleared first, then
        // the local login state is reset, and then the settings screen closes.
        customDialog = DialogTools.getDialogForTwoButtons(this, R.string.STR_SETTING_08, R.string.STR_SETTING_09, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customDialog.dismiss();
            }
        }, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customDialog.dismiss();
                // 清除cookie
                HttpUtil.clearCookieStore(SettingActivity.this);
                // 本地登录状态为false
                LoginHelper helper = new LoginHelper(null);
                helper.loginOut();
                // 关闭当前页面
                ActManager.instance().popActivity();
            }
        });
        customDialog.show();
    }

    /**
     * The labels and the version model are released only after the base class has finished its own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁引用，释放内存
        if (modeLabels != null) {
            modeLabels = null;
        }

        // 销毁引用，释放内存
        if (version != null) {
            // A version reply still on its way no longer reaches this screen.
            version.setListener(null);
            version = null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle(R.string.STR_SETTING_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });

        // 初始化控件
        initView();
        // 事件绑定
        bindClickListeners();
    }

    /**
     * A failed version check with empty text closes the progress dialog without a message.
     */
    @Override
    public void onFailed(String text) {
        DialogTools.instance().hideProgressDialog();
        // 请求失败时提示
        if (!TextUtils.isEmpty(text)) {
            CustomToast.toastShort(text);
        }
    }

    /**
     * Only an MEditionEntity reply is handled; other objects and null only close the progress
     * dialog. An empty edition string also returns without any dialog.
     */
    @Override
    public void onSuccess(boolean success, Object object) {

        DialogTools.instance().hideProgressDialog();
        // 成功获取版本信息
        if (object != null) {
            if (object instanceof MEditionEntity) {
                MEditionEntity versionEntity = (MEditionEntity) object;

                if (TextUtils.isEmpty(versionEntity.getEdition())) {
                    return;
                }

                // 获取服务器的版本号
                String newestVerion = versionEntity.getEdition();
                // 获取当前app的版本号
                String currentVersion = "2.18.37";

                // 当前版本号小于服务器最新版本号时提示更新
                boolean isUpdate = Utils.compare(currentVersion, newestVerion) < 0;

                // A negative result from Utils.compare means the local version is lower and opens
                // the update dialog. Zero or a positive result shows the already-latest dialog.
                if (isUpdate) {
                    // 有新版本时弹出更新对话框
                    new UpdateDialog(this, versionEntity).show();
                } else {
                    // 没有新版本
                    showNewVersionDialog();
                }
            }
        }
    }

    /**
     * 检查新版本对话框
     */
    private void showNewVersionDialog() {
        CustomDialog newVersionDialog = DialogTools.getDialogForSingleButton(this,
                null, "您使用的已经是最新版本！", "知道啦", null);
        // If DialogTools returns no dialog, nothing is shown.
        if (newVersionDialog == null) {
            return;
        }
        newVersionDialog.show();
    }

    /**
     * 重启APP
     */
    public void restartAPP() {
        // Starts this package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, then closes every
        // activity tracked by ActManager.
        Context context = AppGlobal.getAppContext();
        Intent i = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        ActManager.instance().popAllActivity();
    }

}

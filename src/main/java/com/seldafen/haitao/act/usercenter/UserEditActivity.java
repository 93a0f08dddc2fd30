/*
 * Shows the signed-in user's profile and lets them change the avatar, nickname, gender and
 * password. On start it asks MUser for the current profile, fills the views and records whether a
 * password exists. Taps on the rows open an image picker, an edit dialog or a password screen. A
 * new avatar goes from the picker to a square UCrop crop, then to an upload through MUserEdit, and
 * the upload's result is sent on as the avatar update; nickname and gender go straight to the
 * update request. Leaving by the title's right button or by Back returns the current MUserInfo
 * with RESULT_OK.
 */
package com.seldafen.haitao.act.usercenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.model.MUserEdit;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.mine.model.MUser;
import com.seldafen.haitao.thirdhelper.multi_image_selector.MultiImageSelectorActivity;
import com.seldafen.haitao.util.SharedPrefsUtil;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haitao.util.rxpermission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户编辑信息
 */
public class UserEditActivity extends BaseActivity<EmptyPresenter> implements MUserEdit.IUserEditListener, IResponseListener {
    /**
     * Request code that onActivityResult checks first, so the picked image is routed into
     * cropping.
     */
    private static final int REQUEST_CODE_PICKER = 10001;
    private static final int REQUEST_SETPSW_CODE = 10007;

    private CircleImageView cvCircleView;
    private CustomTextView tvUserNickName;
    private CustomTextView tvUserPhone;
    private CustomTextView tvUserGender;
    private CustomTextView tvSetPsw;
    private RelativeLayout layoutHeader;
    private LinearLayout layoutNickName;
    private RelativeLayout layoutPhone;
    private RelativeLayout layoutUserGender;
    private RelativeLayout layoutPsw;
    /**
     * Holds whichever of the nickname or gender dialogs was opened last, so the click handlers and
     * onDestroy can dismiss it.
     */
    private Dialog dialog;

    /**
     * Null until the profile query returns; replaced by a successful update's parsed reply; handed
     * back to the caller on exit.
     */
    private MUserInfo userInfo = null;
    private MUserEdit userEdit = null;
    /**
     * True when the account already has a password; picks between the change-password and
     * set-password screens.
     */
    private boolean isChangePsw = false;
    /**
     * Server's password flag as a string; only "true" means a password is set; copied back into
     * userInfo before exit.
     */
    private String setPsw = "";
    private MUser user = null;

    private void getImage(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
        } else {
            url = "https:" + url;
        }
        // Loads with the application context and a plain target; a failed load is ignored, so the
        // previous avatar stays shown.
        Glide.with(AppGlobal.getAppContext())
                .load(url)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The view may be gone when the load finishes, so the drawable is set only
                        // if it still exists.
                        if (cvCircleView != null) {
                            cvCircleView.setImageDrawable(resource.getCurrent());
                        }
                    }
                });
    }

    /**
     * The name is "IMG_", then the current date and time to the second, then ".png"; two crops
     * within the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".png";
    }

    private void initView() {
        cvCircleView = (CircleImageView) findViewById(R.id.cv_circle_view);
        tvUserNickName = (CustomTextView) findViewById(R.id.tv_user_nick_name);
        tvUserPhone = (CustomTextView) findViewById(R.id.tv_user_phone);
        layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);
        layoutNickName = (LinearLayout) findViewById(R.id.layout_nick_name);
        layoutPhone = (RelativeLayout) findViewById(R.id.layout_phone);
        tvUserGender = (CustomTextView) findViewById(R.id.tv_user_gender);
        layoutUserGender = (RelativeLayout) findViewById(R.id.layout_user_gender);
        tvSetPsw = (CustomTextView) findViewById(R.id.tv_set_psw);
        layoutPsw = (RelativeLayout) findViewById(R.id.layout_psw);

        // userEdit must exist before updateUserInfo or uploadAvatar runs, because both call it
        // without a null check.
        userEdit = new MUserEdit();
        userEdit.setListener(this);
    }

    @SuppressLint("CheckResult")
    private void selectImage () {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override public void accept(Boolean granted) throws Exception {
                    // Opens the picker only when the storage permissions come back granted;
                    // otherwise it shows a toast and nothing opens.
                    if (granted) {
                        Intent intent = new Intent(UserEditActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        // 单选模式
                        intent.putExtra("select_count_mode", 0);
                        // The picked paths come back in onActivityResult under the "select_result"
                        // extra.
                        startActivityForResult(intent, REQUEST_CODE_PICKER);
                    } else {
                        CustomToast.toastShort("请允许使用存储权限");
                    }
                }
            });
    }

    /**
     * 设置 - 修改昵称
     */
    private void showEditNameDialog () {
        // Each call builds a new dialog and overwrites the shared field.
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_edit_view);
        Window window = dialog.getWindow();
        // Widens the dialog to full width and sizes its height to its content.
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        CustomTextView titleView = (CustomTextView) dialog.findViewById(R.id.title_view);
        titleView.setCustomText("请输入昵称");
        final CustomEditText editName = (CustomEditText) dialog.findViewById(R.id.id_edit_name);
        String userName = tvUserNickName.getText().toString();
        editName.setCustomText(userName);
        // Places the cursor after the prefilled current nickname.
        editName.setSelection(userName.length());
        Button sureButton = (CustomButton) dialog.findViewById(R.id.btn_continue);
        Button cancelButton = (CustomButton) dialog.findViewById(R.id.btn_close);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = editName.getText().toString();
                // An empty nickname keeps the dialog open with a toast; otherwise only the
                // nickname is sent, and the label changes only when a reply arrives.
                if (TextUtils.isEmpty(nickName)) {
                    CustomToast.toastLong("请输入昵称后保存");
                } else {
                    dialog.dismiss();
                    updateUserInfo(null, nickName, null, null);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 设置 - 选择性别
     */
    private void showSelectGenderDialog () {
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_select_gender_view);
        Window window = dialog.getWindow();
        if (window != null && window.getAttributes() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        final CustomButton boyButton = (CustomButton) dialog.findViewById(R.id.btn_boy);
        final CustomButton girlButton = (CustomButton) dialog.findViewById(R.id.btn_girl);
        // The current gender is the Integer tag on tvUserGender; a null tag, or any value but
        // Women's type, highlights the boy button.
        Object userGender = tvUserGender.getTag();
        // The tag must be an Integer, or the unboxing cast throws.
        if (userGender != null && MUserEdit.UserGender.Women.getType() == (int) userGender) {
            //选中girl
            boyButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
            boyButton.setTextColor(ContextCompat.getColor(this, R.color.text_color));
            girlButton.setBackground(AppConfig.getCircleShape(Color.RED));
            girlButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            //选中boy
            boyButton.setBackground(AppConfig.getCircleShape(0xFF27C3DC));
            boyButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            girlButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
            girlButton.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        }
        boyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyButton.setBackground(AppConfig.getCircleShape(0xFF27C3DC));
                boyButton.setTextColor(ContextCompat.getColor(UserEditActivity.this, R.color.white));
                girlButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
                girlButton.setTextColor(ContextCompat.getColor(UserEditActivity.this, R.color.text_color));
                dialog.dismiss();
                // Unlike the nickname, the gender tag and label update locally before the request,
                // so they change even if the request fails.
                tvUserGender.setTag(MUserEdit.UserGender.Man.getType());
                tvUserGender.setCustomText(MUserEdit.UserGender.Man.getName());
                updateUserInfo(null, null, MUserEdit.UserGender.Man, null);
            }
        });
        girlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boyButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
                boyButton.setTextColor(ContextCompat.getColor(UserEditActivity.this, R.color.text_color));
                girlButton.setBackground(AppConfig.getCircleShape(Color.RED));
                girlButton.setTextColor(ContextCompat.getColor(UserEditActivity.this, R.color.white));
                dialog.dismiss();
                tvUserGender.setTag(MUserEdit.UserGender.Women.getType());
                tvUserGender.setCustomText(MUserEdit.UserGender.Women.getName());
                updateUserInfo(null, null, MUserEdit.UserGender.Women, null);
            }
        });

        Button cancelButton = (CustomButton) dialog.findViewById(R.id.btn_close);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 更新本地用户信息
     */
    private void updateLocalUserInfo() {
        // Profile not loaded yet means nothing is updated, and the caller receives a null
        // "userInfo" extra.
        if (userInfo != null) {
            //设置性别
            userInfo.setGender((Integer) tvUserGender.getTag());
            //设置是否存在密码
            userInfo.setSetPasswd(setPsw);
        }
    }

    /**
     * Each caller passes only the field being changed and null for the rest; the progress dialog
     * stays up until onSuccess or onFailed hides it.
     */
    private void updateUserInfo(String avatar, String nickName, MUserEdit.UserGender gender, String birthday) {
        DialogTools.instance().showProgressDialog();
        userEdit.requestUpdateUserInfo(avatar, nickName, gender, birthday);
    }

    /**
     * filePath is the path of the cropped file from UCrop's output URI.
     */
    private void uploadAvatar (String filePath) {
        DialogTools.instance().showProgressDialog();
        userEdit.requestUploadAvatar(filePath);
    }

    /**
     * Dispatches row taps by view id; the phone row is registered but falls to default and does
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_header:
                    selectImage();
                    break;
                case R.id.layout_nick_name:
                    showEditNameDialog();
                    break;
                case R.id.layout_user_gender:
                    showSelectGenderDialog();
                    break;
                case R.id.layout_psw:
                    // isChangePsw becomes true only after userInfo is set, so getMobile here has a
                    // loaded profile.
                    if (isChangePsw) {
                        //修改密码
                        Intent intent = new Intent(UserEditActivity.this, ChangePasswordActivity.class);
                        intent.putExtra("mobile", userInfo.getMobile());
                        startActivity(intent);
                    } else {
                        //去设置
                        Intent intent = new Intent(UserEditActivity.this, SetPasswordActivity.class);
                        // Launched for result so the REQUEST_SETPSW_CODE branch can switch the row
                        // to change mode.
                        startActivityForResult(intent, REQUEST_SETPSW_CODE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    /**
     * Must run after initView, which assigns the layouts used here.
     */
    protected void setClickListeners() {
        layoutHeader.setOnClickListener(clickListener);
        layoutNickName.setOnClickListener(clickListener);
        layoutPhone.setOnClickListener(clickListener);
        layoutUserGender.setOnClickListener(clickListener);
        layoutPsw.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // Order matters: initView assigns the views and userEdit before the profile request, whose
        // reply writes into those views.
        super.initData();
        setRightButton(R.string.STR_USER_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                updateLocalUserInfo();
                intent.putExtra("userInfo", userInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        initTitleBar();
        initView();

        user = new MUser();
        user.setListener(this);
        // The reply arrives in onSuccess(boolean, Object); a failure goes to onFailed(String),
        // which does nothing, so the views stay blank.
        user.requestGetUserInfo();
        setClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: a crop error reaches the third branch because the crop branch
        // excludes RESULT_ERROR, and any result equal to RESULT_ERROR is caught there before the
        // password branch.
        if (REQUEST_CODE_PICKER == requestCode) {
            // resultCode is not checked here; only the first selected path is used, which fits
            // single-select mode.
            if (data != null && data.hasExtra("select_result")) {
                List<String> path = data.getStringArrayListExtra("select_result");
                Uri originalUri = Uri.fromFile(new File(path.get(0)));
                startPhotoCrop(originalUri);
            }
        } else if (UCrop.REQUEST_CROP == requestCode && resultCode != UCrop.RESULT_ERROR) {
            // Missing data or a missing output URI ends the crop flow with no message.
            if (data == null) {
                return;
            }
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            //上传裁剪后的图片
            uploadAvatar(resultUri.getPath());

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The returned error is discarded; only a generic toast is shown.
            UCrop.getError(data);
            CustomToast.toastLong("图片上传失败,请重试");
        } else if (REQUEST_SETPSW_CODE == requestCode) {
            // 设置密码
            if (Activity.RESULT_OK == resultCode && data != null && userInfo != null) {
                setPsw = data.getStringExtra("setPsw");
                userInfo.setSetPasswd(setPsw);
                isChangePsw = true;
                tvSetPsw.setText("修改");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps an open dialog from outliving the activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (userInfo != null) {
            userInfo = null;
        }
        if (userEdit != null) {
            userEdit = null;
        }
        if (user != null) {
            user = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFailed(MUserEdit.UserEditType type, int status, String result, String errorMessage) {
        // The progress dialog is hidden first, whichever request failed.
        DialogTools.instance().hideProgressDialog();

        switch (type) {
            case UploadAvatar:
                // 上传头像失败
                if (!TextUtils.isEmpty(errorMessage)) {
                    CustomToast.toastShort(errorMessage);
                }
                break;
            case UpdateUserInfo:
                // 修改用户信息失败
                if (!TextUtils.isEmpty(errorMessage)) {
                    CustomToast.toastShort(errorMessage);
                }

                // A failed update may still carry a body; its avatar, nickname and edit flags are
                // applied.
                if (result != null) {
                    // This local variable shadows the field, so unlike onSuccess, a failure never
                    // replaces the stored userInfo.
                    MUserInfo userInfo = Utils.parseJson(result, MUserInfo.class);
                    if (userInfo != null) {
                        // 保存用户是否需要编辑昵称、头像
                        SharedPrefsUtil.saveUserInfo(userInfo.isNeedEditAvatar(), userInfo.isNeedEditNickName());

                        // 加载用户头像
                        if (!Utils.isNull(userInfo.getAvatar())) {
                            getImage(userInfo.getAvatar());
                        }

                        // 用户昵称
                        if (!Utils.isNull(userInfo.getNickName())) {
                            tvUserNickName.setText(userInfo.getNickName());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same result as the right title button, after copying the local gender
        // and password flag into userInfo.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            updateLocalUserInfo();
            intent.putExtra("userInfo", userInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(MUserEdit.UserEditType type, String result) {
        DialogTools.instance().hideProgressDialog();

        switch (type) {
            case UploadAvatar:
                // 上传头像返回
                cvCircleView.setTag(R.id.user_header, result);
                updateUserInfo(result, null, null, null);
                break;
            case UpdateUserInfo:
                // 修改用户信息返回

                if (result != null) {
                    MUserInfo userInfo = Utils.parseJson(result, MUserInfo.class);
                    if (userInfo != null) {
                        // Server data replaces the field, but on exit updateLocalUserInfo still
                        // overwrites its gender and password flag with the local values.
                        this.userInfo = userInfo;
                        // 保存用户是否需要编辑昵称、头像
                        SharedPrefsUtil.saveUserInfo(userInfo.isNeedEditAvatar(), userInfo.isNeedEditNickName());

                        // 加载用户头像
                        if (!Utils.isNull(userInfo.getAvatar())) {
                            getImage(userInfo.getAvatar());
                        }

                        // 用户昵称
                        if (!Utils.isNull(userInfo.getNickName())) {
                            tvUserNickName.setText(userInfo.getNickName());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crops to a 1:1 square with no grid and a freely adjustable frame, capped at AppConfig's
     * width and height; the result returns with UCrop.REQUEST_CROP.
     */
    public void startPhotoCrop(Uri originalUri) {
        UCrop.Options options = new UCrop.Options();
        //设置裁剪图片可用的手势
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        //隐藏底部控制栏
        options.setHideBottomControls(true);
        //设置标题栏颜色
        options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
        //设置状态栏颜色
        options.setStatusBarColor(Color.GRAY);
        //不显示裁剪网格
        options.setShowCropGrid(false);
        //设置裁剪界面字体颜色
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.title_text_color));
        //允许自由调整裁剪框
        options.setFreeStyleCropEnabled(true);

        // Writes the output file to the root of external storage, named by getPhotoFileName.
        UCrop.of(originalUri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getPhotoFileName())))
                .withAspectRatio(1.0f, 1.0f)
                .withOptions(options)
                .withMaxResultSize(AppConfig.getWidth(), AppConfig.getHeight())
                .start(UserEditActivity.this);
    }

    @Override
    public void onSuccess(boolean status, Object object) {
        // 用户信息查询返回
        DialogTools.instance().hideProgressDialog();
        if (object != null && object instanceof MUserInfo) {
            userInfo = (MUserInfo) object;

            if (userInfo != null) {
                // Stores the raw avatar value as the tag, before any "https:" prefix is added.
                cvCircleView.setTag(R.id.user_header, userInfo.getAvatar());
                // 头像
                String avatar = userInfo.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    if (avatar.startsWith("http:") || avatar.startsWith("https:")) {
                    } else {
                        avatar = "https:" + avatar;
                    }
                    getImage(avatar);
                }

                // 昵称
                tvUserNickName.setCustomText(userInfo.getNickName());

                // 手机号码
                tvUserPhone.setCustomText(userInfo.getMobile());

                // 性别
                tvUserGender.setTag(userInfo.getGender());
                // Any gender value other than Man's type, unset values included, is shown as
                // Women.
                if (MUserEdit.UserGender.Man.getType() == userInfo.getGender()){
                    //男
                    tvUserGender.setCustomText(MUserEdit.UserGender.Man.getName());
                } else {
                    tvUserGender.setCustomText(MUserEdit.UserGender.Women.getName());
                }

                // 密码是否存在
                setPsw = TextUtils.isEmpty(userInfo.isSetPasswd()) ? "" : userInfo.isSetPasswd();
                if (TextUtils.equals(setPsw, "true")) {
                    tvSetPsw.setText("修改");
                    isChangePsw = true;
                } else {
                    tvSetPsw.setText("去设置");
                    isChangePsw = false;
                }
            }
        }
    }

    /**
     * A failed profile query is ignored and no message is shown.
     */
    @Override
    public void onFailed(String error) {

    }
}

/*
 * Lets the user set an avatar, a nickname or both before going on, with the intent extras
 * "isShowIcon" and "isShowUserName" choosing which inputs are shown. Picking an avatar asks for
 * storage permission, opens the multi-image selector, then runs a square UCrop crop, and the
 * cropped file is uploaded through MUserEdit. The URL returned by the upload is kept in imageUrl
 * until Save sends the fields the current mode needs through the same MUserEdit. Both requests
 * report back to onSuccess or onFailed, which hide the progress dialog that each request opened. A
 * successful update stores the server's edit flags, closes the screen and, when forwardType is 1,
 * forwards onward.
 */
package com.seldafen.haitao.act.usercenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.model.MUserEdit;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CircleImageView;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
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

public class UserInfoVerifyActivity extends BaseActivity<EmptyPresenter> implements MUserEdit.IUserEditListener {

    private TextView tvSet;
    private CircleImageView ivUserPic;
    private ClearEditText tvUserName;
    private TextView tvSave, tvShowHint;
    private View viewLine;

    /**
     * imageUrl is set only by a successful avatar upload in onSuccess and is reset to "" when an
     * upload fails. nikeName is re-read from the input on every Save click.
     */
    private String imageUrl, nikeName;
    /**
     * Read from the "forwardType" extra with a default of 0. Only the value 1 triggers the onward
     * forward after a successful update.
     */
    private int forwardType;

    /**
     * Both flags come from intent extras in initView and decide which views are visible and which
     * fields Save sends.
     */
    private boolean isNeedEditAvatar = false;
    private boolean isNeedEditNickName = false;

    /**
     * Created in initView together with its listener, so any upload or update before initData has
     * run would hit null.
     */
    private MUserEdit userEdit = null;

    /**
     * Loads into the avatar view. It returns early once the activity is destroyed, because upload
     * and update callbacks can arrive after the screen has closed.
     */
    private void getImage(String iconUrl) {
        if (isDestroyed()) {
            return;
        }
        if (!Utils.isNull(iconUrl)) {
            if (!iconUrl.startsWith("http:") && !iconUrl.startsWith("https:")) {
                iconUrl = "https:" + iconUrl;
            }
            Glide.with(this)
                    .load(iconUrl)
                    .into(ivUserPic);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_verify;
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code that selectImage uses. Only the first selected path is passed
        // on to the crop screen.
        if (10001 == requestCode) { // 获取图片
            if (data != null && data.hasExtra("select_result")) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                Uri sourceUri = Uri.fromFile(new File(paths.get(0)));
                startPhotoCrop(sourceUri);
            }
        } else if (UCrop.REQUEST_CROP == requestCode && resultCode != UCrop.RESULT_ERROR) { //图片进行裁剪
            if (data == null) {
                return;
            }
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            // The output is a file URI, so getPath gives the local file path that the upload
            // reads.
            uploadAvatar(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            CustomToast.toastLong("图片上传失败,请重试");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user_pic:
                selectImage();
                break;
            // Avatar-only mode and the mode with neither flag both need imageUrl and send only the
            // avatar. Nickname-only mode needs a non-empty name and sends only the name. With both
            // flags set, checkInput must pass and both fields are sent. For example, avatar=false
            // and name=true takes the outer else branch and calls updateUserInfo(null, name, null,
            // null).
            case R.id.tv_save:
                nikeName = tvUserName.getText().toString().trim();
                if (!isNeedEditNickName || isNeedEditAvatar) {
                    if (isNeedEditAvatar && isNeedEditNickName) {
                        if (checkInput()) {
                            updateUserInfo(imageUrl, nikeName, null, null);
                        }
                    } else {
                        if (!Utils.isNull(imageUrl)) {
                            updateUserInfo(imageUrl, null, null, null);
                        } else {
                            CustomToast.toastShort("请上传头像");
                        }
                    }
                } else {
                    if (!Utils.isNull(nikeName)) {
                        updateUserInfo(null, nikeName, null, null);
                    } else {
                        CustomToast.toastShort("请设置昵称");
                    }
                }
                break;
        }
    }

    /**
     * 启动相册裁剪页面
     */
    public void startPhotoCrop(Uri uri) {
        // Crops at a 1:1 ratio, capped at the AppConfig width and height, with the bottom controls
        // hidden. The result is written to a timestamped PNG in the external storage root, and the
        // result comes back to onActivityResult under UCrop.REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        //是否隐藏底部容器，默认显示
        options.setHideBottomControls(true);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
        options.setStatusBarColor(Color.GRAY);
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.title_text_color));
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getPhotoFileName())))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(AppConfig.getWidth(), AppConfig.getHeight())
                .start(this);
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // The quoted 'IMG' is a literal, so the name has the form IMG_yyyyMMdd_HHmmss.png, with
        // the time resolved to the second.
        Date date = new Date(System.currentTimeMillis());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".png";
    }

    /**
     * 选择图片
     */
    @SuppressLint("CheckResult")
    private void selectImage() {
        // When the permission is granted, it opens the selector with the camera option enabled,
        // using request code 10001 so that onActivityResult starts the crop. When it is refused,
        // only a toast is shown.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(UserInfoVerifyActivity.this, MultiImageSelectorActivity.class);
                            intent.putExtra("show_camera", true);
                            intent.putExtra("select_count_mode", 0);
                            startActivityForResult(intent, 10001);
                        } else {
                            CustomToast.toastShort("请允许使用存储权限");
                        }
                    }
                });
    }

    /**
     * Used only when both fields are required. The avatar is checked first, so at most one toast
     * appears.
     */
    public boolean checkInput() {
        if (Utils.isNull(imageUrl)) {
            CustomToast.toastShort("请上传头像");
            return false;
        }
        if (Utils.isNull(nikeName)) {
            CustomToast.toastShort("请设置昵称");
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog, which onSuccess or onFailed hides. Null arguments are the fields
     * this call does not send.
     */
    private void updateUserInfo(final String avatar, final String nickName, final MUserEdit.UserGender gender, final String birthday) {
        DialogTools.instance().showProgressDialog();
        userEdit.requestUpdateUserInfo(avatar, nickName, gender, birthday);
    }

    private void uploadAvatar(String filePath) {
        DialogTools.instance().showProgressDialog();
        userEdit.requestUploadAvatar(filePath);
    }

    private void initView() {
        tvSet = (TextView) findViewById(R.id.tv_set);
        ivUserPic = (CircleImageView) findViewById(R.id.iv_user_pic);
        tvUserName = (ClearEditText) findViewById(R.id.tv_user_name);
        tvShowHint = (TextView) findViewById(R.id.tv_show_hint);
        viewLine = (View) findViewById(R.id.view_line);
        tvSave = (TextView) findViewById(R.id.tv_save);
        // A missing extra gives 0, which skips the post-update forward.
        forwardType = getIntent().getIntExtra("forwardType", 0);

        initTitleBar();

        setTitleWithBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });

        // Must be set up before bindClick, because clicks on the avatar or Save call into
        // userEdit.
        userEdit = new MUserEdit();
        userEdit.setListener(this);

        bindClick(ivUserPic);
        bindClick(tvSave);

        isNeedEditAvatar = getIntent().getBooleanExtra("isShowIcon", false);
        isNeedEditNickName = getIntent().getBooleanExtra("isShowUserName", false);

        // With both flags set, every view keeps its layout visibility and only the prompt changes.
        // With neither flag set, no branch matches and the prompt keeps its layout text.
        if (isNeedEditAvatar && isNeedEditNickName) {
            tvSet.setText("请先设置头像和昵称哦");
        } else if (isNeedEditAvatar && !isNeedEditNickName) {
            tvSet.setText("请先设置头像哦");
            ivUserPic.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            tvShowHint.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else if (isNeedEditNickName && !isNeedEditAvatar) {
            tvSet.setText("请先设置昵称哦");
            ivUserPic.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tvShowHint.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }

        // Each edit is run through Utils.stringFilter. The field is rewritten only when the filter
        // changed the text, and the cursor is then moved to the end. The setText call fires this
        // watcher again, which checks the new text the same way.
        tvUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String temp = tvUserName.getText().toString();
                String str = Utils.stringFilter(temp);
                if (!temp.equals(str)) {
                    tvUserName.setText(str);
                    tvUserName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onSuccess(MUserEdit.UserEditType method, String data) {
        DialogTools.instance().hideProgressDialog();
        switch (method) {
            // Keeps the returned URL for Save and previews it at once.
            case UploadAvatar: {
                imageUrl = data;
                getImage(data);
            }
            break;
            // The edit flags are saved only when data parses into MUserInfo. The screen finishes
            // whether or not parsing succeeded.
            case UpdateUserInfo: {
                if (data != null) {
                    MUserInfo info = Utils.parseJson(data, MUserInfo.class);
                    if (info != null) {
                        SharedPrefsUtil.saveUserInfo(info.isNeedEditAvatar(), info.isNeedEditNickName());
                        if (!Utils.isNull(info.getAvatar())) {
                            getImage(info.getAvatar());
                        }
                        if (!Utils.isNull(info.getNickName())) {
                            tvUserName.setText(info.getNickName());
                        }
                    }
                }
                // Finishes first and then, when forwardType is 1, forwards using this activity as
                // the context.
                finish();
                if (forwardType == 1) {
                    SecondForwardHelper.forward(this, "80001", null, null);
                }
            }
            break;
        }
    }

    @Override
    public void onFailed(MUserEdit.UserEditType method, int code, String data, String message) {
        DialogTools.instance().hideProgressDialog();
        switch (method) {
            // Clearing imageUrl makes a later Save ask for an avatar again. The placeholder icon
            // is restored only while the activity is alive.
            case UploadAvatar: {
                if (!Utils.isNull(message)) {
                    CustomToast.toastShort(message);
                }
                imageUrl = "";
                if (!isDestroyed()) {
                    Glide.with(this).load(R.mipmap.icon_user).into(ivUserPic);
                }
            }
            break;
            // The screen stays open on failure, showing the message both inline and as a toast.
            // The server's current edit flags are still stored when the response carries them.
            case UpdateUserInfo: {
                if (!Utils.isNull(message)) {
                    tvShowHint.setText(message);
                    CustomToast.toastShort(message);
                }
                if (data != null) {
                    MUserInfo info = Utils.parseJson(data, MUserInfo.class);
                    if (info != null) {
                        SharedPrefsUtil.saveUserInfo(info.isNeedEditAvatar(), info.isNeedEditNickName());
                    }
                }
            }
            break;
        }
    }
}

/*
 * Shows a screen for creating or editing a shipping address, with an ID card number and front and
 * back ID photos. initData reads an optional "addrInfo" entity and a "position" from the launching
 * intent. When "addrInfo" is present the fields are prefilled and submitting updates that entity;
 * otherwise submitting builds a new one. Region ids are kept in cityIDs, which initExtraData and
 * the city dialog fill and the submit path copies into the entity. A photo goes through a
 * permission check, MultiImageSelectorActivity, UCrop and an MShippingAddr upload, and
 * MShippingAddr's callbacks either store the returned image URL or send the saved entity back with
 * RESULT_OK and finish.
 */
package com.seldafen.haitao.act.address;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.thirdhelper.multi_image_selector.MultiImageSelectorActivity;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.PermissionHelper;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the MShippingAddr listener, so the results of upload, add and update
 * requests all arrive in onSuccess or onFailed on this activity.
 */
public class EditAddressActivity extends BaseActivity<EmptyPresenter> implements MShippingAddr.IShippingAddrListener {
    private CitySelectDialog citysDialog        = null;
    private MShippingAddr mShippingAddr         = null;
    private MOrderAddressEntity mShippingAddrInfo    = null;
    /**
     * The caller's list index, or -1 when absent; it is only read back into the update result so
     * the caller can find the row to replace.
     */
    private int position                        = -1;

    /**
     * The ID side that the current pick-and-crop flow is for; it is set on each photo tap before
     * selectImage and read when the crop returns, and 0 means no side has been chosen yet.
     */
    private int selectType                      = 0;
    /**
     * Server URLs of the ID photos; they start from the edited entity, are replaced by upload
     * results, are sent with add and update, and both must be non-empty when needUploadIdcard is
     * true.
     */
    private String frontImageUrl                = null;
    private String backImageUrl                 = null;

    /**
     * Side tags that are compared only with selectType and uploadType; they are never used as
     * activity request codes.
     */
    private final static int SELECT_IMAGE_FRONT = 40004;
    private final static int SELECT_IMAGE_BACK  = 40008;

    private ClearEditText etName                = null;
    private ClearEditText etPhone               = null;

    private ClearEditText etDetailAddress       = null;
    private ClearEditText etIdCard              = null;

    private CustomButton btnFinish              = null;

    private ImageView ivFrontImage              = null;
    private ImageView ivBackImage               = null;

    private CustomTextView tvCardTittle         = null;
    private CustomTextView tvRemindInfo         = null;
    private CustomTextView tvCardBottomTitle    = null;

    private CustomTextView tv_address           = null;

    /**
     * Region ids in the order province, city, district, town.
     */
    private String[] cityIDs                    = new String[4];

    /**
     * Copy of selectType taken when an upload starts, so tapping the other photo while the upload
     * is running does not change where the returned URL is stored.
     */
    private int uploadType                      = 0;

    /**
     * Set once in initData; it stays true after addAddr creates an entity, so the submit branch
     * depends only on how the screen was opened.
     */
    private boolean isNewAddr                   = false;

    /**
     * Read from preferences in initView; it switches the card title texts and makes both photos
     * required on submit.
     */
    private boolean needUploadIdcard            = false;

    /**
     * One click handler shared by the region field, both photo views and the finish button, with
     * views matched by id.
     */
    private View.OnClickListener onClickListener     = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_address:
                    // Passing the current ids lets the dialog open at the last chosen region; for
                    // a new address they are all null until the user picks one.
                    showCitysDialog(cityIDs[0], cityIDs[1], cityIDs[2]);
                    break;
                case R.id.iv_front_image:
                    selectType = SELECT_IMAGE_FRONT;
                    selectImage();
                    break;
                case R.id.iv_back_image:
                    selectType = SELECT_IMAGE_BACK;
                    selectImage();
                    break;
                case R.id.btn_finish:
                    // Quick repeated taps are dropped, so one press cannot send the add or update
                    // request twice.
                    if (!Utils.isFastDoubleClick()) {
                        request();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();

        // mShippingAddrInfo has to be read here, before initView runs, because initView prefills
        // the form only when this value is non-null.
        position = getIntent().getIntExtra("position", -1);
        mShippingAddrInfo = getIntent().getParcelableExtra("addrInfo");
        isNewAddr = mShippingAddrInfo == null;

        if (mShippingAddrInfo == null) {
            setTitleBar(R.string.STR_SHIPPING_ADDR_MANAGER_03,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActManager.instance().popActivity();
                        }
                    });
        } else {
            setTitleBar(R.string.STR_SHIPPING_ADDR_MANAGER_08,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActManager.instance().popActivity();
                        }
                    });
        }

        initTitleBar();
        setTitleBarStyle(0, 0, 0, null);
        // initDialog runs before initView assigns tv_address, which is safe because the dialog
        // listener reads tv_address only when the user chooses a region.
        initDialog();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shipping_addr_add_or_edit_page;
    }

    protected void initView() {
        etName = (ClearEditText) findViewById(R.id.et_name);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        tv_address = (CustomTextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(onClickListener);
        etDetailAddress = (ClearEditText) findViewById(R.id.et_detail_address);
        etIdCard = (ClearEditText) findViewById(R.id.et_id_card);
        btnFinish = (CustomButton) findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(onClickListener);
        ivFrontImage = (ImageView) findViewById(R.id.iv_front_image);
        ivFrontImage.setOnClickListener(onClickListener);
        ivBackImage = (ImageView) findViewById(R.id.iv_back_image);
        ivBackImage.setOnClickListener(onClickListener);

        tvCardTittle = (CustomTextView) findViewById(R.id.tv_card_tittle);
        tvRemindInfo = (CustomTextView) findViewById(R.id.tv_remind_info);
        tvCardBottomTitle = (CustomTextView) findViewById(R.id.tv_card_botomtittle);

        // The flag must be known before the title texts below are built, since those texts depend
        // on it.
        needUploadIdcard = new PreferencesService(this).needUploadIdCard();

        mShippingAddr = new MShippingAddr();
        mShippingAddr.setListener(this);

        // needIndex records where the second string starts: the first part gets the title color
        // and size 14, and when upload is required the span from needIndex + 1 to needIndex + 3 is
        // colored red.
        StringBuilder stringBuilder = new StringBuilder(getString(R.string.STR_SHIPPING_ADDR_MANAGER_11));
        int needIndex = stringBuilder.length();
        stringBuilder.append(getString(needUploadIdcard ?
                R.string.STR_SHIPPING_ADDR_MANAGER_19 : R.string.STR_SHIPPING_ADDR_MANAGER_15));

        CustomSpannableString cspTittle = new CustomSpannableString(stringBuilder);
        cspTittle.setColorAndSizeSpan(this, 0, needIndex, R.color.title_text_color, 14);
        if (needUploadIdcard) {
            cspTittle.setColorSpan(this, needIndex + 1, needIndex + 3, R.color.red);
        }
        tvCardTittle.setCustomText(cspTittle);

        tvCardBottomTitle.setCustomText(getString(needUploadIdcard ?
                R.string.STR_SHIPPING_ADDR_MANAGER_20 : R.string.STR_SHIPPING_ADDR_MANAGER_14));

        CustomSpannableString cspTip = new CustomSpannableString(getString(R.string.STR_SHIPPING_ADDR_MANAGER_04));
        // Only the first character of the tip is colored light red.
        cspTip.setColorSpan(this, 0 , 1, R.color.light_red);
        tvRemindInfo.setCustomText(cspTip);

        if (mShippingAddrInfo != null) {
            initExtraData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10001 == requestCode) {
            if (data != null && data.hasExtra("select_result")) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                startPhotoCrop(Uri.fromFile(new File(pathList.get(0))));
            }
        } else if (UCrop.REQUEST_CROP == requestCode && resultCode != UCrop.RESULT_ERROR) {
            if (data == null) {
                return;
            }
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            // Captured before the asynchronous upload starts, because onSuccess decides by
            // uploadType and not by selectType.
            uploadType = selectType;
            if (SELECT_IMAGE_FRONT == selectType) {
                // "FRONT" and "BACK" are passed to uploadCardImage as the side tag; if selectType
                // is still 0, nothing is uploaded.
                mShippingAddr.uploadCardImage("FRONT", new File(resultUri.getPath()));
            } else if (SELECT_IMAGE_BACK == selectType) {
                mShippingAddr.uploadCardImage("BACK", new File(resultUri.getPath()));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // 选择图片失败
            CustomToast.toastLong("图片上传失败,请重试");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the model, ids and entity before the base teardown.
        if (cityIDs != null) {
            cityIDs = null;
        }
        if (mShippingAddr != null) {
            mShippingAddr = null;
        }
        if (mShippingAddrInfo != null) {
            mShippingAddrInfo = null;
        }
        super.onDestroy();
    }

    private void initDialog() {
        // The dialog is built only once, and its city data comes from AppGlobal.
        if (citysDialog == null) {
            citysDialog = new CitySelectDialog(this);
            citysDialog.setOnChosseListenr(new CitySelectDialog.OnChosseListenr() {
                @Override
                public void onChoose(String[] provinceIds, String[] cityIds,
                                     String[] areaIds) {
                    // In each array index 0 is the id and index 1 the display name. Choosing a
                    // different district clears the town id, because that id belonged to the old
                    // district; choosing the same district keeps it.
                    if (!TextUtils.equals(cityIDs[2], areaIds[0])) {
                        cityIDs[3] = null;
                    }
                    cityIDs[0] = provinceIds[0];
                    cityIDs[1] = cityIds[0];
                    cityIDs[2] = areaIds[0];

                    // The field shows only the names joined by getAddress, and the ids stay in
                    // cityIDs.
                    tv_address.setCustomText(getAddress(provinceIds[1], cityIds[1], areaIds[1]));
                }
            });
            citysDialog.setCitysData(AppGlobal.getInstance().getCity());
        }
    }

    /**
     * Display names come only from splitting getReceiveAddress on "-", while the ids come from
     * separate fields. For example, "A-B-C-street" gives province A, city B and area C; any part
     * after the third is ignored, and a null address leaves all three empty.
     */
    private void initExtraData() {
        String province = "";
        String city = "";
        String area = "";

        String provinceId = mShippingAddrInfo.getProvinceId();
        String cityId = mShippingAddrInfo.getCityId();
        String areaId = mShippingAddrInfo.getDistrictId();
        String townId = mShippingAddrInfo.getTownId();
        String sDescription = mShippingAddrInfo.getReceiveAddress();


        String[] des = null;
        if(sDescription != null){
            des = sDescription.split("-");
        }
        if (des != null && des.length > 0) {
            province = des[0];
        }
        if (des != null && des.length > 1) {
            city = des[1];
        }
        if (des != null && des.length > 2) {
            area = des[2];
        }

        // Index 3 (town) is filled only here. The city dialog writes indexes 0–2 and clears index 3
        // when the area changes, so for a new address index 3 stays null when it is sent.
        cityIDs[0] = provinceId;
        cityIDs[1] = cityId;
        cityIDs[2] = areaId;
        cityIDs[3] = townId;

        etName.setCustomText(mShippingAddrInfo.getUserName());
        etPhone.setCustomText(mShippingAddrInfo.getMobile());
        etIdCard.setCustomText(mShippingAddrInfo.getIdCard());

        tv_address.setCustomText(getAddress(province, city, area));
        etDetailAddress.setCustomText(mShippingAddrInfo.getDetailAddress());

        // The stored URLs are kept, so an edit with no new photos sends them again and still
        // passes the photo check on submit.
        frontImageUrl = mShippingAddrInfo.getIdcardFrontImage();
        if (!TextUtils.isEmpty(frontImageUrl)) {
            HttpUtil.getImage(frontImageUrl, ivFrontImage, 0);
        }

        backImageUrl = mShippingAddrInfo.getIdcardBackImage();
        if (!TextUtils.isEmpty(backImageUrl)) {
            HttpUtil.getImage(backImageUrl, ivBackImage, 0);
        }
    }

    /**
     * Joins the non-empty parts with "-", adding a dash before city or area only when that part is
     * non-empty. For example, ("P", "", "A") gives "P-A" and ("", "C", "") gives "-C".
     */
    private String getAddress(String province, String city, String area) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            stringBuilder.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append("-");
        }
        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append(city);
        }
        if (!TextUtils.isEmpty(area)) {
            stringBuilder.append("-");
        }
        if (!TextUtils.isEmpty(area)) {
            stringBuilder.append(area);
        }
        return stringBuilder.toString();
    }

    /**
     * Checks name, phone, region text with detail, ID number, and then the photos if they are
     * required, in that order. The first failure shows one toast and stops. The region check reads
     * the displayed text, not cityIDs.
     */
    private void request() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String city = tv_address.getText().toString();
        String detailAddress = etDetailAddress.getText().toString();
        String idCard = etIdCard.getText().toString();
        if (TextUtils.isEmpty(name)) {
            CustomToast.toastLong(R.string.STR_SHIPPING_ADDR_MANAGER_09);
            return;
        } else if (!mobileCheck(phone)) {
            // mobileCheck has already shown its own toast, so this branch only returns.
            return;
        } else if (TextUtils.isEmpty(city) || TextUtils.isEmpty(detailAddress)) {
            CustomToast.toastLong(R.string.STR_SHIPPING_ADDR_MANAGER_06);
            return;
        } else if (TextUtils.isEmpty(idCard)) {
            CustomToast.toastLong(R.string.STR_SHIPPING_ADDR_MANAGER_10);
            return;
        }
        if (needUploadIdcard && (TextUtils.isEmpty(frontImageUrl) ||
                TextUtils.isEmpty(backImageUrl))) {
            CustomToast.toastLong(R.string.STR_SHIPPING_ADDR_MANAGER_20);
            return;
        }
        // The screen was opened without "addrInfo", so this is a new address.
        if (!isNewAddr) {
            updateAddr(name, phone, detailAddress, idCard);
        } else {
            addAddr(name, phone, detailAddress, idCard);
        }
    }

    /**
     * Changes the entity passed in by the caller in place. The progress dialog shown here is
     * hidden in onSuccess or onFailed.
     */
    private void updateAddr(String name, String phone, String detailAddress, String idCard) {
        mShippingAddrInfo.setUserName(name);
        mShippingAddrInfo.setMobile(phone);
        mShippingAddrInfo.setProvinceId(cityIDs[0]);
        mShippingAddrInfo.setCityId(cityIDs[1]);
        mShippingAddrInfo.setDistrictId(cityIDs[2]);
        mShippingAddrInfo.setTownId(cityIDs[3]);
        mShippingAddrInfo.setDetailAddress(detailAddress);
        mShippingAddrInfo.setIdCard(idCard);
        DialogTools.instance().showProgressDialog();
        mShippingAddr.updateShippingAddr(mShippingAddrInfo, frontImageUrl, backImageUrl);
    }

    /**
     * Replaces mShippingAddrInfo with a new entity marked non-default ("0"); onSuccess later sets
     * its id from the server result.
     */
    private void addAddr(String name, String phone, String detailAddress, String idCard) {
        mShippingAddrInfo = new MOrderAddressEntity();

        mShippingAddrInfo.setUserName(name);
        mShippingAddrInfo.setMobile(phone);
        mShippingAddrInfo.setProvinceId(cityIDs[0]);
        mShippingAddrInfo.setCityId(cityIDs[1]);
        mShippingAddrInfo.setDistrictId(cityIDs[2]);
        mShippingAddrInfo.setTownId(cityIDs[3]);
        mShippingAddrInfo.setDetailAddress(detailAddress);
        mShippingAddrInfo.setIdCard(idCard);
        mShippingAddrInfo.setIsDefault("0");
        DialogTools.instance().showProgressDialog();
        mShippingAddr.addShippingAddr(mShippingAddrInfo, frontImageUrl, backImageUrl);
    }

    /**
     * Turns the DataCheckUtil result into a boolean; NUMBER_IS_NULL and every other failure show
     * different toasts, and success shows none.
     */
    private boolean mobileCheck(String mobile) {
        boolean isCorret = false;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                isCorret = true;
                break;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                break;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                break;
        }
        return isCorret;
    }

    private void showCitysDialog(String provinceId, String cityId, String areaId) {
        if (citysDialog == null) {
            return;
        }
        // Preselection and show happen only while the dialog is closed, so taps while it is
        // already open do nothing.
        if (!citysDialog.isShowing()) {
            citysDialog.setData(provinceId, cityId, areaId);
            citysDialog.show();
        }
    }


    @Override
    public void onFailed(String message) {
        DialogTools.instance().hideProgressDialog();
        CustomToast.toastLong(message);
    }

    @Override
    public void onSuccess(MShippingAddr.RequestType tpye, Object result) {
        Intent intent = null;
        // Progress is hidden first for every request type, including uploads, which never showed
        // it.
        DialogTools.instance().hideProgressDialog();
        switch (tpye) {
            case UploadCardImage:
                // A null upload result leaves that side's earlier URL unchanged.
                if (result == null) {
                    return;
                }
                // The upload result is assigned to the side recorded when the upload was started.
                if (SELECT_IMAGE_FRONT == uploadType) {
                    frontImageUrl = (String) result;
                    HttpUtil.getImage(frontImageUrl, ivFrontImage, 0);
                } else if (SELECT_IMAGE_BACK == uploadType) {
                    backImageUrl = (String) result;
                    HttpUtil.getImage(backImageUrl, ivBackImage, 0);
                }
                break;
            case AddShippingAddr:
                intent = new Intent();
                if (mShippingAddrInfo != null) {
                    // The result is taken as the new id. receiveAddress is rebuilt as region text,
                    // "-", then detail, so "P-C-A" and "street" give "P-C-A-street". That is the
                    // form initExtraData splits, so the names come back if the entity is opened
                    // again.
                    mShippingAddrInfo.setId((String) result);
                    mShippingAddrInfo.setReceiveAddress(tv_address.getText().toString() + "-" + etDetailAddress.getText().toString());
                }
                intent.putExtra("addrInfo", mShippingAddrInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case UpdateShippingAddr:
                intent = new Intent();
                if (mShippingAddrInfo != null){
                    mShippingAddrInfo.setReceiveAddress(tv_address.getText().toString() + "-" + etDetailAddress.getText().toString());
                }
                // Only the update result carries position; the add result returns just the entity.
                intent.putExtra("position", position);
                intent.putExtra("addrInfo", mShippingAddrInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 50000 is the code sent by selectImage. The picker starts only when both storage
        // permissions are granted, in the order they were requested; a denial ends the flow
        // without a message.
        if (requestCode == 50000) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startPhoto();
            }
        }
    }

    private void selectImage() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // If permission is missing the flow waits for onRequestPermissionsResult; otherwise the
        // picker opens at once.
        if (!permissionHelper.checkPermisson(permissions)) {
            permissionHelper.requestPermissions(50000, permissions);
            return;
        }
        startPhoto();
    }

    private void startPhoto() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // single selection mode
        intent.putExtra("select_count_mode", 0);
        // 10001 is the request code that onActivityResult matches for picker results.
        startActivityForResult(intent, 10001);
    }

    /**
     * Crops into a new file in the app cache. The frame starts at a 1:1 ratio, but free-style
     * cropping lets the user resize it. The output is capped at AppConfig width and height, and
     * the bottom controls are hidden.
     */
    private void startPhotoCrop(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
        options.setStatusBarColor(Color.GRAY);
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.title_text_color));
        options.setFreeStyleCropEnabled(true);
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), getPhotoFileName())))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(AppConfig.getWidth(), AppConfig.getHeight())
                .start(this);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The timestamp goes down to the second, so two crops started within the same second get
        // the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".png";
    }
}

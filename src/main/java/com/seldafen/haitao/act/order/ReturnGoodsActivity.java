/*
 * Screen where a buyer asks for a refund or a return for one item, identified by the goodsUUid
 * extra. Two tappable layouts set refundType, which decides the reason list in the spinner, which
 * query loads the evidence images already uploaded, and which upload, delete and submit calls go
 * to MRefund. Every server call goes through request(), and MRefund answers through onSuccess or
 * onFailed, where replies refresh the image grid, fill the reason lists or open the progress
 * screen. A new photo passes through the image picker, then UCrop, then a 2 MB size check before
 * it is uploaded.
 */
package com.seldafen.haitao.act.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.ReasonSpinnerAdapter;
import com.seldafen.haitao.act.order.adapter.UploadImageGridAdapter;
import com.seldafen.haitao.act.order.model.MRefund;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.act.order.model.entity.MImageEntity;
import com.seldafen.haitao.act.order.model.entity.MResultEntity;
import com.seldafen.haitao.act.order.model.entity.MReturnedEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CVGridView;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.thirdhelper.multi_image_selector.MultiImageSelectorActivity;
import com.seldafen.haitao.util.PermissionHelper;
import com.seldafen.haitao.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 付款退货／退款申请页面
 */

public class ReturnGoodsActivity extends BaseActivity<EmptyPresenter>
        implements MRefund.IRefundListener, UploadImageGridAdapter.IImageClickListener {

    /**
     * Request codes handed to request() and switched on again in onSuccess to handle each reply;
     * they only need to differ from each other.
     */
    public static final int REQUEST_TYPE_REFUND = 1;                       // 已付款退款
    public static final int REQUEST_TYPE_RECEIVED_REFUND = 2;              // 未收货退款
    public static final int REQUEST_TYPE_RETURN_GOODS = 3;                 // 申请退货
    public static final int REQUEST_TYPE_UPLOAD_IMAGE_RETURN = 4;          // 上传退货图片
    public static final int REQUEST_TYPE_DELETE_IMAGE_RETURN = 5;          // 删除退货图片
    public static final int REQUEST_TYPE_UPLOAD_IMAGE_REFUND = 6;          // 上传退款图片
    public static final int REQUEST_TYPE_DELETE_IMAGE_REFUND = 7;          // 删除退款图片
    public static final int REQUEST_TYPE_QUERY_RETRUN_GOODS = 8;           // 查询退货详情
    public static final int REQUEST_TYPE_QUERY_REFUND_GOODS = 9;           // 查询退款详情
    public static final int REQUEST_TYPE_QUERY_ORDER_GOODS = 10;           // 查询退货／仅退款原因
    public static final int REQUEST_TYPE_UPLOAD_EXPRESS = 11;              // 上传快递信息

    /**
     * Values of refundType; they are only compared against refundType and are never passed to
     * request().
     */
    public static final int REFUND_TYPE_REFUND = 11;                       // 退款
    public static final int REFUND_TYPE_RETURN_GOODS = 12;                 // 退货

    private String goodsUUid = null;                                        // 商品ID
    /**
     * Key of the chosen reason. It is null until the user picks a real spinner entry and is reset
     * to null on every type switch, which lets checkValid demand a choice.
     */
    private String reasonCode;                                              // 退款原因
    /**
     * Id passed from the grid's delete callback to request(), because request() takes only a type
     * code.
     */
    private String deleteImageId;                                           // 删除图片id
    /**
     * Starts as return goods, matching the first image query sent in initView.
     */
    private int refundType = REFUND_TYPE_RETURN_GOODS;                      // 退款类型
    private MRefund refund;
    private CustomButton btnSubmit;
    private ImageView ivRefund;
    private ImageView ivReturnGoods;
    private LinearLayout refundLayout;
    private LinearLayout returnGoodsLayout;
    private Spinner spinnerReason;
    private CustomEditText etRefundDesc;
    private UploadImageGridAdapter imageGridAdapter;
    private ReasonSpinnerAdapter reasonAdapter;

    private CustomTextView tvImageNum;
    private CustomTextView uploadDescPrompt;

    /**
     * Paths of the images already on the server for the current type; imageIdList holds the
     * matching ids at the same index. onSuccess replaces both with the lists from the latest
     * query.
     */
    private List<String> imageList = new ArrayList<String>();
    private List<String> imageIdList = new ArrayList<String>();

    /**
     * Parallel code and content lists: index i of a content list is what the spinner shows at
     * position i, and the same index in the code list gives reasonCode.
     */
    private List<String> returnReasonCodeList = new ArrayList<String>();
    private List<String> returnReasonContentList = new ArrayList<String>();
    private List<String> refundReasonCodeList = new ArrayList<String>();
    private List<String> refundReasonContentList = new ArrayList<String>();

    /**
     * Cropped file waiting to be uploaded; onActivityResult sets it before request() reads it.
     */
    private File uploadFile = null;

    @Override
    protected int getLayoutId() {
        return R.layout.order_return_goods;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra leaves goodsUUid null, and that null is then passed to every MRefund
        // call.
        goodsUUid = intent.getStringExtra("goodsUUid");

        initTitle(R.string.STR_ORDER_31, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        // initView must run before setupListeners, because the listeners are attached to views
        // that initView looks up.
        showTitle();
        initView();
        setupListeners();
    }

    /**
     * 检查合法性
     */
    private boolean checkValid() {
        // Checks run in order and stop at the first failure, so only one toast shows: missing
        // reason, then empty description, then missing images while the upload prompt is visible.
        if (reasonCode == null) {
            CustomToast.toastLong(R.string.STR_ORDER_36);
            return false;
        }
        if (TextUtils.isEmpty(etRefundDesc.getText().toString())) {
            CustomToast.toastLong(R.string.STR_ORDER_37);
            return false;
        }
        // Images are required only while uploadDescPrompt is visible. The spinner listener shows
        // it for every return reason and for the refund reason with code "1".
        if (imageList.size() == 0 && uploadDescPrompt.getVisibility() == View.VISIBLE) {
            CustomToast.toastLong(R.string.STR_ORDER_46);
            return false;
        }
        return true;
    }

    /**
     * 文件名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so a time of 14:05:09 gives a name that ends in
        // _140509.png; the default locale is used.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    /**
     * 获取仅退款原因
     */
    private void getRefundReasonList(Map<String, String> refundReasonMap) {
        // Appends without clearing, so each reply to the reason query adds its entries to the end
        // of both lists. The order of the map's entries sets the order in the spinner.
        for (Map.Entry<String, String> entry : refundReasonMap.entrySet()) {
            String reasonCode = entry.getKey();
            String reasonContent = entry.getValue();
            refundReasonCodeList.add(reasonCode);
            refundReasonContentList.add(reasonContent);
        }
    }

    /**
     * 获取退货原因
     */
    private void getReturnReasonList(Map<String, String> returnReasonMap) {
        for (Map.Entry<String, String> entry : returnReasonMap.entrySet()) {
            String reasonCode = entry.getKey();
            String reasonContent = entry.getValue();
            returnReasonCodeList.add(reasonCode);
            returnReasonContentList.add(reasonContent);
        }
    }

    /**
     * Looks up the views, wires MRefund and both adapters, then starts the first two queries. The
     * spinner gets its adapter only later, in updateReasonList.
     */
    private void initView() {
        ivRefund = (ImageView) findViewById(R.id.iv_refund);
        returnGoodsLayout = (LinearLayout) findViewById(R.id.return_goods_layout);
        ivReturnGoods = (ImageView) findViewById(R.id.iv_return_goods);
        refundLayout = (LinearLayout) findViewById(R.id.refund_layout);
        spinnerReason = (Spinner) findViewById(R.id.spinner_reason);
        etRefundDesc = (CustomEditText) findViewById(R.id.et_refund_desc);
        btnSubmit = (CustomButton) findViewById(R.id.btn_submit);
        tvImageNum = (CustomTextView) findViewById(R.id.tv_image_num);
        uploadDescPrompt = (CustomTextView) findViewById(R.id.upload_desc_prompt);

        // This activity receives every MRefund reply through onSuccess and onFailed.
        refund = new MRefund();
        refund.setRefundListener(this);
        reasonAdapter = new ReasonSpinnerAdapter();
        // Paints the checkboxes for the default return-goods type; the image views must already be
        // looked up.
        updateCheckStatus();
        imageGridAdapter = new UploadImageGridAdapter();
        imageGridAdapter.setClickListener(this);
        ((CVGridView) findViewById(R.id.upload_image_gridview)).setAdapter(imageGridAdapter);

        // Reasons load first, with a progress dialog, and the return-goods images second, which
        // matches the default refundType.
        request(REQUEST_TYPE_QUERY_ORDER_GOODS);
        request(REQUEST_TYPE_QUERY_RETRUN_GOODS);
    }

    /**
     * 网络请求
     */
    private void request(int requestType) {
        // Reads the current fields (goodsUUid, reasonCode, the description text, uploadFile and
        // deleteImageId) at call time, so callers set them before calling. Only the three submits
        // and the reason query show the progress dialog, and onSuccess or onFailed hides it.
        // Unknown codes do nothing.
        switch (requestType) {
            case REQUEST_TYPE_REFUND: {
                DialogTools.instance().showProgressDialog();
                refund.requestRefund(goodsUUid, reasonCode, etRefundDesc.getText().toString());
                break;
            }
            case REQUEST_TYPE_UPLOAD_IMAGE_RETURN: {
                refund.uploadReturnGoodsImage(goodsUUid, uploadFile);
                break;
            }
            case REQUEST_TYPE_DELETE_IMAGE_RETURN: {
                refund.deleteReturnGoodsImage(goodsUUid, deleteImageId);
                break;
            }
            case REQUEST_TYPE_UPLOAD_IMAGE_REFUND: {
                refund.uploadRefundImage(goodsUUid, uploadFile);
                break;
            }
            case REQUEST_TYPE_DELETE_IMAGE_REFUND: {
                refund.deleteRefundImage(goodsUUid, deleteImageId);
                break;
            }
            case REQUEST_TYPE_RETURN_GOODS: {
                DialogTools.instance().showProgressDialog();
                refund.requestReturnGoods(goodsUUid, reasonCode, etRefundDesc.getText().toString());
                break;
            }
            case REQUEST_TYPE_RECEIVED_REFUND: {
                DialogTools.instance().showProgressDialog();
                refund.requestReceivedRefund(goodsUUid, reasonCode, etRefundDesc.getText().toString());
                break;
            }
            case REQUEST_TYPE_QUERY_RETRUN_GOODS: {
                refund.queryReturnGoodsInfo(goodsUUid);
                break;
            }
            case REQUEST_TYPE_QUERY_REFUND_GOODS: {
                refund.queryRefundGoodsInfo(goodsUUid);
                break;
            }
            case REQUEST_TYPE_QUERY_ORDER_GOODS: {
                DialogTools.instance().showProgressDialog();
                refund.queryOrderGoodsDetail(goodsUUid);
                break;
            }
            default:
                break;
        }
    }

    protected void setupListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the refund option the submit sends REQUEST_TYPE_RECEIVED_REFUND; for return
                // goods it sends REQUEST_TYPE_RETURN_GOODS.
                if (checkValid()) {
                    if (REFUND_TYPE_REFUND == refundType) {
                        request(REQUEST_TYPE_RECEIVED_REFUND);
                    } else if (REFUND_TYPE_RETURN_GOODS == refundType) {
                        request(REQUEST_TYPE_RETURN_GOODS);
                    }
                }
            }
        });

        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter count are ignored. That includes the position
                // updateReasonList selects after a load, so reasonCode stays null until the user
                // picks an entry.
                if (position < reasonAdapter.getCount()) {
                    if (REFUND_TYPE_RETURN_GOODS == refundType) {
                        // Every return reason shows the prompt, which makes images required in
                        // checkValid.
                        reasonCode = returnReasonCodeList.get(position);
                        uploadDescPrompt.setVisibility(View.VISIBLE);
                    } else if (REFUND_TYPE_REFUND == refundType) {
                        reasonCode = refundReasonCodeList.get(position);
                        // For refunds, only reason code "1" makes images required; any other code
                        // hides the prompt.
                        if (TextUtils.equals("1", reasonCode)) {
                            uploadDescPrompt.setVisibility(View.VISIBLE);
                        } else {
                            uploadDescPrompt.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        refundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type reloads the spinner, the checkboxes and the image grid for the
                // new type. The old reason is dropped because its code belongs to the other list.
                refundType = REFUND_TYPE_REFUND;
                updateReasonList();
                updateCheckStatus();
                reasonCode = null;
                request(REQUEST_TYPE_QUERY_REFUND_GOODS);
            }
        });

        returnGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundType = REFUND_TYPE_RETURN_GOODS;
                updateReasonList();
                updateCheckStatus();
                reasonCode = null;
                request(REQUEST_TYPE_QUERY_RETRUN_GOODS);
            }
        });
    }

    @Override
    public void onDeleteImage(String imageId) {
        // Stored first, because request() reads the id from this field.
        deleteImageId = imageId;
        if (REFUND_TYPE_REFUND == refundType) {
            request(REQUEST_TYPE_DELETE_IMAGE_REFUND);
        } else if (REFUND_TYPE_RETURN_GOODS == refundType) {
            request(REQUEST_TYPE_DELETE_IMAGE_RETURN);
        }
    }

    @Override
    public void onFailed(String error) {
        // Hides the dialog even after requests that never showed one; an empty message produces no
        // toast.
        DialogTools.instance().hideProgressDialog();
        if (!TextUtils.isEmpty(error)) {
            CustomToast.toastShort(error);
        }
    }

    @Override
    public void onSelectImage() {
        selectImage();
    }

    @Override
    public void onSuccess(int requestType, Object result) {
        // The dialog is hidden for every reply before the switch, whether or not that request
        // showed it.
        DialogTools.instance().hideProgressDialog();
        switch (requestType) {
            case REQUEST_TYPE_REFUND:
            case REQUEST_TYPE_RETURN_GOODS: {
                // 界面跳转到进度详情
                {
                    // The progress screen gets the same goodsUUid. This screen is popped first and
                    // then the new screen is forwarded.
                    Intent intent = new Intent(this, RefundProgressActivity.class);
                    intent.putExtra("title", getResString(R.string.STR_ORDER_51));
                    intent.putExtra("goodsUUid", goodsUUid);
                    // 退换货原因选择页面销毁
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardActivity(this, intent);
                }
                break;
            }
            case REQUEST_TYPE_UPLOAD_IMAGE_RETURN: {
                MImageEntity imageEntity = (MImageEntity) result;
                if (null != imageEntity) {
                    // Upload and delete replies do not edit the lists directly. A non-null reply
                    // starts a fresh query, so the grid shows the images the server now holds.
                    request(REQUEST_TYPE_QUERY_RETRUN_GOODS);
                }
                break;
            }
            case REQUEST_TYPE_DELETE_IMAGE_RETURN: {
                MResultEntity resultEntity = (MResultEntity) result;
                if (null != resultEntity) {
                    request(REQUEST_TYPE_QUERY_RETRUN_GOODS);
                }
                break;
            }
            case REQUEST_TYPE_UPLOAD_IMAGE_REFUND: {
                MImageEntity imageEntity = (MImageEntity) result;
                if (null != imageEntity) {
                    request(REQUEST_TYPE_QUERY_REFUND_GOODS);
                }
                break;
            }
            case REQUEST_TYPE_DELETE_IMAGE_REFUND: {
                MResultEntity resultEntity = (MResultEntity) result;
                if (null != resultEntity) {
                    request(REQUEST_TYPE_QUERY_REFUND_GOODS);
                }
                break;
            }
            case REQUEST_TYPE_QUERY_RETRUN_GOODS: {
                MReturnedEntity entity = (MReturnedEntity) result;
                if (entity == null || entity.getReturnInfo() == null) {
                    // With no return info, both current lists are emptied in place.
                    imageList.clear();
                    imageIdList.clear();
                } else {
                    // The entity's lists replace the fields, so later clear() calls act on these
                    // lists.
                    imageList = entity.getReturnInfo().getImages();
                    imageIdList = entity.getReturnInfo().getImageIds();
                }
                // The grid and the counter both read the new lists.
                imageGridAdapter.setImageList(imageList, imageIdList);
                updateImageNumber();
                break;
            }
            case REQUEST_TYPE_QUERY_REFUND_GOODS: {
                MReturnedEntity entity = (MReturnedEntity) result;
                if (entity == null || entity.getRefundInfo() == null) {
                    imageList.clear();
                    imageIdList.clear();
                } else {
                    imageList = entity.getRefundInfo().getImages();
                    imageIdList = entity.getRefundInfo().getImageIds();
                }
                imageGridAdapter.setImageList(imageList, imageIdList);
                updateImageNumber();
                break;
            }
            case REQUEST_TYPE_QUERY_ORDER_GOODS: {
                OrderDetailEntity orderDetailEntity = (OrderDetailEntity) result;
                if (orderDetailEntity == null) {
                    break;
                }
                if (orderDetailEntity.getReturnedReason() != null) {
                    // Sorted by key, so spinner order follows the reason codes. A missing map
                    // leaves that list as it was.
                    Map<String, String> returnReasonMap = Utils.sortMapByKey(orderDetailEntity.getReturnedReason());
                    getReturnReasonList(returnReasonMap);
                }
                if (orderDetailEntity.getRefundReason() != null) {
                    Map<String, String> refundReasonMap = Utils.sortMapByKey(orderDetailEntity.getRefundReason());
                    getRefundReasonList(refundReasonMap);
                }
                // Refreshes the spinner for the current type once both lists have been filled.
                updateReasonList();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        PermissionHelper helper = new PermissionHelper(this);
        // Without read permission it asks with request code 50000 and returns without opening the
        // picker.
        if (!helper.checkPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            helper.requestPermissions(50000, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }

        Intent imageIntent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用摄像头拍照
        imageIntent.putExtra("show_camera", true);
        // 选择模式
        imageIntent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        // 10001 is the request code that onActivityResult matches for the picker reply.
        startActivityForResult(imageIntent, 10001);
    }

    /**
     * 更新图片数量
     */
    private void updateImageNumber() {
        // With 3 images the counter gets "3/8"; the 8 is a fixed number written here.
        int uploadImageNum = imageList.size();
        if (uploadImageNum == 0) {
            tvImageNum.setCustomText(getResString(R.string.STR_ORDER_47));
        } else {
            tvImageNum.setCustomText(getResources().getString(R.string.STR_ORDER_48,
                    Integer.toString(uploadImageNum) + "/" + Integer.toString(8)));
        }
    }

    /**
     * 更换退款或退货状态
     */
    private void updateCheckStatus() {
        // Exactly one checkbox is drawn as checked, the one matching refundType.
        if (REFUND_TYPE_REFUND == refundType) {
            ivRefund.setBackgroundResource(R.mipmap.checkbox_checked);
            ivReturnGoods.setBackgroundResource(R.mipmap.checkbox_normal);
        } else if (REFUND_TYPE_RETURN_GOODS == refundType) {
            ivRefund.setBackgroundResource(R.mipmap.checkbox_normal);
            ivReturnGoods.setBackgroundResource(R.mipmap.checkbox_checked);
        }
    }

    /**
     * 更新spinner
     */
    private void updateReasonList() {
        if (REFUND_TYPE_RETURN_GOODS == refundType) {
            reasonAdapter.setData(returnReasonContentList);
        } else if (REFUND_TYPE_REFUND == refundType) {
            reasonAdapter.setData(refundReasonContentList);
        }
        spinnerReason.setAdapter(reasonAdapter);
        // Selects position getCount(), which the item listener's bound check ignores, so no reason
        // is chosen automatically.
        spinnerReason.setSelection(reasonAdapter.getCount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker reply: single-select mode was requested, so only the first path is sent on to
        // cropping.
        if (10001 == requestCode) {   // 相册回调
            if (data == null || !data.hasExtra("select_result")) {
                return;
            }
            List<String> selectList = data.getStringArrayListExtra("select_result");
            Uri sourceUri = Uri.fromFile(new File(selectList.get(0)));
            startPhotoCrop(sourceUri);
        } else if (UCrop.REQUEST_CROP == requestCode && resultCode != UCrop.RESULT_ERROR) { // 截图回调
            // 裁剪错误
            if (data == null) {
                return;
            }
            // Each null check on the crop result ends the callback without any message.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            String imagePath = resultUri.getPath();
            if (null == imagePath) {
                return;
            }
            // uploadFile is set before the size check, so request() uploads exactly this file.
            uploadFile = new File(imagePath);
            // 不规范
            if (!uploadFile.exists()) {
                return;
            }
            // 文件大于2M
            if (uploadFile.length() > (2 * 1024 * 1024)) {
                // The limit is 2 * 1024 * 1024 = 2,097,152 bytes. A file of exactly that size
                // still uploads; one byte more shows this toast and nothing is sent.
                CustomToast.toastLong("上传图片不超过2MB");
            } else {
                // The upload goes to the call for the current type, and its reply refreshes that
                // type's images.
                if (REFUND_TYPE_REFUND == refundType) {
                    request(REQUEST_TYPE_UPLOAD_IMAGE_REFUND);
                } else if (REFUND_TYPE_RETURN_GOODS == refundType) {
                    request(REQUEST_TYPE_UPLOAD_IMAGE_RETURN);
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error that carries no Throwable shows nothing.
            final Throwable cropError = UCrop.getError(data);
            if (null == cropError) {
                return;
            }
            CustomToast.toastLong("图片上传失败,请重试");
        }
    }

    /**
     * 图片裁剪
     */
    public void startPhotoCrop(Uri sourceUri) {
        /**
         * Uri sourceUri        照片源文件路径
         * 目标文件为外部存储根目录下以时间命名的png文件
         */

        UCrop.Options options = new UCrop.Options();
        // 启用多种手势模式
        options.setAllowedGestures(UCropActivity.SCALE,     // 缩放
                UCropActivity.ROTATE,    // 旋转
                UCropActivity.ALL);      // 全部
        // 底部控件隐藏
        options.setHideBottomControls(true);
        // 工具栏背景及控件颜色
        options.setToolbarColor(ContextCompat.getColor(this,R.color.white));
        // Gray status bar with a white toolbar and title-colored toolbar widgets.
        options.setStatusBarColor(Color.GRAY);
        // 裁剪区域网格的显示
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(ContextCompat.getColor(this,R.color.title_text_color));
        // Free-style cropping is enabled alongside the 1:1 ratio passed below.
        options.setFreeStyleCropEnabled(true);
        // The output is a new timestamped PNG in the external storage root, capped at AppConfig's
        // width and height. The result returns to onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getPhotoFileName())))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(AppConfig.getWidth(), AppConfig.getHeight())
                .start(this);
    }
}

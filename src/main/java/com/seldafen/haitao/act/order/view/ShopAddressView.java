/*
 * Shows the shipping address chosen for an order inside a vertical card, or a no-address message
 * when there is none. request opens a progress dialog and asks MShippingAddr for the addresses.
 * The result comes back through onSuccess, which picks one entry and passes it to updateData.
 * updateData fills the texts and starts an address check, whose outcome arrives in onVerifySuccess
 * or onVerifyFailed. The id card number starts masked, and the 查看 link swaps it with the real
 * number kept in the id text's tag.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.MShippingAddr;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressView extends LinearLayout implements MShippingAddr.IShippingAddrListener, View.OnClickListener, MShippingAddr.VerifyAddressListener {
    /**
     * Loads and checks addresses and reports back to this view, which is registered as both of its
     * listeners; it is created in initViews and dropped by freeMemory.
     */
    private MShippingAddr mShippingAddr;

    private LinearLayout layoutAddress;

    private LinearLayout llAddress;

    private CustomTextView tvUserInfo;

    private CustomTextView tvIdCard;

    private CustomTextView tvIdShow;

    private LinearLayout llId;

    private CustomTextView tvShippingAddress;

    private View ivIcon;

    private CustomTextView tvNoAddress;

    //是否显示地图位置图标
    private boolean showLocationIcon;
    //是否详情展示
    private boolean isDetail = false;
    //箭头图标
    private ImageView ivJiantou;

    private TextView tvShowHint;
    /**
     * Id of the address last shown, set in onSuccess and again in updateData, and read by
     * getAddressId.
     */
    private String addressId;

    /**
     * Outcome of the latest address check from either verify callback; it is null before one
     * arrives or after freeMemory.
     */
    private VerifyAddressEntity verifyAddressEntity;

    //是否已上传身份证
    private boolean hasUploadIdcard = false;

    public ShopAddressView(Context context) {
        this(context, null);
    }

    public ShopAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShippingAddrView);
        // Reads the isDetail attribute of ShippingAddrView and defaults to false. The value later
        // decides whether the arrow is shown.
        isDetail = typedArray.getBoolean(R.styleable.ShippingAddrView_isDetail, false);
        typedArray.recycle();
        // Both listeners are registered before request or updateData can run, since their results
        // reach this view only through them.
        mShippingAddr = new MShippingAddr();
        mShippingAddr.setListener(this);
        mShippingAddr.setVerifyAddressListener(this);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.RED);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);
        // Inflates the layout into this view with attachToRoot true, so the findViewById lookups
        // below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.shoping_shipping_addr_view, this, true);
        layoutAddress = findViewById(R.id.layout_address);
        llAddress = findViewById(R.id.ll_address);
        tvUserInfo = findViewById(R.id.tv_user_info);
        tvIdCard = findViewById(R.id.tv_id_card);
        tvIdShow = findViewById(R.id.tv_id_show);
        llId = findViewById(R.id.ll_id);
        tvShippingAddress = findViewById(R.id.tv_shipping_address);
        ivIcon = findViewById(R.id.iv_location);
        tvNoAddress = findViewById(R.id.tv_no_address);
        ivJiantou = findViewById(R.id.iv_jiantou);
        tvShowHint = findViewById(R.id.tv_show_hint);
        tvIdShow.setOnClickListener(this);
        setTvNoAddress(tvNoAddress);
        setLlAddress(llAddress);
    }

    /**
     * Passing true hides the arrow and false shows it; showDataView passes isDetail, so detail
     * cards show no arrow.
     */
    public void showRightIcon(boolean bool) {
        if (bool) {
            ivJiantou.setVisibility(GONE);
        } else {
            ivJiantou.setVisibility(VISIBLE);
        }
    }

    /**
     * Switches between the address block and the no-address text; the arrow is only updated when
     * data is shown.
     */
    private void showDataView(boolean bool) {
        if (bool) {
            layoutAddress.setVisibility(VISIBLE);
            tvNoAddress.setVisibility(GONE);
            showRightIcon(isDetail);
        } else {
            layoutAddress.setVisibility(GONE);
            tvNoAddress.setVisibility(VISIBLE);
        }
    }

    public VerifyAddressEntity getVerifyAddressEntity() {
        return verifyAddressEntity;
    }

    public void setVerifyAddressEntity(VerifyAddressEntity verifyAddressEntity) {
        this.verifyAddressEntity = verifyAddressEntity;
    }

    /**
     * Drops the check result and the MShippingAddr helper; request and updateData dereference
     * mShippingAddr without a check, so neither may run afterwards.
     */
    public void freeMemory() {
        if (null != verifyAddressEntity)
            verifyAddressEntity = null;
        if (null != mShippingAddr)
            mShippingAddr = null;
    }

    public boolean isHasUploadIdcard() {
        return hasUploadIdcard;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the real number and its mask, built in updateData, and the current label
        // decides which one is shown next: a tap on 查看 shows the real number and switches the
        // label to 隐藏, and the next tap restores the mask.
        if (v.getId() == R.id.tv_id_show) {
            if (TextUtils.equals(tvIdShow.getText(), "查看")) {
                tvIdShow.setCustomText("隐藏");
                tvIdCard.setCustomText(v.getContext().getString(R.string.STR_SHOPING_CART_16, ((Pair<String, String>) tvIdCard.getTag()).first));
            } else {
                tvIdShow.setCustomText("查看");
                tvIdCard.setCustomText(v.getContext().getString(R.string.STR_SHOPING_CART_16, ((Pair<String, String>) tvIdCard.getTag()).second));
            }
        }
    }

    public void setHideId(boolean isHide) {
        llId.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSuccess(MShippingAddr.RequestType type, Object obj) {
        // The progress dialog opened by request is closed here before the request type is even
        // checked.
        DialogTools.instance().hideProgressDialog();
        switch (type) {
            case FindShippingAddr:
                // Only an ArrayList result is read; any other object, including null, shows the
                // no-address text.
                if (obj instanceof ArrayList) {
                    List<MOrderAddressEntity> mShippingAddrEntities = (List<MOrderAddressEntity>) obj;
                    if (mShippingAddrEntities.size() < 1) {
                        showDataView(false);
                        return;
                    }
                    // Takes the first entry whose isDefault is not "0", so a null value also
                    // counts as default; with flags "0", "1", "1" the second entry is shown, and
                    // if every entry is "0" the first one is used.
                    for (MOrderAddressEntity entity : mShippingAddrEntities) {
                        if (!TextUtils.equals("0", entity.getIsDefault())) {
                            addressId = entity.getId();
                            updateData(entity);
                            return;
                        }
                    }
                    addressId = mShippingAddrEntities.get(0).getId();
                    updateData(mShippingAddrEntities.get(0));
                } else
                    showDataView(false);
                break;
            default:
                break;
        }
    }

    /**
     * Also starts the validity check for this address, whose result later replaces
     * verifyAddressEntity and the hint line.
     */
    public void updateData(MOrderAddressEntity entity) {
        addressId = entity.getId();
        mShippingAddr.verifyAddressValid(addressId);
        tvUserInfo.setCustomText(getContext().getString(R.string.STR_SHOPING_CART_15, entity.getUserName(), entity.getMobile()));
        String idCardNumber = TextUtils.isEmpty(entity.getIdCard()) ? "" : entity.getIdCard();
        // An empty id card gives an empty tag and mask.
        tvIdShow.setText("查看");
        // The mask has one asterisk per character, so a 5-character number gives *****.
        StringBuilder asterisksId = new StringBuilder();
        for (int i = 0; i < idCardNumber.length(); i++) {
            asterisksId.append("*");
        }
        tvIdCard.setTag(new Pair<>(idCardNumber, asterisksId.toString()));
        tvIdCard.setCustomText(getContext().getString(R.string.STR_SHOPING_CART_16, asterisksId.toString()));
        // showLocationIcon is read only here, so setShowLocationIcon must be called before data
        // arrives to take effect.
        ivIcon.setVisibility(showLocationIcon ? View.VISIBLE : View.GONE);
        tvShippingAddress.setCustomText(getContext().getString(R.string.STR_SHOPING_CART_17, entity.getReceiveAddress()));
        // Both the front and the back image must be non-empty; one alone leaves the flag false.
        hasUploadIdcard = !TextUtils.isEmpty(entity.getIdcardFrontImage()) && !TextUtils.isEmpty(entity.getIdcardBackImage());
        showDataView(true);
    }

    @Override
    public void onFailed(String message) {
        DialogTools.instance().hideProgressDialog();
    }

    /**
     * Starts the load; the dialog is hidden again in onSuccess or onFailed.
     */
    public void request(String orderId) {
        DialogTools.instance().showProgressDialog();
        mShippingAddr.requestFindShippingAddr(orderId);
    }

    public LinearLayout getLlAddress() {
        return llAddress;
    }

    public void setLlAddress(LinearLayout llAddress) {
        this.llAddress = llAddress;
    }

    public CustomTextView getTvNoAddress() {
        return tvNoAddress;
    }

    public void setTvNoAddress(CustomTextView tvNoAddress) {
        this.tvNoAddress = tvNoAddress;
    }

    public void setShowLocationIcon(boolean flag) {
        this.showLocationIcon = flag;
    }

    public String getAddressId() {
        return addressId;
    }

    @Override
    public void onVerifySuccess(VerifyAddressEntity result) {
        verifyAddressEntity = result;
        // Only a prompt that Utils.isNull does not reject makes the hint visible; otherwise a hint
        // left from an earlier address is hidden.
        if (!Utils.isNull(result.getPromptCopy())) {
            tvShowHint.setVisibility(VISIBLE);
            tvShowHint.setText(verifyAddressEntity.getPromptCopy());
        } else {
            tvShowHint.setVisibility(GONE);
        }
    }

    @Override
    public void onVerifyFailed(VerifyAddressEntity result) {
        // A failed check hides the hint but still stores the returned entity, so
        // getVerifyAddressEntity reflects this failure.
        DialogTools.instance().hideProgressDialog();
        tvShowHint.setVisibility(GONE);
        setVerifyAddressEntity(result);

    }
}

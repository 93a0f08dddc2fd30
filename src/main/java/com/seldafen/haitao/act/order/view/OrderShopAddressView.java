/*
 * Shows the order's shipping card: recipient, masked ID card number, address, address-verification
 * hint, points deduction and PICC promise. request() shows a progress dialog and asks
 * MShippingAddr for the saved addresses. onSuccess picks one, and updateData fills the views and
 * starts verifyAddressValid, whose callbacks store the VerifyAddressEntity and show any prompt.
 * With no usable address, the empty-address layout is shown instead. The ID number starts masked,
 * and onClick swaps in the real number from the Pair kept in tvIdCard's tag. setData(Summarise)
 * fills the points row and forwards checkbox changes to OnCheckPointsChangeListener.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.MShippingAddr;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.golbalmarket.model.MOtherMap;
import com.seldafen.haitao.tab.golbalmarket.model.Summarise;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderShopAddressView extends LinearLayout implements MShippingAddr.IShippingAddrListener, View.OnClickListener, MShippingAddr.VerifyAddressListener {
    private LinearLayout llAddress;//地址
    private TextView tvUserInfo;//收货人
    private CustomTextView tvIdCard;//身份证号
    private CustomTextView tvIdShow;//查看/隐藏身份证号
    private LinearLayout llId;
    private CustomTextView tvShippingAddress;//地址
    private View ivIcon;//小icon
    private LinearLayout llNoAddress;//地址为空
    private ImageView ivJiantou;//右箭头
    private TextView tvShowHint;//验证的提示
    private CustomTextView tvPicc;//PICC的文字
    private ImageView ivPicc;//PICC的图片
    /**
     * Id of the address currently shown. It is set when an address is chosen or passed to
     * updateData.
     */
    private String addressId;//地址id

    /**
     * Read from the isDetail attribute of the ShippingAddrView styleable, defaulting to false.
     */
    private boolean isDetail = false;//是否是详情，隐藏很多部分
    /**
     * Read only inside updateData, so it must be set before address data arrives.
     */
    private boolean showLocationIcon;//地址前面的小Icon

    private MShippingAddr mShippingAddr;
    /**
     * True only when both the front and the back ID card image of the shown address are non-empty.
     */
    private boolean hasUploadIdcard = false;//是否上传过身份证
    /**
     * Latest verification result, written by either verify callback. It is null until one of them
     * runs.
     */
    private VerifyAddressEntity verifyAddressEntity;

    CardView cvPoints;
    CustomTextView tvDeductionAmount;
    CheckBox cbSelectPoints;

    /**
     * Optional; when it is null, checkbox changes are not forwarded.
     */
    private OnCheckPointsChangeListener checkPointsChangeListener = null;

    public OrderShopAddressView(Context context) {
        this(context, null);
    }

    public OrderShopAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    /**
     * 设置可抵扣积分
     *
     * @param orderAmount 订单金额
     */
    public void setData(Summarise orderAmount) {
        if (orderAmount == null)
            return;
        cvPoints.setVisibility(View.VISIBLE);
        // The listener is installed before setChecked(true), so a checkbox that was unchecked
        // reports true at once. Register checkPointsChangeListener before calling setData if the
        // caller needs that first event.
        cbSelectPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkPointsChangeListener != null)
                    checkPointsChangeListener.onCheckPointsChange(isChecked);
            }
        });
        cbSelectPoints.setChecked(true);
        // Points fall back to 0, and the price to "0.00", when Utils.isNull rejects the value.
        int points = Utils.isNull(orderAmount.getPoints() + "") ?
                0 : orderAmount.getPoints();
        String pointsPayPrice = Utils.isNull(orderAmount.getPointsPayPrice()) ?
                "0.00" : orderAmount.getPointsPayPrice();
        tvDeductionAmount.setCustomText(getPointSpString(getContext().
                        getString(R.string.STR_ORDER_59, points), getContext().getString(R.string.STR_ORDER_61, pointsPayPrice)));
    }

    private CustomSpannableString getPointSpString(String pointStr, String pricePrice) {
        StringBuilder priceText = null;

        // The text is the points string, then a fixed four-character phrase, then the deductible
        // price.
        priceText = new StringBuilder(pointStr).append("本单可抵").append(pricePrice);
        // Adding 4 skips the four characters of the fixed phrase, so the color span covers the
        // points text and the phrase but not the price. Example: a 5-character points string gives
        // a span from 0 to 9, and the price starts at 9.
        int moneyIndex = pointStr.length() + 4;
        CustomSpannableString spString = new CustomSpannableString(priceText);
        spString.setColorSpan(getContext(), 0, moneyIndex,
                R.color.title_text_color);
        return spString;
    }


    private void initViews(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShippingAddrView);
        isDetail = typedArray.getBoolean(R.styleable.ShippingAddrView_isDetail, false);
        typedArray.recycle();
        // The same instance receives both the address-list callbacks and the verification
        // callbacks.
        mShippingAddr = new MShippingAddr();
        mShippingAddr.setListener(this);
        mShippingAddr.setVerifyAddressListener(this);

        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.RED);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);
        LayoutInflater.from(context).inflate(R.layout.order_address_view, this, true);
        llAddress = findViewById(R.id.ll_address);
        tvUserInfo = findViewById(R.id.tv_user_info);
        tvIdCard = findViewById(R.id.tv_id_card);
        tvIdShow = findViewById(R.id.tv_id_show);
        llId = findViewById(R.id.ll_id);
        tvShippingAddress = findViewById(R.id.tv_shipping_address);
        ivIcon = findViewById(R.id.iv_icon);
        llNoAddress = findViewById(R.id.ll_no_address);
        ivJiantou = findViewById(R.id.iv_jiantou);
        tvShowHint = findViewById(R.id.tv_show_hint);
        tvPicc = findViewById(R.id.tv_picc);
        ivPicc = findViewById(R.id.iv_picc);
        // Only the show/hide button gets this click listener, and onClick handles only that id.
        tvIdShow.setOnClickListener(this);

        TextView tvTotalPoints = findViewById(R.id.tv_total_points);
        tvDeductionAmount = findViewById(R.id.tv_deduction_amount);
        cbSelectPoints = findViewById(R.id.cb_select_points);
        cvPoints = findViewById(R.id.cv_points);

        setTvNoAddress(llNoAddress);
        setLlAddress(llAddress);
    }


    /**
     * Passing true hides the ID row; passing false shows it.
     */
    public void setHideId(boolean show) {
        llId.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public LinearLayout getLlAddress() {
        return llAddress;
    }

    public void setLlAddress(LinearLayout llAddress) {
        this.llAddress = llAddress;
    }

    public LinearLayout getTvNoAddress() {
        return llNoAddress;
    }

    public void setTvNoAddress(LinearLayout tvNoAddress) {
        this.llNoAddress = tvNoAddress;
    }

    public boolean isHasUploadIdcard() {
        return hasUploadIdcard;
    }

    public VerifyAddressEntity getVerifyAddressEntity() {
        return verifyAddressEntity;
    }

    /**
     * 是否显示定位小Icon
     *
     * @param show
     */
    public void setShowLocationIcon(boolean show) {
        showLocationIcon = show;
    }

    public void setVerifyAddressEntity(VerifyAddressEntity verifyAddressEntity) {
        this.verifyAddressEntity = verifyAddressEntity;
    }

    /**
     * 显示右边的Icon
     *
     * @param show
     */
    public void showRightIcon(boolean show) {
        // Passing true hides the right arrow. showDataView passes isDetail, so the detail mode
        // never shows the arrow.
        if (show) {
            ivJiantou.setVisibility(View.GONE);
        } else {
            ivJiantou.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Switches between the filled address layout and the empty-address layout; only one of them is
     * visible at a time.
     */
    private void showDataView(boolean showDataView) {
        if (showDataView) {
            llAddress.setVisibility(View.VISIBLE);
            llNoAddress.setVisibility(View.GONE);
            showRightIcon(isDetail);
        } else {
            llAddress.setVisibility(View.GONE);
            llNoAddress.setVisibility(View.VISIBLE);
        }
    }

    public String getAddressId() {
        return addressId;
    }

    /**
     * The progress dialog is hidden again in onSuccess, onFailed or onVerifyFailed.
     */
    public void request(String mct_Code) {
        DialogTools.instance().showProgressDialog();
        mShippingAddr.requestFindShippingAddr(mct_Code);
    }

    /**
     * 更新最新的数据
     *
     * @param data
     */
    public void updateData(MOrderAddressEntity data) {
        // data must not be null. Verification starts before the views are filled, and its result
        // arrives later through onVerifySuccess or onVerifyFailed.
        addressId = data.getId();
        mShippingAddr.verifyAddressValid(addressId);
        //收件人
        tvUserInfo.setText(getContext().getString(R.string.STR_SHOPING_CART_15, data.getUserName(), data.getMobile()));

        //身份证号
        String idCardNumber = TextUtils.isEmpty(data.getIdCard()) ? "" : data.getIdCard();
        // The tag holds (real number, mask), with one '*' per character, and onClick swaps between
        // the two. An empty number clears the tag and text.
        tvIdShow.setText("查看");
        StringBuilder star = new StringBuilder();
        for (int i = 0; i < idCardNumber.length(); i++) {
            star.append("*");
        }
        tvIdCard.setTag(new Pair(idCardNumber, star.toString()));
        // The card starts masked, matching the button text set to 查看 just above.
        tvIdCard.setCustomText(getContext().getString(R.string.STR_SHOPING_CART_16, star.toString()));


        // Uses the flag set through setShowLocationIcon at the time this method runs.
        ivIcon.setVisibility(showLocationIcon ? View.VISIBLE : View.GONE);

        //配送地址
        tvShippingAddress.setCustomText(getContext().getString(R.string.STR_SHOPING_CART_17, data.getReceiveAddress()));

        //判断是否上传过身份证
        hasUploadIdcard = !(TextUtils.isEmpty(data.getIdcardFrontImage()) || TextUtils.isEmpty(data.getIdcardBackImage()));
        //显示数据view
        showDataView(true);
    }

    public void setCheckPointsChangeListener(OnCheckPointsChangeListener checkPointsChangeListener) {
        this.checkPointsChangeListener = checkPointsChangeListener;
    }

    @Override
    public void onSuccess(MShippingAddr.RequestType requestType, Object response) {
        // The dialog is dismissed before the response is examined, whatever the outcome.
        DialogTools.instance().hideProgressDialog();
        switch (requestType) {
            case FindShippingAddr:
                // Any response that is not an ArrayList, including null, shows the empty-address
                // layout.
                if (!(response instanceof ArrayList)) {
                    showDataView(false);
                    return;
                }
                List<MOrderAddressEntity> data = (List<MOrderAddressEntity>) response;
                if (data.size() < 1) {
                    showDataView(false);
                    return;
                }
                MOrderAddressEntity entity = null;
                for (MOrderAddressEntity bean : data) {
                    // Takes the first address whose isDefault is not "0"; a null value also
                    // counts. Example: values "0", "1", "0" pick the second address.
                    if (!"0".equals(bean.getIsDefault())) {//用该条的信息
                        entity = bean;
                        break;
                    }
                }
                // If no address qualifies, the first address is used.
                if (entity == null) {//用第一条
                    entity = data.get(0);
                }
                if (entity != null) {
                    addressId = entity.getId();
                    updateData(entity);
                    return;
                }
                break;
        }
    }

    @Override
    public void onFailed(String msg) {
        // A failed lookup only hides the dialog; whatever the card showed stays in place.
        DialogTools.instance().hideProgressDialog();
    }

    @Override
    public void onVerifySuccess(VerifyAddressEntity response) {
        // response must not be null. It is stored even when it has no prompt, and the hint appears
        // only when Utils.isNull accepts promptCopy.
        verifyAddressEntity = response;
        //显示结果
        if (!Utils.isNull(response.getPromptCopy())) {
            tvShowHint.setVisibility(View.VISIBLE);
            tvShowHint.setText(verifyAddressEntity.getPromptCopy());
        } else {
            tvShowHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVerifyFailed(VerifyAddressEntity response) {
        // A failed check hides the hint but still stores the response, so getVerifyAddressEntity
        // returns it.
        DialogTools.instance().hideProgressDialog();
        tvShowHint.setVisibility(View.GONE);
        //显示结果
        setVerifyAddressEntity(response);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_id_show) {
            // The button text decides the direction: 查看 switches to the real number (Pair.first),
            // and otherwise the mask (Pair.second) is shown again. This relies on the tag that
            // updateData sets.
            if (TextUtils.equals(tvIdShow.getText(), "查看")) {
                tvIdShow.setCustomText("隐藏");
                tvIdCard.setCustomText(v.getContext().getString(R.string.STR_SHOPING_CART_16, ((Pair<String, String>) tvIdCard.getTag()).first));
            } else {
                tvIdShow.setCustomText("查看");
                tvIdCard.setCustomText(v.getContext().getString(R.string.STR_SHOPING_CART_16, ((Pair<String, String>) tvIdCard.getTag()).second));
            }
        }
    }

    /**
     * Drops the verification result and the MShippingAddr instance. request and updateData need
     * that instance, so call this only once the view is no longer used.
     */
    public void freeMemory() {
        if (verifyAddressEntity != null) {
            verifyAddressEntity = null;
        }
        if (mShippingAddr != null) {
            mShippingAddr = null;
        }
    }

    /**
     * 设置picc文字信息
     *
     * @param entity
     */
    public void setData(MOtherMap entity) {
        // entity must not be null. The PICC text is drawn on a red rounded background with radius
        // 8, and its icon is loaded into ivPicc.
        tvPicc.setBackground(AppConfig.getRoundShape(8, 0xffe8340c));
        tvPicc.setCustomText(entity.getPromisePicc());
        HttpUtil.getImage(entity.getPiccIconUrl(), ivPicc, 0);
    }

    /**
     * Receives the new checked state of the points checkbox, including the initial
     * setChecked(true) call in setData.
     */
    public interface OnCheckPointsChangeListener {
        void onCheckPointsChange(boolean isCheck);
    }
}

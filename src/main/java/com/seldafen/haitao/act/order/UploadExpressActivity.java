/*
 * Lets the user send the courier company and tracking number for a returned item. initData reads
 * the goods id from the intent and wires the views. It also creates the MRefund model with this
 * activity as its listener, then asks for the return info. onSuccess fills the seller details and
 * the company spinner from that reply. Choosing a spinner row copies the matching code and name
 * out of two parallel lists. Submitting checks both fields before uploading, and a successful
 * upload closes this screen and opens the refund progress screen for the same goods id.
 */
package com.seldafen.haitao.act.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.CompanySpinnerAdapter;
import com.seldafen.haitao.act.order.model.MRefund;
import com.seldafen.haitao.act.order.model.entity.MResultEntity;
import com.seldafen.haitao.act.order.model.entity.MReturnedEntity;
import com.seldafen.haitao.act.order.model.entity.MlogisticsCompanyEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Each MRefund request shows a progress dialog first. Both onSuccess and onFailed hide it, so the
 * dialog stays up until one of those callbacks runs.
 */
public class UploadExpressActivity  extends BaseActivity<EmptyPresenter> implements MRefund.IRefundListener {

    /**
     * Read from the "goodsUUid" extra and passed unchanged to both requests and to the progress
     * screen.
     */
    private String goodsUUid = null;
    /**
     * Seller name, phone and address from the query reply. They stay null when the reply has no
     * return info.
     */
    private String userName = null;
    private String mobile = null;
    private String address = null;
    private CustomTextView tvUserInfo;
    private CustomTextView tvIdCard;
    private CustomTextView tvShippingAddress;
    private Spinner spinnerExpressCompany;
    private CustomEditText etExpressNumber;

    private CompanySpinnerAdapter adapter;
    /**
     * Index i in the code list and in the name list describes the same company, because
     * getCompanyNameList fills both in one loop. The spinner position is used as the index into
     * both.
     */
    private List<String> companyCodeList = new ArrayList<>(); //物流公司编码列表
    private List<String> companyNameList = new ArrayList<>(); //物流公司名称列表
    /**
     * These stay null until a real company row is picked. checkValid tests only the name, while
     * the code is what gets uploaded.
     */
    private String selectedCompanyCode = null;  //选中的物流公司编码
    private String selectedCompanyName = null;  //选中的物流公司名称
    private MRefund refund;

    @Override
    protected int getLayoutId() {
        return R.layout.order_upload_express;
    }

    @Override
    protected void initData() {
        super.initData();
        goodsUUid = getIntent().getStringExtra("goodsUUid");
        initTitle(R.string.STR_ORDER_39, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        initTitleBar();

        tvUserInfo = (CustomTextView) findViewById(R.id.tv_user_info);
        tvIdCard = (CustomTextView) findViewById(R.id.tv_id_card);
        tvShippingAddress = (CustomTextView) findViewById(R.id.tv_shipping_address);
        spinnerExpressCompany = (Spinner) findViewById(R.id.spinner_express_company);
        etExpressNumber = (CustomEditText) findViewById(R.id.et_express_number);
        // The model needs its listener set before requestQueryReturnInfo runs at the end of this
        // method.
        refund = new MRefund();
        refund.setRefundListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValid()) {
                    requestSubmit();
                }
            }
        });

        // The adapter has no data here and is only attached to the spinner once the query reply
        // arrives.
        adapter = new CompanySpinnerAdapter();
        spinnerExpressCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long row) {
                // Positions at or past the company count are skipped and keep the previous choice.
                // With 3 companies, the hint row sits at position 3 and is ignored.
                if (position < adapter.getCount()) {
                    selectedCompanyCode = companyCodeList.get(position);
                    selectedCompanyName = companyNameList.get(position);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The query runs last, so the views, model listener and spinner listener are ready when
        // the reply comes back.
        requestQueryReturnInfo();
    }

    /**
     * Shows a toast for the first empty field and returns false. The company is checked before the
     * tracking number.
     */
    private boolean checkValid() {
        if (TextUtils.isEmpty(selectedCompanyName)) {
            CustomToast.toastLong(R.string.STR_ORDER_49);
            return false;
        }

        if (TextUtils.isEmpty(etExpressNumber.getText().toString())) {
            CustomToast.toastLong(R.string.STR_ORDER_50);
            return false;
        }
        return true;
    }

    /**
     * Appends each entity's code and name in order, keeping both lists aligned by index. Earlier
     * entries are kept, not cleared.
     */
    private void getCompanyNameList(List<MlogisticsCompanyEntity> lstDetail) {
        for (int i = 0; i < lstDetail.size(); i++) {
            companyCodeList.add(lstDetail.get(i).getCode());
            companyNameList.add(lstDetail.get(i).getName());
        }
    }

    private void requestQueryReturnInfo() {
        DialogTools.instance().showProgressDialog();
        refund.queryReturnGoodsInfo(goodsUUid);
    }

    private void requestSubmit() {
        DialogTools.instance().showProgressDialog();
        refund.uploadExpressInfo(goodsUUid, selectedCompanyCode, etExpressNumber.getText().toString());
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        DialogTools.instance().hideProgressDialog();
        switch (requestCode) {
            // This case carries the return info and the company list (MReturnedEntity).
            case ReturnGoodsActivity.REQUEST_TYPE_QUERY_RETRUN_GOODS: {
                MReturnedEntity returnEntity = (MReturnedEntity) obj;
                if (returnEntity != null) {
                    if (returnEntity.getReturnInfo() != null) {
                        userName = returnEntity.getReturnInfo().getSeller();
                        mobile = returnEntity.getReturnInfo().getSellerMobile();
                        address = returnEntity.getReturnInfo().getSellerAddress();
                    }
                    // Runs whether or not return info was present, using whatever the three fields
                    // hold.
                    updateAddressInfo();
                    // The name list must be filled before setData and setAdapter so the spinner
                    // sees every company.
                    getCompanyNameList(returnEntity.getLogisticsCompanies());
                    adapter.setData(companyNameList);
                    spinnerExpressCompany.setAdapter(adapter);
                    // the last position shows the hint row
                    spinnerExpressCompany.setSelection(adapter.getCount());
                }
            }
            break;
            // A null result leaves the user on this screen with the dialog already hidden and no
            // message shown.
            case ReturnGoodsActivity.REQUEST_TYPE_UPLOAD_EXPRESS: {
                MResultEntity entity = (MResultEntity) obj;
                if (entity != null) {
                    Intent intent = new Intent(UploadExpressActivity.this, RefundProgressActivity.class);
                    intent.putExtra("title", getResString(R.string.STR_ORDER_51));
                    intent.putExtra("goodsUUid", goodsUUid);
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardActivity(UploadExpressActivity.this, intent);
                }
            }
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        DialogTools.instance().hideProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            CustomToast.toastShort(errorMsg);
        }
    }

    /**
     * Puts the three seller fields into their labelled format strings. The mobile number goes into
     * the view named for the ID card.
     */
    private void updateAddressInfo() {
        tvUserInfo.setCustomText(getString(R.string.STR_SHOPING_CART_37, userName));
        tvIdCard.setCustomText(getString(R.string.STR_SHOPING_CART_16, mobile));
        tvShippingAddress.setCustomText(getString(R.string.STR_SHOPING_CART_17, address));
    }
}

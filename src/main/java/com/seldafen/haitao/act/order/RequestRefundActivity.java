/*
 * Lets the user request a refund for one goods item, taken from the "goodsUUid" intent extra, by
 * picking a reason from a spinner and optionally describing it. initData first asks MRefund for
 * the order goods detail, and its refund reasons fill the spinner through two parallel lists of
 * codes and texts. The spinner selection sets reasonCode, and the submit button sends it with the
 * description only after checkValid passes. On a successful refund this screen is closed and
 * RefundProgressActivity is opened for the same goods UUID.
 */
package com.seldafen.haitao.act.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.adapter.ReasonSpinnerAdapter;
import com.seldafen.haitao.act.order.model.MRefund;
import com.seldafen.haitao.act.order.model.OrderDetailEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestRefundActivity extends BaseActivity<EmptyPresenter> implements MRefund.IRefundListener {

    private MRefund refund;
    private CustomEditText etRefundDesc;
    private Spinner spinnerReason;
    private CustomTextView refundDescPrompt;
    private ReasonSpinnerAdapter adapter;
    private String goodsUUid = null;
    private String reasonCode = null;
    /**
     * Maps reason code to display text. It stays an empty map if the detail carries no reasons,
     * which leaves the spinner empty.
     */
    private Map<String, String> refundReason = new ArrayMap<>();
    /**
     * reasonCodeList and reasonContentList hold matching entries at the same index, so a spinner
     * position maps straight to its code.
     */
    private List<String> reasonCodeList = new ArrayList<>();
    private List<String> reasonContentList = new ArrayList<>();

    /**
     * Blocks submission while no reason has been picked, because reasonCode is still null, and
     * shows a toast for the missing input. Returns true only when both checks pass.
     */
    private boolean checkValid() {
        if (reasonCode == null) {
            CustomToast.toastLong(R.string.STR_ORDER_36);
            return false;
        }

        // reason code "99" requires a description
        if (TextUtils.equals("99", reasonCode) &&
                TextUtils.isEmpty(etRefundDesc.getText().toString())) {
            CustomToast.toastLong(R.string.STR_ORDER_37);
            return false;
        }

        return true;
    }

    /**
     * Appends every entry to both lists in the map's iteration order, keeping each code and its
     * text at the same index.
     */
    private void getReasonList(Map<String, String> refundReason) {
        Iterator<Map.Entry<String, String>> iterator = refundReason.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            reasonCodeList.add(key);
            reasonContentList.add(value);
        }
    }

    private void queryOrderGoodsDetail() {
        DialogTools.instance().showProgressDialog();
        refund.queryOrderGoodsDetail(goodsUUid);
    }

    private void requestRefund() {
        DialogTools.instance().showProgressDialog();
        refund.requestRefund(goodsUUid, reasonCode, etRefundDesc.getText().toString());
    }

    @Override
    protected void initData() {
        super.initData();
        goodsUUid = getIntent().getStringExtra("goodsUUid");
        initTitle(R.string.STR_ORDER_31, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        initTitleBar();

        etRefundDesc = findViewById(R.id.et_refund_desc);
        spinnerReason = findViewById(R.id.spinner_reason);
        refundDescPrompt = findViewById(R.id.refund_desc_prompt);

        refund = new MRefund();
        refund.setRefundListener(this);

        CustomButton btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValid()) {
                    requestRefund();
                }
            }
        });
        adapter = new ReasonSpinnerAdapter();
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the adapter count leave reasonCode unchanged, so the
                // initial selection made after loading does not pick a reason.
                if (position < adapter.getCount()) {
                    reasonCode = reasonCodeList.get(position);
                }

                // The prompt switches to a red text when "99" is chosen, matching the rule in
                // checkValid that this code needs a description.
                if (TextUtils.equals("99", reasonCode)) {
                    refundDescPrompt.setCustomText(getResString(R.string.STR_ORDER_34));
                    refundDescPrompt.setTextColor(ContextCompat.getColor(RequestRefundActivity.this, R.color.light_red));
                } else {
                    refundDescPrompt.setCustomText(getResString(R.string.STR_ORDER_35));
                    refundDescPrompt.setTextColor(ContextCompat.getColor(RequestRefundActivity.this, R.color.text_color));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs last, after the model listener and the spinner listener are set, so the reply finds
        // refund, adapter and views ready.
        queryOrderGoodsDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_request_refund;
    }

    @Override
    public void onFailed(String msg) {
        DialogTools.instance().hideProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.toastShort(msg);
        }
    }

    /**
     * Both requests report here and are told apart by requestType, using constants from
     * ReturnGoodsActivity. Every call hides the progress dialog first.
     */
    @Override
    public void onSuccess(int requestType, Object response) {
        DialogTools.instance().hideProgressDialog();
        switch (requestType) {
            case ReturnGoodsActivity.REQUEST_TYPE_REFUND:
                Intent intent = new Intent(this, RefundProgressActivity.class);
                intent.putExtra("title", getResString(R.string.STR_ORDER_51));
                intent.putExtra("goodsUUid", goodsUUid);
                // The request form is popped before RefundProgressActivity is forwarded with the
                // goods UUID it reads from the "goodsUUid" extra.
                ActManager.instance().popActivity();
                ActManager.instance().forwardActivity(this, intent);

                break;
            case ReturnGoodsActivity.REQUEST_TYPE_QUERY_ORDER_GOODS:
                OrderDetailEntity entity = (OrderDetailEntity) response;
                if (entity != null) {
                    if (entity.getRefundReason() != null) {
                        // The received reasons replace the default empty map only when present.
                        refundReason = Utils.sortMapByKey(entity.getRefundReason());
                    }
                    getReasonList(refundReason);
                    adapter.setData(reasonContentList);
                    spinnerReason.setAdapter(adapter);
                    // The selection is set to the adapter count, one past the last reason index,
                    // so reasonCode stays null until the user picks an entry and checkValid
                    // rejects an untouched form.
                    spinnerReason.setSelection(adapter.getCount());
                }
                break;
        }
    }
}

/*
 * Sends user feedback: the commit button checks that the text box is not empty and posts its text
 * as the content field to the M_SUGGESTION endpoint. A progress dialog covers the request and is
 * hidden in both the failure and success callbacks. On success a dialog is shown, and its close
 * button dismisses it and then closes this screen.
 */
package com.seldafen.haitao.tab.mine.setting;

import android.app.Dialog;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomEditText;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;

import java.util.Map;

/**
 * 意见反馈Activity
 */
public class SuggestionActivity extends BaseActivity<EmptyPresenter> {

    private CustomEditText etSuggestion;
    private CustomButton btnCommit;

    /**
     * Kept as a field so the close button's click handler can dismiss the dialog it belongs to.
     */
    private Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_suggestion;
    }

    @Override
    protected void initData() {
        super.initData();

        initTitle(R.string.STR_SETTING_05, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        etSuggestion = (CustomEditText) findViewById(R.id.et_suggestion);
        btnCommit = (CustomButton) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCommitSuggest();
            }
        });
    }

    /**
     * 请求提交建议接口
     */
    private void requestCommitSuggest() {
        // Only empty input is rejected; whitespace-only text has a nonzero length and is sent.
        if (etSuggestion.getText().length() == 0) {
            CustomToast.toastShort("请输入内容");
            return;
        }

        DialogTools.instance().showProgressDialog();
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("content", etSuggestion.getText().toString());
        HttpUtil.post(IDs.M_SUGGESTION, map, new IRequestListener() {

            @Override
            public void onFailure(int statusCode, Throwable ignore, String data) {
                DialogTools.instance().hideProgressDialog();
                // A server-side error status gets its own message; every other failure asks the
                // user to submit again.
                if (statusCode == IDs.SERVER_ERR) {
                    CustomToast.toastLong("服务器正在处理中");
                    return;
                }
                CustomToast.toastLong("提交失败，请再次提交");
            }

            @Override
            public void onSuccess(String data) {
                DialogTools.instance().hideProgressDialog();
                showCommitSuccessDialog();
            }
        });
    }

    /**
     * 显示提交成功对话框
     */
    private void showCommitSuccessDialog() {
        // A new dialog is built on each success with the layout's close button wired up.
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.setting_suggestion_dialog);
        CustomButton btnClose = (CustomButton) dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActManager.instance().popActivity();
            }
        });
        // Touches outside the dialog do not close it, so the close button is the way to finish and
        // leave the screen.
        dialog.setCanceledOnTouchOutside(false);
        //弹出提交成功提示对话框
        dialog.show();
    }

}

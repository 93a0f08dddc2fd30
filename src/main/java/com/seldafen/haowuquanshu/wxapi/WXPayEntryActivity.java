/*
 * Receives WeChat payment results. Creation and every new intent hand the intent to PayTool's
 * shared WeChat API, which calls back onResp with the outcome. A pay response is turned into a
 * PayResult for PayTool, then the activity finishes, while requests and other response types are
 * ignored.
 */
package com.seldafen.haowuquanshu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.seldafen.haitao.thirdhelper.pay.PayResult;
import com.seldafen.haitao.thirdhelper.pay.PayTool;
import com.seldafen.haitao.thirdhelper.pay.PayType;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private void handleIntent(Intent intent){
        // When PayTool holds no API, the intent is dropped and neither callback runs.
        if(PayTool.getInstance().getIwxapi()!=null){
            PayTool.getInstance().getIwxapi().handleIntent(intent, this);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent current when an existing instance receives
        // the new delivery.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
            PayResult result = new PayResult();
            //resp.errCode为0，标识支付成功
            result.setIsSuccessed(resp.errCode==0);
            result.setErrorInfo(resp.errStr);
            PayTool.getInstance().payResult(PayType.WxApp,result);
            finish();
        }
    }
}

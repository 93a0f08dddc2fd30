/*
 * Stand-in for ShareSDK's WeChat callback activity
 * (cn.sharesdk.wechat.utils.WechatHandlerActivity): the intent WeChat sends is read by the WeChat
 * open SDK (IWXAPI.handleIntent, which checks WeChat's token and checksum); a get-message request
 * calls onGetMessageFromWXReq, a show-message request onShowMessageFromWXReq with its app-extend
 * info, and the activity closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            WXMediaMessage msg = new WXMediaMessage();
            com.tencent.mm.opensdk.modelmsg.WXMediaMessage sent = ((ShowMessageFromWX.Req) req).message;
            if (sent != null && sent.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
                WXAppExtendObject object = new WXAppExtendObject();
                object.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) sent.mediaObject).extInfo;
                msg.mediaObject = object;
            }
            onShowMessageFromWXReq(msg);
        } else if (req.getType() == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(new WXMediaMessage());
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

/*
 * Stand-in for ShareSDK's WeChat callback activity
 * (cn.sharesdk.wechat.utils.WechatHandlerActivity): WeChat is not installed here, so no request
 * from it ever arrives; the activity closes at once and the two hooks below are never called.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

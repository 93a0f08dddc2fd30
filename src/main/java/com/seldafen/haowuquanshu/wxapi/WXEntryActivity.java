/*
 * Handles WeChat callbacks through the ShareSDK handler base class under the haowuquanshu package,
 * yet it launches com.seldafen.haitao and uses that package's networking classes. A message
 * request opens that package's launcher activity. A shown app-extend message has its extInfo
 * parsed as a URI, and a confirmed subscribe-message reply in its query is sent to the server.
 */
package com.seldafen.haowuquanshu.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.collection.ArrayMap;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

public class WXEntryActivity extends WechatHandlerActivity {


    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        PackageManager packageManager = getPackageManager();
        // Launches the com.seldafen.haitao package's launcher activity when this callback fires and that package is installed.
        Intent intent = packageManager.getLaunchIntentForPackage("com.seldafen.haitao");
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry, and startActivity cannot take a null intent, so the launch is skipped in that
        // case.
        if (intent != null) {
            startActivity(intent);
        }

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            WXMediaMessage.IMediaObject mediaObject = msg.mediaObject;
            if (mediaObject != null && mediaObject instanceof WXAppExtendObject) {
                // Each value is looked up by name in the query, and an absent one is null but
                // still goes into the map.
                Uri uri = Uri.parse(((WXAppExtendObject) mediaObject).extInfo);
                String respType = uri.getQueryParameter("wx_internal_resptype");
                String action = uri.getQueryParameter("action");
                String templateID = uri.getQueryParameter("template_id");
                String openID = uri.getQueryParameter("openid");
                String scene = uri.getQueryParameter("scene");
                // Report a confirmed subscribe-message authorization to the server
                if ("subscribemessage".equalsIgnoreCase(respType)) {
                    // With the literal as receiver, a null respType or action fails the check
                    // rather than throwing.
                    if ("confirm".equalsIgnoreCase(action)) {
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("openId",openID);
                        params.put("templateId",templateID);
                        params.put("scene", scene);
                        HttpUtil.get(IDs.WX_SUBSCRIBE, params, new BaseVoidResponse() {
                        });

                    }
                }

            }
        }
    }
}

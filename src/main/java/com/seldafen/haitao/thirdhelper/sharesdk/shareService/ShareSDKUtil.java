/*
 * Carries out shares through ShareSDK. doShare maps the SSType to a ShareSDK platform, builds
 * ShareParams from the stored shareModel and starts the share with this object as the platform
 * listener. The SDK's cancel, complete and error callbacks are mapped back to an SSType and
 * forwarded to the listener stored by AbstractSSUtil. init submits the privacy consent,
 * initialises MobSDK and registers the app credentials for each platform.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.util.HashMap;

/**
 * 使用sharesdk分享的工具类
 * <br/>分享SDK的详细配置参考 SHAREDSK文档
 *
 * */
public class ShareSDKUtil extends AbstractSSUtil implements PlatformActionListener{
    @Override
    protected boolean doShare(Context context, SSType ssType) {
        Platform platform;
        boolean result=true;
        Platform.ShareParams sp;
        // Returns true once the share has been handed to the platform, not when it succeeds. A
        // type with no platform, such as SS_CopyLinkName, returns false.
        platform = getPlatform(ssType);
        if (platform != null) {
            // Registering this object routes the SDK callbacks through getSsType to
            // shareActionListener.
            platform.setPlatformActionListener(this);
            sp = buildShareParams(ssType);
            platform.share(sp);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 装配分享的信息数据模板
     * */
    private Platform.ShareParams buildShareParams(SSType ssType) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // shareModel was stored by AbstractSSUtil.share just before doShare ran, and that method
        // returns early on a null model.
        if (!TextUtils.isEmpty(shareModel.getTitle())){
            sp.setTitle(shareModel.getTitle());
        }
        // Text falls back to the subtitle when empty, and Sina Weibo gets the URL appended after a
        // space: text Hi with URL u becomes Hi u.
        String contentStr = shareModel.getText();
        if(!TextUtils.isEmpty(contentStr)){
            if (ssType == SSType.SS_SinaWeibo) {
                //新浪微博在文字后加空格和链接
                contentStr = contentStr + " " + shareModel.getUrl();
            }
            sp.setText(contentStr);
        }else{
            contentStr = shareModel.getSubtitle();
            if(ssType == SSType.SS_SinaWeibo){
                //新浪微博在文字后加空格和链接
                contentStr = contentStr + " " + shareModel.getUrl();
            }
            sp.setText(contentStr);
        }

        // QQ and QZone take the link as the title URL; every other platform takes it as the share
        // URL.
        if(ssType == SSType.SS_QQ||ssType == SSType.SS_QZone){
            sp.setTitleUrl(shareModel.getUrl());
        }else{
            sp.setUrl(shareModel.getUrl());
        }

        // A WeChat share with a non-empty miniPath becomes a mini-program share, using miniImage
        // as its image, or the model's image when miniImage is empty. Otherwise the share type
        // comes from the model.
        if(ssType == SSType.SS_Wechat && !TextUtils.isEmpty(shareModel.getMiniPath())){
            //******微信小程序******
            sp.setShareType(11);
            // 正式版:0，测试版:1，体验版:2
            sp.setWxMiniProgramType(0);
            //正式版线上id
            sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
            sp.setWxPath(shareModel.getMiniPath());

            if(!TextUtils.isEmpty(shareModel.getMiniImage())){
                sp.setImageUrl(shareModel.getMiniImage());
                sp.setImagePath(null);
            }else{
                sp.setImageUrl(shareModel.getImage());
                sp.setImagePath(null);
            }
            //******微信小程序******
        }else{
            sp.setShareType(this.shareModel.getType());
            sp.setImageUrl(this.shareModel.getImage());
            sp.setImagePath(null);
        }


        // This switch runs after both branches and reads the model type for every platform,
        // mini-program shares included.
        switch(this.shareModel.getType()){
            case 5:
            case 6:
                // 音乐、视频
                sp.setMusicUrl(this.shareModel.getAudioUrl());
                break;
            // Type 2 drops the title and text and adds the model's local image path.
            case 2:
                // 图片
                sp.setTitle(null);
                sp.setText(null);
                sp.setImagePath(shareModel.getImagePath());
                break;
        }
        return sp;
    }
    /**
     * 获得对应的第三方分享平台对象
     * @return 如果类型不是支持的平台，将会返回为空的,
     * @param type 分享类型
     */
    private Platform getPlatform(SSType type){
        // Only five types map to a platform. Any other type, such as SS_CopyLinkName, leaves
        // platName null and returns null without asking the SDK.
        Platform plat = null;
        String platName=null;
        switch(type){
            case SS_QQ: platName = QQ.NAME;break;
            case SS_Wechat:platName = Wechat.NAME;break;
            case SS_WechatMoments:platName = WechatMoments.NAME;break;
            case SS_QZone:platName= QZone.NAME;break;
            case SS_SinaWeibo:platName= SinaWeibo.NAME;break;
        }

        if(platName!=null){
            plat = ShareSDK.getPlatform(platName);
        }
        return plat;
    }

    /**
     * 根据第三方对象获得对应的平台标识
     * @param platform 平台对象
     * @return 平台标识
     * @see SSType
     * */
    private SSType getSsType(Platform platform) {
        // Inverse of getPlatform; any platform name not listed here falls back to SS_Wechat.
        String platName = platform.getName();

        SSType ssType=null;

        if (Wechat.NAME.equals(platName)) {
            ssType = SSType.SS_Wechat;
        } else if (WechatMoments.NAME.equals(platName)) {
            ssType = SSType.SS_WechatMoments;
        } else if (QQ.NAME.equals(platName)) {
            ssType = SSType.SS_QQ;
        } else if (QZone.NAME.equals(platName)) {
            ssType=SSType.SS_QZone;
        }else if (SinaWeibo.NAME.equals(platName)) {
            ssType=SSType.SS_SinaWeibo;
        }else{
            ssType=SSType.SS_Wechat;
        }

        return ssType;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Callbacks go to the listener stored by the latest share call; when none is set they are
        // dropped.
        if(shareActionListener!=null)
            shareActionListener.onCancel(getSsType(platform),action);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> response) {
        if(shareActionListener!=null)
            shareActionListener.onComplete(getSsType(platform), action, response);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if(shareActionListener!=null)
            shareActionListener.onError(getSsType(platform), action, throwable);
    }

    @Override
    public void init() {
        // The stored isAgree preference, which is false if never saved, is submitted as the
        // privacy consent before MobSDK.init.
        MobSDK.submitPolicyGrantResult(SharedPrefsUtil.getValue("isAgree",false),null);
        MobSDK.init(AppGlobal.getInstance().getContext());

        // 配置微信
        HashMap<String, Object> wxdata = new HashMap<String, Object>();
        // This map is also registered for WechatMoments below, and the QQ map for QZone, so each
        // pair shares one set of credentials.
        wxdata.put("AppId", "YOUR_WECHAT_APP_ID");
        wxdata.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        ShareSDK.setPlatformDevInfo(Wechat.NAME,wxdata);

        // 配置微信朋友圈
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME,wxdata);

        // 配置QQ
        HashMap<String, Object> qqdata = new HashMap<String, Object>();
        qqdata.put("AppId", "YOUR_QQ_APP_ID");
        qqdata.put("AppKey", "YOUR_QQ_APP_KEY");
        ShareSDK.setPlatformDevInfo(QQ.NAME,qqdata);

        // 配置QQ空间
        ShareSDK.setPlatformDevInfo(QZone.NAME,qqdata);
    }

}

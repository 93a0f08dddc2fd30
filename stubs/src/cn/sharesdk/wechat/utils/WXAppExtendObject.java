/*
 * Stand-in for ShareSDK's WeChat app-extend media object
 * (cn.sharesdk.wechat.utils.WXAppExtendObject): only the extInfo text the app reads.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}

/*
 * Stand-in for ShareSDK's WeChat platform class: only its NAME, the key ShareSDK.getPlatform takes.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}

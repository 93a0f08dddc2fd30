/*
 * Stand-in for ShareSDK's Sina Weibo platform class: only its NAME, the key
 * ShareSDK.getPlatform takes.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}

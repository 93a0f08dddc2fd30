/*
 * Stand-in for ShareSDK's stored platform account (cn.sharesdk.framework.PlatformDb): no account
 * was ever authorized here, so every value is absent (null).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}

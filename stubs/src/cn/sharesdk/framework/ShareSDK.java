/*
 * Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK): the vendor SDK is not
 * available here. Platforms are handed out by name, but none of their client apps is installed,
 * so every share or sign-in reports an error (see Platform).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The app keys would only be used by the missing client apps, so they are dropped. */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
    }
}

/*
 * Stand-in for Umeng's device info (com.umeng.commonsdk.statistics.common.DeviceConfig): the served
 * SDK's classes fail JVM verification under Robolectric. The device id is the system's ANDROID_ID;
 * the MAC address is hidden from apps since Android 6, so there is none (null).
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return null;
    }
}

/*
 * Stand-in for the MobSDK entry point (com.mob.MobSDK): the vendor SDK is not available here, so
 * init and the privacy-consent result are accepted and change nothing.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    /** The callback (the app passes null) would report the vendor's answer; there is none here. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}

/*
 * Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient): the push service is not
 * available here, so the alias is accepted and changes nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
    }
}

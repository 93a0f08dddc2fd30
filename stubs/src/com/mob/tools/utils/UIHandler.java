/*
 * Stand-in for MobTools' UI handler (com.mob.tools.utils.UIHandler): delivers the message to the
 * callback on the main thread, as the vendor class does.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}

/*
 * Shows short or long toasts from a string or a string resource id, built on the activity that
 * ActManager reports as current. Resource ids are resolved through AppGlobal and then take the
 * same path as plain strings. Before each toast is shown, its internal handler is swapped by
 * reflection for a proxy that swallows WindowManager.BadTokenException when the window token is
 * gone. Empty text, resource id 0, a missing or finishing activity, or a call from a thread not
 * named "main" means nothing is shown.
 */
package com.seldafen.haitao.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;

import java.lang.reflect.Field;

/**
 * @className：Toast封装
 **/
@SuppressLint("ShowToast")
public class CustomToast {


    /**
     * Wraps the toast's own handler and forwards every message to it; only BadTokenException is
     * caught, so any other exception still propagates.
     */
    private static class HandlerProxy extends Handler {
        private Handler mHandler;

        public HandlerProxy(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // the window token is gone; drop the message
            }
        }
    }

    /**
     * Reads Toast's private mTN object, then that object's mHandler, and replaces the handler with
     * a HandlerProxy around the old one. If the running platform lacks either field, the exception
     * is printed and the toast keeps its own handler.
     */
    public static void hookToast(Toast toast) {
        try {
            //get the filed (currently TN) from the Toast
            Field tn = Toast.class.getDeclaredField("mTN");
            tn.setAccessible(true);
            Object obj = tn.get(toast);
            //we can go deeper and deeper
            Field handler = obj.getClass().getDeclaredField("mHandler");
            handler.setAccessible(true);
            //replace the origin handler with ours.
            handler.set(obj, new HandlerProxy((Handler) handler.get(obj)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("CheckResult")
    private static void showToast(final String text, final int duration) {
        // Null or empty text returns before any activity lookup.
        if (TextUtils.isEmpty(text)) return;
        try {
            Activity activity = ActManager.instance().currentActivity();
            // With no current activity, or one that is finishing, no toast is created.
            if (activity == null || activity.isFinishing()) return;
            final Toast toast = Toast.makeText(ActManager.instance().currentActivity(), "", duration);
            // Only a thread named "main" shows the toast; from any other thread the call returns
            // silently. The text is set after makeText, which was given an empty string.
            if ("main".equals(Thread.currentThread().getName())) {
                toast.setText(text);
                hookToast(toast);
                toast.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @Description:长提示窗
     **/
    public static void toastLong(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * @Description:短提示窗
     **/
    public static void toastShort(@StringRes int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * @Description:长提示窗
     **/
    public static void toastLong(String content) {
        showToast(content, Toast.LENGTH_LONG);
    }

    /**
     * @Description:短提示窗
     **/
    public static void toastShort(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * @param resId:字段ID
     */
    private static void showToast(@StringRes int resId, final int duration) {
        // Id 0 is treated as no resource, so it returns without looking up a string.
        if (resId == 0) return;
        showToast(AppGlobal.getInstance().getString(resId), duration);
    }
}

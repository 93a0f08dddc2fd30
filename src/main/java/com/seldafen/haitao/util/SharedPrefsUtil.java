/*
 * Static helpers that read and write single typed values in one preference file named by SETTING,
 * using the application context captured when the class is first loaded. Every write opens an
 * editor, sets one key and saves with commit, which blocks until the data is on disk, unlike the
 * apply used by PreferencesService.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.seldafen.haitao.base.AppGlobal;

public class SharedPrefsUtil {

    /**
     * Captured once in the static initializer; if AppGlobal has no context when this class is
     * first touched, the field stays null and every method then throws NullPointerException.
     */
    private static final Context context;

    static {

        context = AppGlobal.getAppContext();
    }

    // 集中放置获得SharedPreference值的方法，直接调用就行了
    public static final String SETTING = "SharedPreferences";

    public static void putValue(String tag, String value) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        Editor editor = mSettings.edit();
        editor.putString(tag, value);
        // commit runs synchronously and returns a success flag that is ignored here, so a failed
        // write goes unnoticed and calls on the main thread wait for the disk.
        editor.commit();
    }

    public static void putValue(String tag, boolean value) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        Editor editor = mSettings.edit();
        editor.putBoolean(tag, value);
        editor.commit();
    }

    /**
     * The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
     */
    public static void putValue(String tag, Long value) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        Editor editor = mSettings.edit();
        editor.putLong(tag, value);
        editor.commit();
    }

    public static void putValue(String tag, int value) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        Editor editor = mSettings.edit();
        editor.putInt(tag, value);
        editor.commit();
    }

    public static String getValue(String tag, String defaultValue) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return mSettings.getString(tag, defaultValue);
    }

    public static boolean getValue(String tag, boolean defaultValue) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return mSettings.getBoolean(tag, defaultValue);
    }

    /**
     * The overload is picked by the default's type: an int literal selects the int version, and
     * SharedPreferences throws ClassCastException if the key actually holds a long.
     */
    public static long getValue(String tag, long defaultValue) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return mSettings.getLong(tag, defaultValue);
    }

    public static int getValue(String tag, int defaultValue) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return mSettings.getInt(tag, defaultValue);
    }

    public static void remove(String name) {
        SharedPreferences mSettings = context
                .getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        Editor mEditor = mSettings.edit();
        mEditor.remove(name);
        mEditor.commit();
    }

    public static void remove() {
    }

    /**
     * The two flags are saved by two separate commits, so if the second write fails the first can
     * still be on disk.
     */
    public static void saveUserInfo(boolean isNeedEditAvatar, boolean isNeedEditNickName) {
        SharedPrefsUtil.putValue("isNeedEditAvatar", isNeedEditAvatar);
        SharedPrefsUtil.putValue("isNeedEditNickName", isNeedEditNickName);
    }
}

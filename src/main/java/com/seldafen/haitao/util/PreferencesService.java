/*
 * Wraps Android SharedPreferences for login state, app settings, one-time guide flags and stored
 * filter string sets, split across four private preference files named by the constants below.
 * Every accessor opens its file through getSharedPreferences, which falls back to the global
 * application context when none was given, and each setter writes one or a few keys and saves
 * asynchronously with apply. Readers supply their own defaults, so a key that was never written
 * yields the default shown in that reader. Login state ties keys together: setLoginUserInfo
 * records the user id, which isLogin later uses to rebuild the per-user key written by
 * setUserLoginStatus.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;

import java.util.Map;
import java.util.Set;

public class PreferencesService {

    private static final String APP_INFO = "App_Info";
    private static final String FILTER_JS_INFO = "Filter_JS_INFO";
    private static final String USER_INFO = "User_Info";
    private static final String GUIDE_INFO = "Guide_Info";

    /**
     * Set by the constructor and possibly null; the first preference access then replaces it with
     * the global context and keeps that for later calls.
     */
    private Context context;

    public PreferencesService(Context context) {
        super();
        this.context = context;
    }

    private SharedPreferences getSharedPreferences(String name, int mode) {
        // Resolved on first use rather than in the constructor; the result is stored in the field,
        // so later calls skip this lookup.
        if (context == null) {

            context = AppGlobal.getInstance().getContext();
        }
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Copies the value of the cookie named ck1 into the tk key of the user file; it uses its own
     * editor and the global context, so it saves apart from any editor the caller still has
     * pending.
     */
    private void setTk() {
        SharedPreferences localUserInfo = getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        Editor value = localUserInfo.edit();
        value.putString("tk", HttpUtil.getCookieTextValue(AppGlobal.getInstance().getContext(), "ck1"));
        value.apply();
    }

    /***
     * 清除用户数据
     */
    public void clearUserInfo() {
        SharedPreferences spf = getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        boolean isPswLogin = spf.getBoolean("isPswLogin", false);
        String lastPhone = spf.getString("lastPhone", "");

        Editor value = spf.edit();
        // Editor.clear is applied before the puts of the same editor whatever the call order, so
        // the two values read above survive the wipe while every other user key, including tk,
        // userId and the per-user login flags, is removed.
        value.clear();
        value.putString("lastPhone", lastPhone);
        value.putBoolean("isPswLogin", isPswLogin);
        value.apply();
    }

    /**
     * Guide flags start absent, read as true by the matching show methods, and these methods only
     * ever turn them false.
     */
    public void disableAdd2CartGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putBoolean("add2cart", false);
        value.apply();
    }

    public void disableProductDetailCustomerGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putBoolean("productDetailCustomer", false);
        value.apply();
    }

    public void disableProductDetailLinkGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putBoolean("productDetailLink", false);
        value.apply();
    }

    public void disablePurchaseGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putBoolean("purchase", false);
        value.apply();
    }

    public Set<String> getFilterJsInfo(String key) {
        SharedPreferences srf = getSharedPreferences(FILTER_JS_INFO, Context.MODE_PRIVATE);
        // Returns null when the key was never stored through setFilterJsInfo.
        return srf.getStringSet(key, null);
    }

    public int getGender() {
        SharedPreferences spf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        // -1 means no gender has been saved yet.
        return spf.getInt("gender", -1);
    }

    /**
     * 获取登录后的用户名
     */
    public String getLastUserId() {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        // lastPhone gets the same value as userId in setLoginUserInfo, but unlike userId it is
        // kept by clearUserInfo, so it can still be read after logout; it is the empty string when
        // never set.
        return spf.getString("lastPhone", "");
    }

    public String getLoginPlatform() {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        return spf.getString("platformName", null);
    }

    public boolean getMode() {
        SharedPreferences spf = getSharedPreferences(
                APP_INFO, Context.MODE_PRIVATE);
        // When no mode was saved, the default follows the debug flag from AppGlobal, so debug and
        // release builds can start in different modes.
        return spf.getBoolean("mode", AppGlobal.getInstance().isApkDebug());
    }

    public int getMode1() {
        SharedPreferences spf = getSharedPreferences(
                APP_INFO, Context.MODE_PRIVATE);
        return spf.getInt("mode1", 0);
    }

    public String getUserId() {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        return spf.getString("userId", null);
    }

    public boolean isAutoLogin() {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("isAutoLogin", false);
    }

    public boolean isFirstJoin() {
        SharedPreferences srf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        return srf.getBoolean("join", true);
    }

    public boolean isLogin() {
        // The key is the prefix plus the stored user id, e.g. userId u42 reads isLoginu42; a null
        // id concatenates as the text null. It matches setUserLoginStatus only when that was
        // called with the same id.
        String userId = getUserId();
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("isLogin" + userId, false);
    }

    public boolean isPswLogin() {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("isPswLogin", false);
    }

    public boolean needUploadIdCard() {
        SharedPreferences spf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("needUploadIdcard", false);
    }

    public boolean recommendStatus() {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        // Reads true until setRecommendStatus stores false.
        return spf.getBoolean("recommendStatus", true);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();

        value.putBoolean("isAutoLogin", isAutoLogin);
        value.apply();
    }

    public void setFilterJsInfo(Map<String, Set<String>> cookies) {
        SharedPreferences srf = getSharedPreferences(FILTER_JS_INFO, Context.MODE_PRIVATE);
        Editor value = srf.edit();
        // Each map entry becomes its own key in the filter file; keys already stored but absent
        // from the map are left untouched, and a null map writes nothing.
        if (cookies != null) {
            for (Map.Entry<String, Set<String>> entry : cookies.entrySet()) {
                value.putStringSet(entry.getKey(), entry.getValue());
                value.apply();
            }
        }
    }

    public void setFirstJoin(boolean isFirstJoin) {
        SharedPreferences srf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        Editor value = srf.edit();
        value.putBoolean("join", isFirstJoin);
        value.apply();
    }

    public void setGender(int gender) {
        SharedPreferences spf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        Editor edt = spf.edit();
        edt.putInt("gender", gender);
        edt.apply();
    }

    public void setLoginUserInfo(boolean isPswLogin, String platformName,
                                 String userId) {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putString("platformName", platformName);
        value.putString("userId", userId);
        // userId is written twice, as the current user and as lastPhone, and only the lastPhone
        // copy survives clearUserInfo.
        value.putString("lastPhone", userId);
        value.putBoolean("isPswLogin", isPswLogin);
        // tk is saved through setTk's separate editor before the four keys above are applied.
        setTk();
        value.apply();
    }

    public void setMode(boolean mode) {
        SharedPreferences spf = getSharedPreferences(
                APP_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putBoolean("mode", mode);
        value.apply();
    }

    public void setMode1(int mode) {
        SharedPreferences spf = getSharedPreferences(
                APP_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();
        value.putInt("mode1", mode);
        value.apply();
    }

    public void setNeedUploadIdCard(boolean needUploadIdCard) {
        SharedPreferences spf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        Editor value = spf.edit();
        value.putBoolean("needUploadIdcard", needUploadIdCard);
        value.apply();
    }

    public void setRecommendStatus(boolean status) {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);

        Editor value = spf.edit();

        value.putBoolean("recommendStatus", status);
        value.apply();
    }

    /**
     * 设置已经提示过升级
     */
    public void setUpdateDialog(String updateVersion) {
        SharedPreferences spf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        Editor value = spf.edit();

        value.putString("updateVersion", updateVersion);
        value.apply();
    }

    /**
     * 设置用户的登录状态
     */
    public void setUserLoginStatus(String userPhone, boolean isLogin) {
        SharedPreferences spf = getSharedPreferences(
                USER_INFO, Context.MODE_PRIVATE);
        Editor value = spf.edit();

        // Keyed per user so several accounts keep separate flags; isLogin rebuilds the same key
        // from the stored userId.
        value.putBoolean("isLogin" + userPhone, isLogin);
        value.apply();
    }

    public boolean showForienWebAdd2CartGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("add2cart", true);
    }

    public boolean showForienWebPurchaseGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("purchase", true);
    }

    public boolean showProductDetailCustomerGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("productDetailCustomer", true);
    }

    public boolean showProductDetailLinkGuide() {
        SharedPreferences spf = getSharedPreferences(GUIDE_INFO, Context.MODE_PRIVATE);
        return spf.getBoolean("productDetailLink", true);
    }

    /**
     * 未记录过升级提示，或记录的版本与云端版本不同时，需要提示升级
     */
    public boolean showUpdateDialog(String cloudVersion) {
        SharedPreferences spf = getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        String storedVersion = spf.getString("updateVersion", null);
        // A missing or empty stored version means no prompt has been recorded yet. Example: stored
        // A and cloud B returns true; stored A and cloud A returns false until setUpdateDialog
        // records a different version.
        if (TextUtils.isEmpty(storedVersion)) {
            return true;
        }

        if (!TextUtils.equals(storedVersion, cloudVersion)) {
            return true;
        }
        return false;
    }

}

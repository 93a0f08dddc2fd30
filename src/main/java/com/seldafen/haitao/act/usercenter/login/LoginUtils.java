/*
 * Keeps one process-wide login coordinator that remembers what to do after login: open a web
 * target with its entity, start an intent, or call a listener. When the user is not logged in, it
 * starts one-key login through a lazily created OneLoginUtils. Each login overload first clears
 * any earlier target and stores its own. It then either starts login or, if the user is already
 * logged in, acts on the target at once. After a successful login, forwardAfterLogin runs the
 * pending target in the order web, intent, listener, clears it, and reports whether anything ran.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 说明：登录封装
 */
public class LoginUtils {

    /**
     * 登录后续流程
     */
    public interface LoginUtilsListener {

        /**
         * 登录成功
         */
        void onLoginSuccess();
    }

    /**
     * Double-checked lazy singleton; volatile makes the instance built inside the lock visible to
     * threads that read it without locking.
     */
    private static volatile LoginUtils loginUtils;

    /**
     * Created on the first initOneLogin or login call and reused afterwards, so its SDK state and
     * stored number persist between logins.
     */
    private volatile OneLoginUtils oneLoginUtils = null;
    private String forwardWeb;
    private MHomeForwardEntity forwardEntity;

    private Intent forwardIntent;

    private LoginUtilsListener listener;

    /**
     * Pending targets survive until this runs. Every login overload calls it before setting its
     * own field, and forwardAfterLogin calls it after use, so only the latest target is pending.
     */
    private void clearForward() {
        listener = null;
        forwardWeb = null;
        forwardEntity = null;
        forwardIntent = null;
    }

    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            synchronized (OneLoginUtils.class) {
                if (loginUtils == null) {
                    loginUtils = new LoginUtils();
                }
            }
        }
        return loginUtils;
    }

    private void loginInter(Context context) {
        oneLogin(context);
    }

    private void oneLogin(Context context) {
        if (oneLoginUtils == null) {
            oneLoginUtils = new OneLoginUtils();
        }
        oneLoginUtils.login(context);
    }

    public boolean handleAfterLogin(Activity activity) {
        return forwardAfterLogin(activity);
    }

    /**
     * Called after a successful login by LoginActivity and OneLoginUtils. The first non-empty
     * target in the order web, intent, listener is used and the rest are cleared; false means
     * nothing was pending.
     */
    boolean forwardAfterLogin(Context context) {
        if (!TextUtils.isEmpty(forwardWeb)) {
            SecondForwardHelper.forward(context, forwardWeb, forwardEntity, null);
            clearForward();
            return true;
        }

        if (forwardIntent != null) {
            ActManager.instance().forwardActivity(context, forwardIntent);
            clearForward();
            return true;
        }

        if (listener != null) {
            // Copied and cleared before the callback, so a listener that starts another login
            // keeps the new target it sets.
            LoginUtilsListener pending = listener;
            clearForward();
            pending.onLoginSuccess();
            return true;
        }
        return false;
    }

    /**
     * 初始化一键登录
     *
     * @param context 上下文
     */
    public void initOneLogin(Context context) {
        if (oneLoginUtils == null) {
            oneLoginUtils = new OneLoginUtils();
        }
        oneLoginUtils.oneLoginApplicationInit(context);
    }

    /**
     * 登录
     *
     * @param context 上下文
     */
    public void login(Context context) {
        // Clears any pending target; when the user is already logged in, nothing else happens.
        clearForward();
        if (AppGlobal.getInstance().isLogin()) {
            return;
        }
        loginInter(context);
    }

    /**
     * 登录
     *
     * @param context       上下文
     * @param targetClass 将要跳转的页面
     */
    public void login(Context context, @NotNull Class<? extends Activity> targetClass) {
        clearForward();
        // Wraps the class in a fresh intent, which then follows the same path as the Intent
        // overload.
        forwardIntent = new Intent(context, targetClass);
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            ActManager.instance().forwardActivity(context, forwardIntent);
        }
    }

    /**
     * 登录
     *
     * @param context       上下文
     * @param forwardIntent 传递的信息
     */
    public void login(Context context, @NotNull Intent forwardIntent) {
        clearForward();
        this.forwardIntent = forwardIntent;
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            ActManager.instance().forwardActivity(context, this.forwardIntent);
        }
    }

    /**
     * 登录
     *
     * @param context  上下文
     * @param listener 监听
     */
    public void login(Context context, @NotNull LoginUtilsListener listener) {
        clearForward();
        this.listener = listener;
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            // Already logged in: the listener runs at once but stays stored until the next
            // clearForward.
            this.listener.onLoginSuccess();
        }
    }

    /**
     * 登录 并要显示HTML
     *
     * @param context       上下文
     * @param forwardWeb    HTML显示的网页
     * @param forwardEntity 首页跳转实体
     */
    public void login(Context context, @NotNull String forwardWeb, @NotNull MHomeForwardEntity forwardEntity) {
        clearForward();
        this.forwardWeb = forwardWeb;
        this.forwardEntity = forwardEntity;
        if (!AppGlobal.getInstance().isLogin()) {
            loginInter(context);
        } else {
            // Already logged in: only a non-empty URL forwards, and the fields stay set until the
            // next clearForward.
            if (!TextUtils.isEmpty(this.forwardWeb)) {
                SecondForwardHelper.forward(context, this.forwardWeb, this.forwardEntity, null);
            }
        }
    }

}

package com.seldafen.haitao.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.BuildConfig;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.helper.ActivityMapping;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.trigger.NoticeTrigger;
import com.seldafen.haitao.util.trigger.NoticeTriggerID;
import com.seldafen.haitao.util.trigger.NoticeTrigger_MGR;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens, newest last, and the ways to open screens. Each activity joins in
 * onCreate and leaves in onDestroy; an activity is on the stack at most once. The go* methods
 * close every screen above MainActivity and switch its tab through NoticeTrigger_MGR.
 */
public class ActManager {
    private static final ActManager instance = new ActManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActManager instance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * The newest screen, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Closes the newest screen.
     */
    public void popActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            popActivity(activity);
        }
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing or, as when
     * called from onDestroy, destroyed.
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Closes every open screen of that class.
     */
    public void popActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                popActivity(activity);
            }
        }
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            popActivity(activity);
        }
    }

    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                popActivity(activity);
            }
        }
    }

    public boolean hasOtherActivity(Activity activity) {
        for (Activity other : activities) {
            if (other != activity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a live screen is there to open the next one from.
     */
    public boolean checkForward() {
        Activity activity = currentActivity();
        return activity != null && !activity.isFinishing();
    }

    /**
     * Starts the intent from context, or from the newest screen when context is null. Outside an
     * activity the screen gets a task of its own.
     */
    public void forwardActivity(Context context, Intent intent) {
        if (context == null) {
            context = currentActivity();
        }
        if (context == null) {
            context = AppGlobal.getAppContext();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void forwardActivity(Context context, Class<?> cls) {
        forwardActivity(context, new Intent(context != null ? context : AppGlobal.getAppContext(), cls));
    }

    public void forwardActivity(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context != null ? context : AppGlobal.getAppContext(), cls);
        intent.putExtra(key, value);
        forwardActivity(context, intent);
    }

    public void forwardActivity(Context context, Class<?> cls, String key, int value) {
        Intent intent = new Intent(context != null ? context : AppGlobal.getAppContext(), cls);
        intent.putExtra(key, value);
        forwardActivity(context, intent);
    }

    /**
     * The app's own web page (forward id 99999).
     */
    public void forwardRedWebActivity(Context context, String url, String title, ShareModel shareModel) {
        Intent intent = webIntent("99999", url, title, shareModel);
        intent.putExtra("url", url);
        forwardActivity(context, intent);
    }

    /**
     * A foreign shop's site inside the app (forward id 99988).
     */
    public void forwardForeignWebActivity(Context context, String url, String title,
                                          MHomeForwardEntity forwardEntity, ShareModel shareModel) {
        Intent intent = webIntent("99988", url, title, shareModel);
        intent.putExtra("helpUrl", url);
        intent.putExtra("forwardEntity", forwardEntity);
        forwardActivity(context, intent);
    }

    /**
     * The pay link of an order opens as the app's web page.
     */
    public void forwardPayActivity(Context context, String payLink) {
        forwardRedWebActivity(context, payLink, "", null);
    }

    /**
     * Product detail (forward id 99998) for a product link or id.
     */
    public void forwardSecond99998Activity(Context context, String url) {
        Intent intent = webIntent("99998", url, null, null);
        intent.putExtra("url", url);
        forwardActivity(context, intent);
    }

    private Intent webIntent(String web, String url, String title, ShareModel shareModel) {
        Intent intent = new Intent(AppGlobal.getAppContext(),
                ActivityMapping.getInstance().getActivityStructById(web).getClassName());
        intent.putExtra("web", web);
        intent.putExtra("title", title);
        intent.putExtra("shareInfo", shareModel);
        return intent;
    }

    public void goHome() {
        goTab(NoticeTriggerID.Forward_Home, 0, null);
    }

    /**
     * The category tab at the given sub-tab, with param for it.
     */
    public void goCategory(int index, String param) {
        goTab(NoticeTriggerID.Forward_Category, index, param);
    }

    public void goShoppingCart() {
        goTab(NoticeTriggerID.Forward_ShoppingCart, 0, null);
    }

    public void goMe() {
        goTab(NoticeTriggerID.Forward_Me, 0, null);
    }

    /**
     * The community is not a tab; its hub opens as forward id 99808.
     */
    public void goCommunity() {
        SecondForwardHelper.forward(currentActivity(), "99808", null, null);
    }

    /**
     * When MainActivity is not open it is started, and shows its first tab.
     */
    private void goTab(NoticeTriggerID id, long index, String param) {
        boolean mainOpen = false;
        for (Activity activity : activities) {
            mainOpen |= activity instanceof MainActivity;
        }
        popAllActivityExceptOne(MainActivity.class);
        if (!mainOpen) {
            forwardActivity(null, MainActivity.class);
        }
        NoticeTrigger_MGR.instance().notifyTopic(new NoticeTrigger(id, index, param));
    }

    /**
     * Opens WeChat, or tells the user it is not installed.
     */
    public void forwardWeChat() {
        IWXAPI api = weChat();
        if (api != null) {
            api.openWXApp();
        }
    }

    /**
     * A WeChat mini program; param is JSON with its userName and path.
     */
    public void forwardWeChatMini(Context context, String param) {
        IWXAPI api = weChat();
        if (api == null) {
            return;
        }
        JSONObject json = parse(param);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = json.getString("userName");
        req.path = json.getString("path");
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Asks WeChat for a one-time subscription to the app's message template; param is JSON with
     * the scene. WXEntryActivity reports the user's answer.
     */
    public void forwardWeChatSubscribe(Context context, String param) {
        IWXAPI api = weChat();
        if (api == null) {
            return;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = parse(param).getIntValue("scene");
        req.templateID = BuildConfig.WEIXIN_SUBSCRIBE_TEMPLATE_ID;
        api.sendReq(req);
    }

    private IWXAPI weChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(AppGlobal.getAppContext(), BuildConfig.WEIXIN_KEY);
        if (!api.isWXAppInstalled()) {
            CustomToast.toastShort("请先安装微信");
            return null;
        }
        return api;
    }

    private JSONObject parse(String param) {
        JSONObject json = TextUtils.isEmpty(param) ? null : JSON.parseObject(param);
        return json != null ? json : new JSONObject();
    }

    /**
     * Opens QQ to join the group with this key.
     */
    public void joinQQGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key));
        try {
            forwardActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.toastShort("未安装手机QQ或版本不支持");
        }
    }
}

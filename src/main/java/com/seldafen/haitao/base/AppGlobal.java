package com.seldafen.haitao.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.BuildConfig;
import com.seldafen.haitao.act.address.Citys;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.network.AsyncRequest;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.swipeback.ActivityLifecycleHelper;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSUtilFactory;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * The application. Login state and the test mode live in PreferencesService; the user's details
 * are kept here once a login has returned them. The outside SDKs start in initThirdSDK, which
 * SplashActivity calls once the user has agreed to the privacy terms.
 */
public class AppGlobal extends Application {
    private static AppGlobal instance;

    /**
     * The discount-type value of the "on sale" filter, as the server last named it.
     */
    public static String tagSale = "";

    private String appPath;
    private MUserInfo userInfo;
    private Citys city;

    public static AppGlobal getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleHelper());
        LitePal.initialize(this);
        AsyncRequest.init();
    }

    public void initThirdSDK() {
        SSUtilFactory.getUtil().init();
    }

    public Context getContext() {
        return this;
    }

    public boolean isApkDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * The test mode: true makes the app talk to the stage servers. It is read from the prefs on
     * every call; IDs builds most URLs once, when it loads.
     */
    public boolean isDebug() {
        return new PreferencesService(this).getMode();
    }

    public boolean isLogin() {
        return new PreferencesService(this).isLogin();
    }

    /**
     * The id of the stored login, or null.
     */
    public String getUserId_2() {
        return new PreferencesService(this).getUserId();
    }

    /**
     * The user of the current login, or null until a login or auto-login has returned it.
     */
    public MUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserAgent() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public String getUnionId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    /**
     * The region tree for address entry, read from the citys.json asset on first use.
     */
    public Citys getCity() {
        if (city == null) {
            try {
                city = Utils.parseJson(read(getAssets().open(Utils.CITYS_LOCAL_FILE_NAME)), Citys.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return city;
    }

    /**
     * The script injected into foreign shop pages, or null while none is stored in the condition
     * directory.
     */
    public String getWebCondition() {
        return readFile(IDs.getConditionFileDirectory() + Utils.WEB_CONDITION_FILE_NAME);
    }

    /**
     * The marks of foreign shop detail pages (URL part -> entry with "type2"), or null while none
     * are stored in the condition file.
     */
    public JSONObject getThirdWebsiteDetailMark() {
        String text = readFile(IDs.getConditionFilePath());
        return text == null ? null : JSON.parseObject(text);
    }

    /** Counts an analytics event; rows without statistics pass null, which counts nothing. */
    public void mobOnEvent(STEventIDs eventId) {
        if (eventId != null) {
            MobclickAgent.onEvent(this, eventId.getEventId());
        }
    }

    /**
     * The params are not passed on: the event is counted without them.
     */
    public void mobOnEvent(STEventIDs eventId, Map<String, ?> params) {
        MobclickAgent.onEvent(this, eventId.getEventId());
    }

    private static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }
}

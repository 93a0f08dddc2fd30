/*
 * Stand-in for the ShareSDK platform (cn.sharesdk.framework.Platform): answers as when the
 * platform's client app is not installed and no account was ever authorized. share() and
 * showUser() report onError to the listener on the main thread; nothing is stored.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No account is ever authorized here. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void share(ShareParams params) {
        reportError(ACTION_SHARE);
    }

    public void showUser(String account) {
        reportError(ACTION_USER_INFOR);
    }

    private void reportError(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable error = new Throwable(name + "ClientNotExistException: the " + name
                + " client is not installed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, error);
            }
        });
    }

    /** What a share would carry; the values are dropped since the share cannot be made. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setMusicUrl(String musicUrl) {
        }

        public void setShareType(int shareType) {
        }

        public void setWxUserName(String userName) {
        }

        public void setWxPath(String path) {
        }

        public void setWxMiniProgramType(int type) {
        }
    }
}

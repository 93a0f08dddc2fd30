package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

import android.content.Context;

import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.HashMap;

/**
 * Share service: shares a ShareModel to a target and reports the outcome to a listener.
 */
public interface SSUtil {

    interface ShareActionListener {
        void onComplete(SSType platform, int action, HashMap<String, Object> response);

        void onError(SSType platform, int action, Throwable err);

        void onCancel(SSType platform, int action);
    }

    /**
     * Sets up the share SDK (keys of each platform).
     */
    void init();

    boolean share(Context context, SSType type, ShareModel model);

    boolean share(Context context, SSType type, ShareModel model, ShareActionListener listener);
}

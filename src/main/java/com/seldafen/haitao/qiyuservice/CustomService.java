package com.seldafen.haitao.qiyuservice;

import android.content.Context;

/**
 * Customer-service entry of a screen: the title-bar button and the service window.
 */
public interface CustomService {

    void CSHideButton();

    void CSShowButton();

    /**
     * @param uri        page the user comes from (may be null)
     * @param title      name of that page
     * @param pageParams card of the product or order the user asks about (may be null)
     */
    void CSSetPageParams(String uri, String title, CSUtil.CSPageParams pageParams);

    void CSStart(Context context);
}

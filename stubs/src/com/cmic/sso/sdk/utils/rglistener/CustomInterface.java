/*
 * Stand-in for China Mobile SSO's custom-view click callback
 * (com.cmic.sso.sdk.utils.rglistener.CustomInterface).
 */
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}

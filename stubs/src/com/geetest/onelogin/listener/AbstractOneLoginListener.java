/*
 * Stand-in for Geetest OneLogin's result listener
 * (com.geetest.onelogin.listener.AbstractOneLoginListener).
 */
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    public abstract void onPrivacyClick(String clauseName, String clauseUrl);
}

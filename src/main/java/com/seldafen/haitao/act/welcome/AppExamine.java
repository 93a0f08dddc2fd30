/*
 * Holds the flags read from the app-config response in SplashActivity. The two show flags stay "0"
 * when the response leaves them out, and hiddenTabs stays null.
 */
package com.seldafen.haitao.act.welcome;

public class AppExamine {
    private String globalSiteLinkShow = "0";
    private String communityShow = "0";
    private String hiddenTabs; // 需要隐藏的页签

    public String getCommunityShow() {
        return communityShow;
    }

    public String getGlobalSiteLinkShow() {
        return globalSiteLinkShow;
    }

    public String getHiddenTabs() {
        return hiddenTabs;
    }

    public void setCommunityShow(String communityShow) {
        this.communityShow = communityShow;
    }

    public void setGlobalSiteLinkShow(String globalSiteLinkShow) {
        this.globalSiteLinkShow = globalSiteLinkShow;
    }

    public void setHiddenTabs(String hiddenTabs) {
        this.hiddenTabs = hiddenTabs;
    }
}

/*
 * Link data attached to the group-buy rules through GroupBuyEntity.contentsMore: a web address, an
 * in-app forward target and share data, with plain getters and setters.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

public class ContentsMoreEntity {
    /**
     * These are two ways to open the link: a web address string and an in-app forward entity. The
     * caller decides which one wins.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;
    private ShareModel share;

    public String getForwardWeb() {
        return forwardWeb;
    }

    public void setForwardWeb(String forwardWeb) {
        this.forwardWeb = forwardWeb;
    }

    public MHomeForwardEntity getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }
}

package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

/**
 * Share targets, each with the label shown under its icon.
 */
public enum SSType {
    SS_Wechat("微信"),
    SS_WechatMoments("朋友圈"),
    SS_QQ("QQ"),
    SS_QZone("QQ空间"),
    SS_SinaWeibo("微博"),
    SS_CopyLinkName("复制链接"),
    SS_ImageCard("分享图片");

    private final String descr;

    SSType(String descr) {
        this.descr = descr;
    }

    public String descr() {
        return descr;
    }
}

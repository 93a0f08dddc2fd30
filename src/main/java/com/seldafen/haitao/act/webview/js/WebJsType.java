/*
 * Names the page events that WebJsInterface forwards to its listener, each with a numeric type and
 * a description.
 */
package com.seldafen.haitao.act.webview.js;

public enum WebJsType {

    /**
     * js初始化完成
     */
    Init(0, "JS初始化完成"),

    /**
     * 是商品详情页面
     */
    IsConditionUrl(1, "是商品详情页面"),

    InitTranslation(2, "翻译初始化完成"),

    /**
     * 开始翻译动作
     */
    OnStartTranslation(3, "开始翻译"),
    /**
     * 完成翻译动作
     */
    OnCompleteTranslation(4, "翻译完成"),
    /**
     * 开始恢复原网页
     */
    OnStartRestoreTranslation(5, "开始恢复原网页"),
    /**
     * 完成恢复原网页
     */
    OnCompleteRestoreTranslation(6, "恢复完成"),

    /**
     * 网页分享及跳转信息
     */
    HasShareInfo(7, "web页面分享及跳转信息"),

    /**
     * 分享网页
     */
    Share(8, "web页面分享"),
    /**
     * 领取礼品
     */
    ReceiveGifts(9, "领取礼品"),

    ForwardVipGoods(10, "跳转到vip商品列表"),
    /**
     * 复制到剪贴板
     */
    CopyToClip(13, "复制到剪贴板成功"),
    /**
     * 跳转到登陆页面
     */
    OnLoginEx(11, "登录Ex"),
    /**
     * 跳转到登陆页面
     */
    OnLogin(12, "登录"),
    ;

    /**
     * The type numbers do not follow declaration order: CopyToClip is 13 but is declared before
     * OnLoginEx (11) and OnLogin (12). Code that needs the number must use getType, not ordinal.
     */
    WebJsType(int type, String descr) {
        this.type = type;
        this.descr = descr;
    }

    String descr;
    int type;

    public String getDescr() {
        return descr;
    }

    public int getType() {
        return type;
    }
}

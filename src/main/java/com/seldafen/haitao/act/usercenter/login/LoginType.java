/*
 * Lists the login methods, each with a numeric type code and a description; isThirdLogin is true
 * only for QQ and WeChat.
 */
package com.seldafen.haitao.act.usercenter.login;

public enum LoginType {

    AUTO_LOGIN(1, "自动登录"),
    PASSWORD_LOGIN(2, "密码登录"),
    CODE_LOGIN(3, "验证码登录"),
    ONE_LOGIN(4, "一键登录"),
    QQ_LOGIN(5, "QQ登录"),
    WeChat_LOGIN(6, "微信登录");

    private int type;
    private String desc;

    /**
     * 构造方法
     *
     * @param type 类型
     * @param desc 描述
     */
    private LoginType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    /** 是否第三方登录 */
    public boolean isThirdLogin() {
        // Compares numeric codes, so it depends on each constant keeping a unique type value.
        return type == QQ_LOGIN.type || type == WeChat_LOGIN.type;
    }

}

package com.seldafen.haitao.thirdhelper.pay;

/**
 * Pay channels and the payType numbers the server uses for them (payPlatformList, pay flowNum).
 */
public enum PayType {
    AliWalletPay(17),
    WxApp(18);

    private final int type;

    PayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

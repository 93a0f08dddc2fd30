package com.seldafen.haitao.thirdhelper.pay;

/**
 * Told by PayTool once a payment has finished, paid or not.
 */
public interface PayListener {

    void onFinish(PayResult result);
}

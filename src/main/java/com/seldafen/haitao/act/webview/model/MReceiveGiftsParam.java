/*
 * Request body holding a single giftKey string, stored and returned unchanged.
 */
package com.seldafen.haitao.act.webview.model;

public class MReceiveGiftsParam {
    private String giftKey;

    public String getGiftKey() {
        return giftKey;
    }

    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }
}

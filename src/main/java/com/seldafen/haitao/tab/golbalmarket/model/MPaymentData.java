/*
 * Describes one payment option in an order confirmation: a title, an integer payType, a channel
 * image, whether it starts checked, and a default bank. It is Serializable because
 * ConfirmOrderEntity writes its payPlatformList through Parcel.writeList, which serializes these
 * elements.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;

public class MPaymentData implements Serializable, Cloneable {

    private String title;
    /**
     * A raw int code; no values are defined or checked in this class.
     */
    private int payType;
    private String channelImg;
    private boolean defaultChecked;
    private String defaultBank;

    public String getChannelImg() {
        return channelImg;
    }

    public String getDefaultBank() {
        return defaultBank;
    }

    public boolean getDefaultChecked() {
        return defaultChecked;
    }

    public int getPayType() {
        return payType;
    }

    public String getTitle() {
        return title;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public void setDefaultBank(String defaultBank) {
        this.defaultBank = defaultBank;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds extra order settings, promisePicc, piccIconUrl and an isVip flag, as a Serializable bean
 * so that ConfirmOrderEntity can write it into a Parcel with writeSerializable.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;

public class MOtherMap implements Serializable, Cloneable {

    private String promisePicc;
    private String piccIconUrl;
    private boolean isVip;

    public String getPiccIconUrl() {
        return piccIconUrl;
    }

    public void setPiccIconUrl(String piccIconUrl) {
        this.piccIconUrl = piccIconUrl;
    }

    public String getPromisePicc() {
        return promisePicc;
    }

    public void setPromisePicc(String promisePicc) {
        this.promisePicc = promisePicc;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * The field is named isVip, but the accessors follow the usual bean form for a boolean: isVip
     * and setVip.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }
}

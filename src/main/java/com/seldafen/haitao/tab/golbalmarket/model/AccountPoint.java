package com.seldafen.haitao.tab.golbalmarket.model;

import java.io.Serializable;

/**
 * Points of the account; offset is the money they take off.
 */
public class AccountPoint implements Serializable {
    private static final long serialVersionUID = -7554907637032646380L;

    private String offset;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}

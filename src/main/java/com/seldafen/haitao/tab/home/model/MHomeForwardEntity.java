package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardData;

/**
 * forwardUrl of a forward: the url, title and JSON param of ForwardData, plus an extra text
 * handed to the screen.
 */
public class MHomeForwardEntity extends ForwardData {
    private static final long serialVersionUID = -5843436852528787031L;

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

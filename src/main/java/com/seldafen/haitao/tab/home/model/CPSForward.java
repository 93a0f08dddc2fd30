/*
 * Plain wrapper whose only state is one ForwardModule, which is null until set.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

public class CPSForward {
    private ForwardModule forward;

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }
}

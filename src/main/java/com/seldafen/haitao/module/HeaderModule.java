package com.seldafen.haitao.module;

/**
 * A tab header: its title, whether it starts selected, and the forward that loads its content.
 */
public class HeaderModule extends BasicModule {
    private static final long serialVersionUID = 7745023118624070719L;
    private boolean selected;
    private ForwardModule forward;

    public ForwardModule getForward() {
        return forward;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds a reminder's title, introduction, icon and a ForwardModule target as plain values with
 * getters and setters and no logic.
 */
package com.seldafen.haitao.act.order.model;

import com.seldafen.haitao.module.ForwardModule;

public class OrderReminder {
    private String title;
    private String introduction;
    private String icon;
    /**
     * Null until set; this class does not check that a target exists before a caller follows it.
     */
    private ForwardModule forward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }
}

/*
 * Plain bean for a message entry with title, introduction and icon texts, a mark text and a
 * ForwardModule destination. HomeContract's view receives a list of these in showOrHide.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

/**
 * A message entry; mark is the unread count as text.
 */
public class MsgBean {
    private String title;
    private String introduction;
    private String icon;
    /**
     * Text, so a numeric check needs parsing, and the reader must handle null or non-numeric
     * values.
     */
    private String mark;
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

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }
}

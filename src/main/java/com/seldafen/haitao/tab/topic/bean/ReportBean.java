/*
 * Holds a report reason's id and text; its type is BottomTextInterface, so it can be passed
 * wherever that interface is expected.
 */
package com.seldafen.haitao.tab.topic.bean;

/**
 * A report reason.
 */
public class ReportBean implements BottomTextInterface {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

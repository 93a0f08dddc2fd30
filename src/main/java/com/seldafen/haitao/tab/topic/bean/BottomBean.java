/*
 * Holds a text that only the constructor sets and exposes it through BottomTextInterface.
 */
package com.seldafen.haitao.tab.topic.bean;

public class BottomBean implements BottomTextInterface {
    private String text;

    public BottomBean(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}

/*
 * Contract for items that supply a display string; BottomBean implements it.
 */
package com.seldafen.haitao.tab.topic.bean;

public interface BottomTextInterface {
    public String getText();
}

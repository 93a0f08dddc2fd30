package com.seldafen.haitao.tab.topic.community;

/**
 * A community page that its hosting screen asks to reload.
 */
public interface FromActUpdate {
    void update();
}

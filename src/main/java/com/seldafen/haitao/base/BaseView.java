package com.seldafen.haitao.base;

/**
 * What a presenter, or a response bound to a screen, may ask of its screen.
 */
public interface BaseView {

    void showProgressDialog();

    void hideProgressDialog();

    void updateRefresh(boolean isRefresh, boolean isSuccess, boolean isEnding);
}

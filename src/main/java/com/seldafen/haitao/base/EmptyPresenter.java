package com.seldafen.haitao.base;

/**
 * The presenter of screens that have no logic of their own in a presenter.
 */
public class EmptyPresenter extends BasePresenter<BaseView> {
}

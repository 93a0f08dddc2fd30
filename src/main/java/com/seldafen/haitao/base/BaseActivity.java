/*
 * Gives presenter screens a presenter that is created from the type argument and tied to the
 * screen's lifecycle, plus a wide set of title-bar and click-binding names. Nearly every method is
 * a one-line hand-off to an ActBase method, and several names lead to the same call, so a change
 * of behaviour belongs in ActBase rather than in each alias. Subclasses pick the window root by
 * overriding getRootLayoutId and the content by overriding getLayoutId or getLayoutResId.
 */
package com.seldafen.haitao.base;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * Base of the presenter screens. The presenter is built from the type argument before ActBase
 * runs initData, attached to this screen and added to its lifecycle. The title-bar methods below
 * are the names the subclasses call; each hands on to ActBase.
 */
public abstract class BaseActivity<P extends Presenter> extends ActBase implements BaseView {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span; its type comes
     * from the subclass's type argument.
     */
    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that whatever ActBase runs from its own onCreate already
        // finds the presenter; presenterClass walks up the class chain to the first concrete type
        // argument, and initPresenter throws IllegalStateException when that class cannot be
        // created through a public no-arg constructor.
        presenter = (P) BaseDelegate.initPresenter(BaseDelegate.presenterClass(getClass()), this);
        // As a lifecycle observer the presenter receives this screen's lifecycle events from here
        // on.
        getLifecycle().addObserver(presenter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only after super.onDestroy, so ActBase's own teardown still sees the presenter.
        presenter = null;
    }

    /**
     * The window's root layout. The default is the shared title bar with its content slot; a
     * screen that returns its own layout has neither.
     */
    protected int getRootLayoutId() {
        return R.layout.app_title_bar_layout;
    }

    @Override
    protected int getTitleBarLayout() {
        // ActBase asks for the title-bar layout here, and the request is routed to
        // getRootLayoutId, so overriding that one method replaces the root.
        return getRootLayoutId();
    }

    protected RelativeLayout getContentLayout() {
        return getHeaderBar();
    }

    protected String getResString(int resId) {
        return getStringFromRes(resId);
    }

    protected String getStringRes(int resId) {
        return getStringFromRes(resId);
    }

    /**
     * Screens that name their layout through getLayoutResId() instead.
     */
    @Override
    protected int getLayoutId() {
        // With the default getLayoutResId this returns 0, which names no resource, so a subclass
        // overrides one of the two.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected CustomTextView getRightButton() {
        return getTitleRight();
    }

    protected CustomTextView getRightTextView() {
        return getTitleRight();
    }

    protected void bindClick(View... views) {
        setOnClickListeners(views);
    }

    protected void bindClickViews(View... views) {
        setOnClickListeners(views);
    }

    protected void bindClickById(@IdRes int... ids) {
        setOnClickListenersByIds(ids);
    }

    protected void bindClickIds(@IdRes int... ids) {
        setOnClickListenersByIds(ids);
    }

    protected void bindClickListeners(@IdRes int... ids) {
        setOnClickListenersByIds(ids);
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    protected void initTitleRes(int titleRes, OnClickListener onClick) {
        setBackButtonTitleRes(titleRes, onClick);
    }

    protected void setTitleResWithBack(int titleRes, OnClickListener onClick) {
        setBackButtonTitleRes(titleRes, onClick);
    }

    protected void setTitleWithBack(int titleRes, OnClickListener onClick) {
        setBackButtonTitleRes(titleRes, onClick);
    }

    protected void setTitleWithBack(String title, OnClickListener onClick) {
        setBackButtonTitle(title, onClick);
    }

    protected void setTopBarTitle(String title, OnClickListener onClick) {
        setBackButtonTitle(title, onClick);
    }

    protected void setTitleBar(int titleRes, OnClickListener onClick) {
        setBackButtonTitleRes(titleRes, onClick);
    }

    protected void setTitleBar(String title, OnClickListener left, int drawableRight,
                               int colorIdRight, int idRight, OnClickListener listenerRight) {
        setTitleBarWithShortcut(title, left, drawableRight, colorIdRight, idRight, listenerRight);
    }

    protected void setupTitleBar(String title, int drawable, int colorId, int setText,
                                 OnClickListener listener, int drawableLeft, int colorIdRight,
                                 int idRight, OnClickListener listenerLeft, int drawableRight,
                                 int colorIdSub, int idSub, OnClickListener listenerSub) {
        // All thirteen values pass through in the same order to ActBase's setTitleBar overload.
        setTitleBar(title, drawable, colorId, setText, listener, drawableLeft, colorIdRight,
                idRight, listenerLeft, drawableRight, colorIdSub, idSub, listenerSub);
    }

    /**
     * The back button of the shared bar, with an icon unless drawable is 0.
     */
    protected void setLeftButton(int drawable, OnClickListener onClick) {
        // Looked up in the window, so the shared bar must be in place; with a root layout that has
        // no title_back view this is null and the calls below throw.
        CustomTextView button = findViewById(R.id.title_back);
        // A drawable of 0 keeps whatever icon the layout already gave the button.
        if (drawable != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(onClick);
    }

    protected void setRightButton(int textRes, OnClickListener onClick) {
        // Forwards to the four-argument form with drawable and colour id both 0 and textRes in the
        // id slot.
        setRightButton(0, 0, textRes, onClick);
    }

    protected void setTitleRight(int drawable, int colorId, int id, OnClickListener onClick) {
        setRightButton(drawable, colorId, id, onClick);
    }

    protected void setTitleRightButton(int drawable, int colorId, int id, OnClickListener onClick) {
        setRightButton(drawable, colorId, id, onClick);
    }

    protected void setTitleBarStyle(int drawable, int colorId, int id, OnClickListener onClick) {
        setRightButton(drawable, colorId, id, onClick);
    }

    /**
     * Hides the right button, and with it the shortcut menu the title methods put there.
     */
    protected void hideRightButton() {
        setRightButton(0, 0, 0, null);
    }

    protected void initTitleRight() {
        hideRightButton();
    }

    protected void showTitleBar() {
        showTitle();
    }

    protected void applyTitleBar() {
        initTitleBar();
    }

    protected void initBackButton() {
        initTitleBar();
    }

    protected void initPage() {
        initTitleBar();
    }

    protected void initContentView() {
        initTitleBar();
    }

    protected void applyTitleStyle() {
        showTitleDivider();
    }

    protected void initTitleStyle() {
        showTitleDivider();
    }

    protected void initHeader() {
        showTitleDivider();
    }

    protected void initWindow() {
        hideTitleBar();
    }
}

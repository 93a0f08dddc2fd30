/*
 * Abstract base activity that wraps each screen's own layout in a shared title-bar layout and
 * registers the screen with ActManager for its lifetime. onCreate sets the title-bar layout as the
 * content view, inflates the subclass layout into the llContent1 slot, then calls initData. The
 * many setTitleBar variants all funnel into one call that configures a title, a left button, a
 * sub-right button and a right button, where zero ids and null listeners mean "leave as is". The
 * class also holds one lazily created progress dialog, forwards customer-service calls to
 * BaseDelegate, and closes pull-to-refresh or load-more states on a subclass-supplied refresh
 * view.
 */
package com.seldafen.haitao.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.act.webview.Second99999Activity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.qiyuservice.CSUtil;
import com.seldafen.haitao.qiyuservice.CustomService;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.STEventIDs;

public abstract class ActBase extends SlideRightActivity implements
        OnClickListener, CustomService {
    /**
     * Neither field is set here; updateRefresh copies refreshLayout into refreshView when
     * refreshView is null, so a subclass may assign either one.
     */
    protected CustomRefreshView refreshView;
    protected CustomRefreshView refreshLayout;
    /**
     * The one progress dialog this screen owns; it is created on demand by showProgressDialog or
     * initProcessDialog and is set to null in onDestroy.
     */
    AlertDialog progressDialog;
    /**
     * Null until setLeftButtonId runs, and while it is null onClick treats no view as the back
     * button.
     */
    protected Integer leftButtonId;
    /**
     * Returning 0 makes onCreate skip inflating content, leaving the content slot empty for a
     * subclass that fills it by other means.
     */
    protected abstract int getLayoutId();

    protected void initData() {

    }

    protected int getTitleBarLayout() {
        return R.layout.app_title_bar_layout;
    }

    protected RelativeLayout getHeaderBar() {
        return findViewById(R.id.rl_header_bar);
    }

    /**
     * A titleId of 0 leaves the current text untouched, so callers pass 0 to keep a title set
     * elsewhere.
     */
    protected void setTitleRes(int titleId) {
        TextView title = findViewById(R.id.title_txt);
        if (title != null) {
            if (titleId != 0)
                title.setText(titleId);
        }
    }
    
    /**
     * Unlike setTitleRes, there is no guard on the text, so any string, empty included, replaces
     * the current title.
     */
    protected void setTitle(String text) {
        CustomTextView title = findViewById(R.id.title_txt);
        if (title != null) {
            title.setCustomText(text);
        }
    }
    
    private CustomTextView getTitleBack() {
        return (CustomTextView) findViewById(R.id.title_back);
    }
    
    private CustomTextView getTitleSubRight() {
        return (CustomTextView) findViewById(R.id.title_sub_right);
    }

    /**
     * 设置公共左边的按钮(包含左边文字、图标、按钮本身)
     */
    private void setLeftBtnAction(int drawableId, int colorId, int id,
                                  OnClickListener l) {
        // Each zero or null argument leaves its attribute as it was, and the button is made
        // visible only when a listener is given; this method never hides it.
        CustomTextView button = getTitleBack();
        if (drawableId != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
        if (colorId != 0) {
            button.setTextColor(ContextCompat.getColor(this, colorId));
        }
        if (id != 0) {
            button.setText(id);
        }
        if (l != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(l);
        }
    }

    @Override
    public void CSHideButton() {
        BaseDelegate.hideCustomService(getCustomServiceButton());
    }

    @Override
    public void CSSetPageParams(String username, String email,
                                CSUtil.CSPageParams pageParams) {
        BaseDelegate.CSSetPageParams(username, email, pageParams);
    }

    @Override
    public void CSShowButton() {
        BaseDelegate.showCustomService(getCustomServiceButton());
    }

    @Override
    public void CSStart(Context context) {
        BaseDelegate.CSStart(context);
    }

    /**
     * The order matters: the title-bar layout must be the content view before CSHideButton and
     * setContentLayout look up views inside it, and initData runs last so it sees the inflated
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.instance().pushActivity(this);
        int actionLayoutId = getTitleBarLayout();
        setContentView(actionLayoutId);
        CSHideButton();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentLayout(layoutId, false);
        }
        initData();
    }

    protected void hideTitleBar() {
        ((RelativeLayout)findViewById(R.id.id_title_bar)).setVisibility(View.GONE);
    }
    
    protected void showTitleDivider() {
        ((ImageView)findViewById(R.id.id_title_divider)).setVisibility(View.VISIBLE);
    }
    
    protected String getStringFromRes(int resId) {
        return getResources().getString(resId);
    }

    protected CustomTextView getTitleRight() {
        return (CustomTextView) findViewById(R.id.title_right);
    }

    protected ImageButton getCustomServiceButton() {
        return (ImageButton) findViewById(R.id.iv_customer_service);
    }

    /**
     * Back navigation goes through ActManager's no-argument popActivity rather than calling finish
     * here.
     */
    protected void onBackClick(View v) {
        ActManager.instance().popActivity();
    }

    protected void setDefaultLeftButton() {
        setLeftButtonId(R.id.title_left);
    }

    /**
     * The id is stored before the listener is wired, so the first click can already be matched in
     * onClick.
     */
    protected void setLeftButtonId(@IdRes int id) {
        this.leftButtonId = id;
        setOnClickListenersByIds(id);
    }

    @Override
    public void onClick(View v) {
        // leftButtonId is unboxed for the comparison, so the null check must come first; a
        // subclass that overrides onClick keeps back handling only by calling this method.
        if (leftButtonId != null && v.getId() == leftButtonId) {
            onBackClick(v);
        }
    }

    /**
     * Beyond the framework teardown, this unregisters the screen from ActManager and closes both
     * the shared DialogTools dialog and this screen's own dialog, so neither outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        ActManager.instance().popActivity(this);
        DialogTools.instance().hideProgressDialog();
        hideProgressDialog();
        progressDialog = null;
    }

    /**
     * A null event id is ignored instead of being sent to MobclickAgent.
     */
    protected void trackEvent(STEventIDs eventIDs) {
        if (eventIDs != null)
            MobclickAgent.onEvent(this, eventIDs.getEventId());
    }

    /**
     * 设置内容视图
     */
    protected void setContentLayout(int layoutResourceID,
                                    boolean isExpandScreen) {
        LinearLayout content1 = (LinearLayout) findViewById(R.id.llContent1);
        LayoutInflater layoutInflater = LayoutInflater.from(content1
                .getContext());
        // Inflating with a null parent discards the root's layout attributes, which is why
        // setContent then gives the view MATCH_PARENT on both axes.
        View v = layoutInflater.inflate(layoutResourceID, null);
        setContent(v, isExpandScreen);
    }

    /**
     * 设置内容视图
     */
    protected void setContent(View view, boolean isExpandScreen) {
        LinearLayout content1 = (LinearLayout) findViewById(R.id.llContent1);
        // Any previous content is removed first, so calling this again replaces the screen body
        // rather than stacking views.
        content1.removeAllViews();
        content1.addView(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
    }
    /**
     * 设置右边按钮点击事件
     */
    protected void setTitleBarWithShortcut(final String title,
                                           final OnClickListener left,
                                           final int drawable_right,
                                           final int colorId_right, final int id_right,
                                           final OnClickListener listener_right) {
        // The given drawable, colour, text and listener go to the sub-right button, while the
        // right button opens the shortcut popup; the left button only receives the left listener,
        // since its icon, colour and text are passed as 0.
        setTitleBarWithButtons(title, left, drawable_right, colorId_right,
                id_right, listener_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips showing the popup once the activity is finishing, so it is not
                        // anchored to a screen that is closing.
                        if (isFinishing())
                            return;

                        DialogTools.getShortCutPopup(ActBase.this).show(v);
                    }
                });
    }
    /**
     * 设置右边按钮点击事件
     */
    protected void setTitleBarWithButtons(String title, OnClickListener left,
                                          int drawable_right, int colorId_right, int id_right,
                                          OnClickListener listener_right, OnClickListener rightshort) {
        // Arguments six to nine of setTitleBar configure the sub-right button and the last four
        // the right button; here the right button gets no icon, colour or text, only rightshort as
        // its listener.
        setTitleBar(title, 0, 0, 0, left, drawable_right, colorId_right,
                id_right, listener_right, 0, 0, 0, rightshort);
    }

    /**
     * 设置右边按钮点击事件
     */
    protected void
    setTitleBarWithBackButton(String title, OnClickListener left,
                              OnClickListener rightShort) {
        // rightShort goes to the sub-right button with no icon.
        setTitleBarWithSub(title, R.drawable.app_title_back_selector, left,
                0, rightShort);
    }

    /**
     * 设置右边按钮点击事件
     */
    protected void setTitleBarWithSub(String title, int drawable,
                                      OnClickListener left, int drawable_right,
                                      OnClickListener listener_right) {
        // Colour and text of both buttons are passed as 0, so only icons and listeners change; for
        // example drawable_right 0 and a null listener leave the sub-right button exactly as it
        // was.
        setTitleBarWithSubAndShortcut(title, drawable, 0, 0, left, drawable_right,
                0, 0, listener_right);
    }

    protected void setTitleBarWithSubAndShortcut(String title, int drawable,
                                                 int colorId, int id, final OnClickListener left,
                                                 int drawable_right, int colorId_right,
                                                 int id_right,
                                                 OnClickListener listener_right) {

        // The right button always gets the shortcut popup listener with drawable 0 and text 0,
        // which makes setRightButton keep whatever icon and text the layout already shows.
        setTitleBar(title, drawable, colorId, id, left, drawable_right,
                colorId_right, id_right, listener_right, 0, 0, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFinishing())
                            return;

                        DialogTools.getShortCutPopup(ActBase.this).show(v);
                    }
                });
    }

    /**
     * 设置公共顶部左右按钮(包含按钮左边图标、按钮本身)
     *
     * @param drawable      左边图标
     * @param colorId       左边颜色
     * @param setText       左边文字
     * @param listener      左边事件
     * @param drawable_left 右边图标
     * @param colorId_right 右边颜色
     * @param id_right      右边文字
     * @param listener_left 右边事件
     */
    protected void setTitleBar(final int titleRes, int drawable, int colorId,
                               int setText, OnClickListener listener, int drawable_left,
                               int colorId_right, int id_right,
                               OnClickListener listener_left, int drawable_right,
                               int colorId_sub, int id_sub, OnClickListener listener_sub) {
        // Calls run left to right: title, left button, sub-right button from the drawable_left
        // group, and right button from the drawable_right group.
        setTitleRes(titleRes);
        setLeftBtnAction(drawable, colorId, setText, listener);
        setSubRightButton(drawable_left, colorId_right, id_right, listener_left);
        setRightButton(drawable_right, colorId_sub, id_sub, listener_sub);
    }

    /**
     * 设置公共顶部左右按钮(包含按钮左边图标、按钮本身)
     *
     * @param drawable      左边图标
     * @param colorId       左边颜色
     * @param setText       左边文字
     * @param listener      左边事件
     * @param drawable_left 右边图标
     * @param colorId_right 右边颜色
     * @param id_right      右边文字
     * @param listener_left 右边事件
     */
    protected void setTitleBar(final String title, int drawable, int colorId,
                               int setText, OnClickListener listener, int drawable_left,
                               int colorId_right, int id_right,
                               OnClickListener listener_left, int drawable_right,
                               int colorId_sub, int id_sub, OnClickListener listener_sub) {
        setTitle(title);
        setLeftBtnAction(drawable, colorId, setText, listener);
        setSubRightButton(drawable_left, colorId_right, id_right, listener_left);
        setRightButton(drawable_right, colorId_sub, id_sub, listener_sub);
    }

    /**
     * 设置公共顶部右边连接按钮(包含按钮左边图标、按钮本身)
     *
     * @param drawable 右边图标
     * @param colorId  右边颜色
     * @param id       右边文字
     * @param l        右边事件
     */
    protected void setRightButton(int drawable, int colorId, int id,
                                  OnClickListener l) {
        CustomTextView button = getTitleRight();
        // True only when both icon and text are 0; then the current icon and text are left alone,
        // while a non-zero drawable with id 0 swaps the icon and keeps the text.
        boolean keepIconAndText = drawable == 0 && id == 0;
        if (!keepIconAndText) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            // The 3 dp gap between icon and text is reapplied each time an icon or text is set.
            button.setCompoundDrawablePadding(AppConfig.dp2px(3));
            if (id != 0) {
                button.setText(id);
            }
        }
        if (colorId != 0) {
            button.setTextColor(ContextCompat.getColor(this, colorId));
        }
        // Unlike the left and sub-right buttons, a null listener hides this one and clears its
        // click handler; INVISIBLE keeps its space in the bar.
        if (l != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(l);
        } else {
            button.setVisibility(View.INVISIBLE);
            button.setOnClickListener(null);
        }
    }

    public void setShareButton(final ShareModel model) {
        // With no model the title bar is not touched at all.
        if (null == model) {
            return;
        }
        View.OnClickListener shareClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ActManager.instance().currentActivity();
                // The share is reported to UserBehaviorRequest, with two empty strings and the
                // model URL, only when the top activity in ActManager is Second99999Activity; the
                // share itself happens for every screen.
                if (activity instanceof Second99999Activity)
                    UserBehaviorRequest.postShare("", "", model.getUrl());

                ThirdShareHelper.share(ActBase.this, model);
            }
        };
        CustomTextView button = getTitleRight();
        // The right button is forced visible in both branches, so in the plain-icon branch it
        // keeps whatever icon and listener it had.
        button.setVisibility(View.VISIBLE);
        // A null or empty popContents list gives a plain share icon on the sub-right button; any
        // entry turns the right button into a styled pill with the model's text.
        if (model.getPopContents() == null || model.getPopContents().isEmpty()) {
            setSubRightButton(R.mipmap.icon_share_normal, 0, 0, shareClick);
        } else {
            //引导分享
            getTitleSubRight().setVisibility(View.GONE);  //隐藏啦 sub 区域
            button.setCompoundDrawablePadding(AppConfig.dp2px(3));
            //高度固定
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
            // The height is changed on the existing layout params object, fixing the pill at 26 dp
            // tall.
            params.height = AppConfig.dp2px(26);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setPadding(AppConfig.dp2px(14), 0, AppConfig.dp2px(9), 0);
            button.setText(model.getButtonText());
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setBackgroundResource(R.drawable.share_bg);
            // The share icon sits at the end of the text, with a transparent drawable in the start
            // slot.
            button.setCompoundDrawablesWithIntrinsicBounds(new ColorDrawable(Color.TRANSPARENT),
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_share),
                    null);
            button.setOnClickListener(shareClick);
        }
    }

    /**
     * 设置公共顶部左右按钮(包含按钮左边图标、按钮本身)
     *
     * @param drawable 左边图标
     * @param colorId  左边颜色
     * @param id       左边文字
     * @param l        左边事件
     */
    protected void setSubRightButton(int drawable, int colorId, int id,
                                     OnClickListener l) {
        CustomTextView button = getTitleSubRight();
        if (drawable != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        if (colorId != 0) {
            button.setTextColor(ContextCompat.getColor(this, colorId));
        }
        if (id != 0) {
            button.setText(id);
        }
        if (l != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(l);
        }
    }

    /**
     * Safe to call when no dialog was ever created; a dialog that is already hidden is left alone.
     */
    public void hideProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void initProcessDialog(BaseDelegate.DialogType em_dialog) {
        // An existing dialog is dismissed before being replaced, so switching dialog type does not
        // leave the old one on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = BaseDelegate.initAlertDialog(em_dialog, this,
                R.style.ProgressDialog);

    }

    public void showProgressDialog() {

        // The first call creates the normal-type dialog; later calls reuse the current one, and if
        // it is already showing the call returns without calling show again.
        if (progressDialog == null) {
            initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_NORMAL);
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    @CallSuper
    public void updateRefresh(boolean isRefresh, boolean isSuccess, boolean isEnding) {
        // This does nothing until a subclass assigns refreshView or refreshLayout; refreshView wins.
        if (refreshView == null) {
            // The fallback is stored, so after the first call refreshView stays set even if
            // refreshLayout changes later.
            refreshView = refreshLayout;
        }
        if (refreshView == null) {
            return;
        }

        // isRefresh picks which state is closed: true finishes a pull-to-refresh, false a
        // load-more.
        if (isRefresh) {
            updateRefreshEx(isSuccess);
        } else {
            updateLoadMore(isSuccess, isEnding);
        }
    }

    public void updateLoadMore(boolean isSuccess, boolean isEnding) {
        if (refreshView == null) {
            return;
        }

        // isEnding takes precedence, and isSuccess is then ignored.
        if (isEnding) {
            refreshView.finishLoadMoreWithNoMoreData();
        }else {
            refreshView.finishLoadMore(isSuccess);
        }
    }

    public void updateRefreshEx(boolean isSuccess) {
        if (refreshView == null) {
            return;
        }

        // isSuccess is passed straight to the refresh view to mark the refresh as successful or
        // failed.
        refreshView.finishRefresh(isSuccess);
    }

    protected void setBackButtonTitleRes(int titleRes, OnClickListener onClick) {
        // A resource id of 0 gives an empty title instead of a resource lookup.
        String title = titleRes == 0 ? "" : getString(titleRes);
        // With a null rightShort the sub-right button is left unchanged, the left button gets the
        // back icon, and the right button still opens the shortcut popup.
        setTitleBarWithBackButton(title, onClick, null);
    }

    protected void setBackButtonTitle(String title, OnClickListener onClick) {
        setTitleBarWithBackButton(title, onClick, null);
    }

    /**
     * The root of the title-bar layout, which holds the bar and the content slot.
     */
    protected RelativeLayout getRootView() {
        return getHeaderBar();
    }

    protected void initTitle(int titleRes, OnClickListener onClick) {
        setBackButtonTitleRes(titleRes, onClick);
    }

    protected void initTitle(String title, OnClickListener onClick) {
        setBackButtonTitle(title, onClick);
    }

    protected void initTitleBar(String title, OnClickListener onClick) {
        setBackButtonTitle(title, onClick);
    }

    /**
     * Makes title_left a back button; the subclass's onClick must call super.
     */
    protected void initTitleBar() {
        // Uses title_left, not title_back, as the id that onClick treats as back.
        setDefaultLeftButton();
    }

    protected void initViews() {
        // Only the divider under the title bar is shown; no other view setup happens here.
        showTitleDivider();
    }

    protected void showTitle() {
        // Reverses hideTitleBar by making the bar visible again.
        findViewById(R.id.id_title_bar).setVisibility(View.VISIBLE);
    }

    /**
     * For screens whose layout brings its own header: the shared title bar goes away.
     */
    protected void initBaseView() {
        // initCommonViews, initStatusBar and initToolbar below do the same thing, so any of them
        // removes the title bar as GONE, freeing its space.
        hideTitleBar();
    }

    protected void initCommonViews() {
        hideTitleBar();
    }

    protected void initStatusBar() {
        hideTitleBar();
    }

    protected void initToolbar() {
        hideTitleBar();
    }
}

/*
 * Base activity adding swipe-to-close, a white status and navigation bar, a fixed font scale and
 * analytics reporting. When supportSlideBack returns true, touch events go first to a lazily
 * created SwipeBackHelper; a completed slide finishes the activity with a fade. onCreate registers
 * the activity with ActManager and onDestroy removes it. getResources forces fontScale back to 1.0
 * so the system font-size setting does not resize text. Subclasses can turn off the bar styling or
 * sliding by overriding supportImmersionBar or supportSlideBack.
 */
package com.seldafen.haitao.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.seldafen.haitao.R;
import com.seldafen.haitao.swipeback.SwipeBackHelper;

@SuppressLint("Registered")
public class SlideRightActivity extends AppCompatActivity implements SwipeBackHelper.SlideBackManager, View.OnClickListener {

    private SwipeBackHelper mSwipeBackHelper;

    /**
     * Called only from onCreate when supportImmersionBar is true; onDestroy releases the bar
     * state.
     */
    private void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)               //状态栏字体是深色
                .navigationBarColor(R.color.white)           //导航栏颜色
                .autoNavigationBarDarkModeEnable(true, 0.0f)
                .init();
    }

    /**
     * 设置按钮监听
     *
     * @param ids
     */
    protected void setOnClickListenersByIds(@IdRes int... ids) {
        for (int id : ids) {
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 设置按钮监听
     *
     * @param views
     */
    protected void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!supportSlideBack()) {
                return super.dispatchTouchEvent(ev);
            }

            // The helper is built on the first touch rather than in onCreate; its finish listener
            // closes the activity with a fade transition.
            if (mSwipeBackHelper == null) {
                mSwipeBackHelper = new SwipeBackHelper(this, new SlideActivityAdapter());
                mSwipeBackHelper.setOnSlideFinishListener(new SwipeBackHelper.OnSlideFinishListener() {
                    @Override
                    public void onFinish() {
                        SlideRightActivity.this.finish();
                        SlideRightActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out);
                    }
                });
            }
            // If the helper consumes the event, normal dispatch is skipped; otherwise the views
            // receive it as usual.
            return mSwipeBackHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception in slide handling is logged and the event falls back to normal
            // dispatch, so touches still reach the views.
            e.printStackTrace();
            return super.dispatchTouchEvent(ev);
        }
    }

    public <T extends View> T findView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void finish() {
        // Null until a touch reaches dispatchTouchEvent with sliding on; otherwise any running
        // swipe is stopped before finishing.
        if (this.mSwipeBackHelper != null) {
            this.mSwipeBackHelper.finishSwipeImmediately();
        }
        super.finish();
    }

    @Override
    public android.content.res.Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // Example: a system font scale of 1.3 is reset to 1.0 and written back into the
            // resources, so sp text sizes stay at their default size.
            if (config.fontScale != 1.0f) {//非默认值
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (supportImmersionBar()) {
            // Re-initialises the bars after a configuration change such as rotation, only when bar
            // styling is enabled.
            ImmersionBar.with(this).init();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy, so the manager tracks exactly the live activities
        // of this type.
        ActManager.instance().pushActivity(this);
        if (supportImmersionBar()) {
            initImmersionBar();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar state created in onCreate, even when supportImmersionBar returned
        // false.
        ImmersionBar.with(this).destroy();
        ActManager.instance().popActivity(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * Default true; subclasses override it to keep the system bar styling.
     */
    protected boolean supportImmersionBar() {
        return true;
    }

    /**
     * Default true; returning false sends every touch straight to normal dispatch, and no helper
     * is created.
     */
    @Override
    public boolean supportSlideBack() {
        return true;
    }
}

/*
 * Base activity for pages reached through a forward. It gives them swipe-to-go-back, a presenter
 * built from the subclass's generic type, the forward's intent extras, and time-on-page reporting.
 * onCreate reads the extras and logs the click before the superclass onCreate runs. onResume and
 * onPause add up the visible time in lastTime, which onDestroy sends together with the same URL
 * and entity.
 */
package com.seldafen.haitao.act.forward.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.user.UserBehaviorRequest;
import com.seldafen.haitao.base.ActBase;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.swipeback.ActivityLifecycleHelper;
import com.seldafen.haitao.swipeback.SlideActivityCallback;
import com.seldafen.haitao.swipeback.SwipeBackHelper;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.lang.reflect.ParameterizedType;
import java.util.Objects;

public abstract class SecondIntentActivity<P extends Presenter> extends ActBase implements BaseView, SwipeBackHelper.SlideBackManager {
    protected P presenter;

    protected String webUrl;
    protected String title;
    protected String param;
    protected MHomeForwardEntity forwardEntity;

    /**
     * startTime marks the latest resume. lastTime is the sum of every resume-to-pause span in
     * milliseconds; for example, 3000 ms and then 2000 ms visible gives 5000.
     */
    private long startTime;
    private long lastTime;

    private SwipeBackHelper mSwipeBackHelper;

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    private static class SlideActivityAdapter implements SlideActivityCallback {
        @Override
        public Activity getPreviousActivity() {
            return ActivityLifecycleHelper.getPreviousActivity();
        }
    }


    /**
     * The swipe helper is built on the first touch, not in onCreate. Events it consumes are not
     * passed on, others go to normal dispatch, and any exception also falls back to normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if(!supportSlideBack()){
                return super.dispatchTouchEvent(ev);
            }

            if(mSwipeBackHelper == null){
                mSwipeBackHelper = new SwipeBackHelper(this, new SlideActivityAdapter());
                // A completed swipe finishes the page with a fade instead of the default
                // transition.
                mSwipeBackHelper.setOnSlideFinishListener(new SwipeBackHelper.OnSlideFinishListener() {
                    @Override
                    public void onFinish() {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out);
                    }
                });
            }
            return mSwipeBackHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Stops any running swipe animation before the activity finishes.
     */
    @Override
    public void finish() {
        if(mSwipeBackHelper != null){
            mSwipeBackHelper.finishSwipeImmediately();
        }
        super.finish();
    }

    /**
     * The presenter type is taken from the first type argument of the direct generic superclass,
     * so a subclass must extend SecondIntentActivity<SomePresenter> directly. Otherwise the cast
     * throws, the exception is printed, presenter stays null, and the extras below are not read
     * either. All of this runs before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            presenter = (P) BaseDelegate.initPresenter(((Class)((ParameterizedType) Objects.requireNonNull(getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[0]), this);
            getLifecycle().addObserver(presenter);

            title = getIntent().getStringExtra("title");
            param = getIntent().getStringExtra("param");
            webUrl = getIntent().getStringExtra("web");
            ShareModel shareModel = (ShareModel) getIntent().getSerializableExtra("shareInfo");
            forwardEntity = (MHomeForwardEntity) getIntent().getSerializableExtra("forwardEntity");

            UserBehaviorRequest.postClickByFwd(webUrl, forwardEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
        UserBehaviorRequest.postTimeByFwd(lastTime, webUrl, forwardEntity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time since the last onResume, which relies on onResume having set startTime.
        long endTime = System.currentTimeMillis();
        lastTime += (endTime - startTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }
}

package com.seldafen.haitao.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe-right-to-close. A drag that starts within 20dp of the left edge moves the window content
 * with the finger; let go past a third of the width and OnSlideFinishListener runs, otherwise the
 * content slides back. Only possible while an activity lies below and the activity, when it is a
 * SlideBackManager, allows it.
 */
public class SwipeBackHelper {

    public interface SlideBackManager {

        boolean supportSlideBack();

        boolean canBeSlideBack();
    }

    public interface OnSlideFinishListener {

        void onFinish();
    }

    private final Activity activity;
    private final SlideActivityCallback callback;
    private final int edgeSize;
    private final int touchSlop;
    private OnSlideFinishListener onSlideFinishListener;
    private boolean tracking;
    private boolean sliding;
    private float startX;

    public SwipeBackHelper(Activity activity, SlideActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
        edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setOnSlideFinishListener(OnSlideFinishListener onSlideFinishListener) {
        this.onSlideFinishListener = onSlideFinishListener;
    }

    /**
     * Returns true while the gesture is a swipe, so the views below no longer get it.
     */
    public boolean processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                sliding = false;
                tracking = startX < edgeSize && canSlide();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = Math.max(0, ev.getX() - startX);
                if (!sliding && dx > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    getContentView().setTranslationX(dx);
                }
                return sliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (!sliding) {
                    return false;
                }
                sliding = false;
                View content = getContentView();
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getX() - startX > content.getWidth() / 3f;
                if (finish && onSlideFinishListener != null) {
                    onSlideFinishListener.onFinish();
                } else {
                    content.animate().translationX(0).start();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Drops a swipe in progress; the activity calls it when it finishes.
     */
    public void finishSwipeImmediately() {
        tracking = false;
        sliding = false;
        getContentView().animate().cancel();
    }

    private boolean canSlide() {
        if (activity instanceof SlideBackManager && !((SlideBackManager) activity).canBeSlideBack()) {
            return false;
        }
        return callback.getPreviousActivity() != null;
    }

    private View getContentView() {
        return activity.findViewById(android.R.id.content);
    }
}

/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. It holds one content view, plus an optional header (a RefreshInternal child put
 * before the content) and footer (one put after it). Pulling down while the content is at its top
 * starts a refresh, pulling up at its bottom starts a load-more; the header, content and footer move
 * with the finger, without animations. No XML attributes: callers use the setters.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View content;
    private RefreshInternal header;
    private RefreshInternal footer;
    private RefreshInternal initializedHeader;
    private RefreshInternal initializedFooter;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;// setEnableLoadMore was called, so a listener no longer turns it on
    private boolean noMoreData;
    private boolean footerFollowWhenNoMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ScrollBoundaryDecider boundaryDecider;

    private int state = STATE_NONE;
    private float spinner;// how far the content is moved: > 0 down (header shows), < 0 up (footer)
    private int dragDirection;// 1 pulling down, -1 pulling up, 0 no drag
    private float downX;
    private float downY;
    private final int touchSlop;
    private final int defaultHeight;// threshold when there is no header or footer
    private final Paint backgroundPaint = new Paint();
    private int headerBackgroundColor;
    private int footerBackgroundColor;

    /**
     * In this stub the only request a header or footer can make is a background colour, which is
     * stored and then drawn by dispatchDraw; the library's RefreshKernel also lets a header or
     * footer change the layout's state or move the content itself.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public void requestDrawBackgroundFor(@NonNull RefreshInternal internal, int backgroundColor) {
            if (internal == header) {
                headerBackgroundColor = backgroundColor;
            } else if (internal == footer) {
                footerBackgroundColor = backgroundColor;
            }
            invalidate();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /**
     * With false (the default), a footer may still be pulled up once there is no more data; it then
     * springs back without loading. With true it is not pulled at all.
     */
    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        boundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        // The library starts the refresh when its pull-down animation has run, so a listener set
        // just after this call is the one told: the start is posted to the main thread.
        state = STATE_REFRESHING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_REFRESHING) {
                    startRefresh(false);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            close(header != null ? header.onFinish(this, success) : 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            close(footer != null ? footer.onFinish(this, success) : 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore(true);
    }

    private void startRefresh(boolean released) {
        state = STATE_REFRESHING;
        moveSpinner(height(header));
        if (header != null) {
            if (released) {
                header.onReleased(this, height(header), maxDrag(header));
            }
            header.onStartAnimator(this, height(header), maxDrag(header));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        moveSpinner(-height(footer));
        if (footer != null) {
            footer.onReleased(this, height(footer), maxDrag(footer));
            footer.onStartAnimator(this, height(footer), maxDrag(footer));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    /** Moves the content back after delay ms, unless a new refresh or load-more started. */
    private void close(int delay) {
        if (delay <= 0) {
            moveSpinner(0);
        } else {
            postDelayed(() -> {
                if (state == STATE_NONE) {
                    moveSpinner(0);
                }
            }, delay);
        }
    }

    /**
     * In this stub, headers and footers are not told of this move, so they cannot animate along
     * with the pull. The library passes each offset to them, both while the user drags and while
     * the content springs back.
     */
    private void moveSpinner(float value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        invalidate();
    }

    /** The distance to pull before a release starts a refresh or load-more. */
    private int height(RefreshInternal internal) {
        int height = internal != null ? ((View) internal).getMeasuredHeight() : 0;
        return height > 0 ? height : defaultHeight;
    }

    private int maxDrag(RefreshInternal internal) {
        return height(internal) * 5 / 2;
    }

    /** The first plain child is the content; RefreshInternal children before and after it. */
    private void findChildren() {
        content = null;
        header = null;
        footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) {
                if (content == null) {
                    content = child;
                }
            } else if (content == null && header == null) {
                header = (RefreshInternal) child;
            } else if (content != null && footer == null) {
                footer = (RefreshInternal) child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean internal = child instanceof RefreshInternal;
            measureChildWithMargins(child, widthMeasureSpec, 0, internal ? unspecified : heightMeasureSpec, 0);
            if (!internal) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The header sits just above the top edge and the footer just below the bottom edge. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int childTop = top + lp.topMargin;
            if (child == header) {
                childTop = top - child.getMeasuredHeight();
            } else if (child == footer) {
                childTop = bottom;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        if (header != null && header != initializedHeader) {
            initializedHeader = header;
            header.onInitialized(kernel, height(header), maxDrag(header));
        }
        if (footer != null && footer != initializedFooter) {
            initializedFooter = footer;
            footer.onInitialized(kernel, height(footer), maxDrag(footer));
        }
        // A refresh started before the first layout is opened to the header's measured height.
        if (state == STATE_REFRESHING) {
            moveSpinner(height(header));
        } else if (state == STATE_LOADING) {
            moveSpinner(-height(footer));
        } else {
            moveSpinner(spinner);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (spinner > 0 && headerBackgroundColor != 0) {
            backgroundPaint.setColor(headerBackgroundColor);
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner, backgroundPaint);
        } else if (spinner < 0 && footerBackgroundColor != 0) {
            backgroundPaint.setColor(footerBackgroundColor);
            int bottom = getHeight() - getPaddingBottom();
            canvas.drawRect(0, bottom + spinner, getWidth(), bottom, backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            startDrag(ev);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; keep it so a pull can still start.
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return isEnabled() && state == STATE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDrag(ev);
                }
                if (dragDirection != 0) {
                    // Half the finger's travel, up to 2.5 times the header's (or footer's) height.
                    float dy = (ev.getY() - downY) / 2;
                    moveSpinner(dragDirection > 0 ? Math.min(Math.max(0, dy), maxDrag(header))
                            : Math.max(Math.min(0, dy), -maxDrag(footer)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull once the finger moved vertically past the touch slop from a boundary. */
    private void startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (!isEnabled() || state != STATE_NONE || content == null
                || Math.abs(dy) < touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return;
        }
        if (dy > 0 && enableRefresh && canRefresh()) {
            dragDirection = 1;
        } else if (dy < 0 && enableLoadMore && (!noMoreData || (footer != null && !footerFollowWhenNoMoreData))
                && canLoadMore()) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            downY = ev.getY();
        }
    }

    private void release() {
        if (dragDirection > 0 && spinner >= height(header)) {
            startRefresh(true);
        } else if (dragDirection < 0 && -spinner >= height(footer) && !noMoreData) {
            startLoadMore();
        } else {
            moveSpinner(0);
        }
        dragDirection = 0;
    }

    private boolean canRefresh() {
        if (boundaryDecider != null) {
            return boundaryDecider.canRefresh(content);
        }
        return !canScroll(content, -1, downX - content.getLeft(), downY - content.getTop());
    }

    private boolean canLoadMore() {
        if (boundaryDecider != null) {
            return boundaryDecider.canLoadMore(content);
        }
        return !canScroll(content, 1, downX - content.getLeft(), downY - content.getTop());
    }

    /** Whether view, or a view inside it under the point (x, y), can still scroll that way. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()
                        && canScroll(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * In this stub, children get plain margin layout params, so no per-child settings can be
     * given. The library uses its own LayoutParams subclass, which also carries a background
     * colour and a spinner style for a header or footer.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}

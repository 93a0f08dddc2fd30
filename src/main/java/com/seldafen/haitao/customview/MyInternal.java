/*
 * A pull-to-refresh header for the SmartRefreshLayout library shows a centered 40dp image from the
 * loading_anim drawable. Its animation starts when the user releases the pull and stops when the
 * refresh finishes. The constructor builds the view tree and settles default vertical padding,
 * which onMeasure then swaps in or out depending on whether the height is fixed. The kernel passed
 * to onInitialized is kept so that later primary-color changes can repaint the background, and the
 * setters return the view as T for chaining.
 */
package com.seldafen.haitao.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.seldafen.haitao.R;
import com.seldafen.haitao.util.DisplayUtils;

/**
 * 刷新时显示加载动画的 Refresh 视图
 */
@SuppressLint("RestrictedApi")
public class MyInternal<T extends MyInternal> extends InternalAbstract implements RefreshInternal {

    public static final byte ID_IMAGE = 1;
    protected LinearLayout container;
    protected RefreshKernel refreshKernel;

    protected Integer primaryColor;//主要颜色

    /**
     * Plain int copy of the primary color handed to the kernel in onInitialized; stays 0 until
     * setPrimaryColor is called.
     */
    protected int primaryColorValue;// 主要颜色值
    private Animatable animatable;
    /**
     * Vertical padding that onMeasure restores whenever the height is not measured as EXACTLY.
     */
    protected int savedPaddingTop;
    protected int savedPaddingBottom;

    public MyInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mSpinnerStyle = SpinnerStyle.Translate;

        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        ImageView img = new ImageView(context);
        img.setId(ID_IMAGE);
        img.setImageResource(R.drawable.loading_anim);
        // The cast requires the drawable to implement Animatable; any other drawable throws
        // ClassCastException during construction.
        animatable = (Animatable) img.getDrawable();
        container.setId(android.R.id.widget_frame);

        int imgSize = DisplayUtils.dp2px(getContext(), 40);
        container.addView(img, new LinearLayout.LayoutParams(imgSize, imgSize));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(container, params);

        // Each vertical side whose padding is 0 gets an 8dp default, while a nonzero padding is
        // kept, e.g. top 0 and bottom 12px become top 8dp and bottom 12px; when both are nonzero
        // no setPadding call is needed.
        if (this.getPaddingTop() == 0) {
            if (this.getPaddingBottom() == 0) {
                this.savedPaddingTop = DisplayUtils.dp2px(getContext(), 8);
                this.savedPaddingBottom = DisplayUtils.dp2px(getContext(), 8);
                this.setPadding(getPaddingLeft(), this.savedPaddingTop, getPaddingRight(), this.savedPaddingBottom);
            } else {
                this.savedPaddingTop = DisplayUtils.dp2px(getContext(), 8);
                this.savedPaddingBottom = getPaddingBottom();
                this.setPadding(getPaddingLeft(), this.savedPaddingTop, getPaddingRight(), this.savedPaddingBottom);
            }
        } else {
            if (this.getPaddingBottom() == 0) {
                this.savedPaddingTop = getPaddingTop();
                this.savedPaddingBottom = DisplayUtils.dp2px(getContext(), 8);
                this.setPadding(getPaddingLeft(), this.savedPaddingTop, getPaddingRight(), this.savedPaddingBottom);
            } else {
                this.savedPaddingTop = getPaddingTop();
                this.savedPaddingBottom = getPaddingBottom();
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stopping only a running animation avoids a redundant stop; returning 0 reports no
        // finish-animation duration.
        if (animatable.isRunning()) {
            animatable.stop();
        }
        return 0;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        this.refreshKernel = kernel;
        kernel.requestDrawBackgroundFor(this, primaryColorValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height gets zero vertical padding so it is not shrunk by padding; this must
        // happen before super.onMeasure so measurement uses the new padding.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {//重点区域
            this.setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            this.setPadding(getPaddingLeft(), this.savedPaddingTop, getPaddingRight(), this.savedPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // Releasing the pull starts the same animation as onStartAnimator.
        onStartAnimator(refreshLayout, height, extendHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        animatable.start();
    }

    /**
     * The accent color is not used anywhere; the call only returns this view for chaining.
     */
    public T setAccentColor(@ColorInt int accentColor) {
        return applyChanges();
    }

    public T setPrimaryColor(@ColorInt int primaryColor) {
        // Sets both the boxed and int fields; with a kernel already attached the background is
        // redrawn now, otherwise onInitialized applies primaryColorValue later.
        this.primaryColorValue = this.primaryColor = primaryColor;
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, this.primaryColor);
        }
        return applyChanges();
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        this.mSpinnerStyle = style;
        return applyChanges();
    }

    /**
     * Unchecked cast of this to T, so T must match the runtime class for chained calls to work.
     */
    protected T applyChanges() {
        return (T) this;
    }

}

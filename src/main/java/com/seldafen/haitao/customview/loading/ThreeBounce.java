/*
 * A ValueAnimator drives a shared fraction from 0 to 1 over 1400 ms at constant speed, repeating
 * forever; each update stores it and invalidates the drawable, and draw turns it into three dot
 * sizes. start and stop only control the animator.
 */
package com.seldafen.haitao.customview.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 三点跳动的加载动画
 * Three dots in a row that grow and shrink one after another, round and round, while started.
 */
public class ThreeBounce extends Drawable implements Animatable {

    private static final long DURATION = 1400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public ThreeBounce() {
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Each dot gets a third of the width; the row is centred vertically.
        float cell = bounds.width() / 3f;
        // Radius is 80% of half the smaller of a cell's width and the height; at the intrinsic 120
        // x 40 each cell is 40 wide, giving 16.
        float radius = Math.min(cell, bounds.height()) / 2f * 0.8f;
        for (int i = 0; i < 3; i++) {
            // Dot i lags 1/6 of a cycle behind dot i-1; its size peaks in the middle of its turn.
            float phase = (fraction - i / 6f + 1f) % 1f;
            // Adding 1 before % keeps the phase non-negative, as Java's % keeps the sign of the
            // left side. A dot grows and shrinks over the first 80% of its phase, largest at 0.4,
            // and stays at zero for the rest; at fraction 0.1 the scales are about 0.38, 0 and
            // 0.13.
            float scale = phase < 0.8f ? (float) Math.sin(Math.PI * phase / 0.8f) : 0f;
            canvas.drawCircle(bounds.left + cell * (i + 0.5f), bounds.exactCenterY(), radius * scale, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return 120;
    }

    @Override
    public int getIntrinsicHeight() {
        return 40;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The check keeps a second start from restarting the cycle at zero.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // Cancelling leaves fraction at its last value, so the dots stay as last drawn.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}

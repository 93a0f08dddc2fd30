/*
 * Three matrices split the work: baseMatrix fits the picture to the view, zoomMatrix holds the
 * user's zoom and pan, and drawMatrix is base followed by zoom, handed to the view by applyMatrix.
 * Touch events feed a scale detector and a gesture detector whose callbacks change zoomMatrix and
 * call applyMatrix, which clamps the picture into place and writes that correction back into
 * zoomMatrix. getDisplayRect maps the picture's bounds through drawMatrix into the shared
 * displayRect.
 */
package com.seldafen.haitao.customview.photoView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片（大图预览）
 * The picture starts fitted and centred. Pinch zooms between 1x and 3x, a double tap switches
 * between 1x and 2x, a drag moves a zoomed picture, and a single tap goes to the
 * OnPhotoTapListener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The factor is clamped so the total zoom stays between 1x and 3x: at 2.5x a pinch
                // factor of 1.5 becomes min(1.5, 3 / 2.5) = 1.2, ending at exactly 3x.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // getDisplayRect refreshes displayRect before it is read; a tap beside the picture
                // gives fractions below 0 or above 1.
                if (photoTapListener != null && getDisplayRect() != null) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - displayRect.left) / displayRect.width(),
                            (e.getY() - displayRect.top) / displayRect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats tiny float error after clamping as 1x.
                if (currentScale() > 1.01f) {
                    zoomMatrix.reset();
                } else {
                    // setScale replaces any pan, zooming about the tapped point.
                    zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (currentScale() <= 1.01f) {
                    return false;
                }
                // The distances are old minus new position, so they are negated to move the
                // picture with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets a drawable before the matrices exist.
        if (zoomMatrix != null) {
            // A new picture starts at 1x and is refitted.
            zoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the drag; at 1x a parent pager may page.
        getParent().requestDisallowInterceptTouchEvent(currentScale() > 1.01f || event.getPointerCount() > 1);
        // Returning true claims the whole gesture, so later moves and the second tap still arrive.
        return true;
    }

    /** Fits the picture into the view, centred, keeping its aspect ratio. */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // An 800 x 400 picture in a 400 x 400 view scales by 0.5 to 400 x 200 and moves down
            // 100px.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only zoomMatrix's x scale is read, so 1 means fitted whatever baseMatrix does; every
        // zoom here scales x and y alike.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps a zoomed picture covering the view where it can, then shows it. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // A picture narrower than the view is centred; a wider one has any gap at the left or
            // right closed, e.g. left at 50 gives dx = -50. Height is handled the same way.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into zoomMatrix too, so the next gesture starts from the clamped
            // place.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
            // Recomputes displayRect for the corrected matrix, ready for the next tap.
            getDisplayRect();
        }
        setImageMatrix(drawMatrix);
    }

    /** The picture's place in the view under drawMatrix, or null without a picture. */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }
}

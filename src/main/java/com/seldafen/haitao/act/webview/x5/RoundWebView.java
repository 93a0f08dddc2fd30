/*
 * Draws a WebView clipped to a rounded rectangle. Corner radii come from XML attributes read once
 * in the constructor, or from setRoundRadius later, and both paths store them in mRadiusArray.
 * onDraw rebuilds the clip path from that array on every frame, shifted by the current scroll
 * offset, so the rounded frame stays fixed on screen while the page scrolls beneath it.
 */
package com.seldafen.haitao.act.webview.x5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;

public class RoundWebView extends WebView {
    /**
     * Reused on every draw so onDraw allocates nothing per frame.
     */
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    /**
     * Eight values in the order Path.addRoundRect expects: x then y radius for top-left,
     * top-right, bottom-right and bottom-left; 0 gives a square corner.
     */
    private float[] mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public RoundWebView(Context context) {
        this(context, null);
    }

    public RoundWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundWebView);

        float radius = typedArray.getDimension(R.styleable.RoundWebView_rw_radius, 0);
        float radiusTop = typedArray.getDimension(R.styleable.RoundWebView_rw_radiusTop, 0);
        float radiusBottom = typedArray.getDimension(R.styleable.RoundWebView_rw_radiusBottom, 0);
        float radiusLeft = typedArray.getDimension(R.styleable.RoundWebView_rw_radiusLeft, 0);
        float radiusRight = typedArray.getDimension(R.styleable.RoundWebView_rw_radiusRight, 0);

        typedArray.recycle();

        // A positive rw_radius overrides every per-side value; zero or negative leaves the
        // per-side attributes in effect.
        if (radius > 0) {
            radiusTop = radius;
            radiusBottom = radius;
            radiusRight = radius;
            radiusLeft = radius;
        }

        // Each corner takes the larger of its two adjacent sides: radiusTop 8 with radiusLeft 12
        // gives top-left 12, and radiusBottom 6 alone rounds only the two bottom corners at 6.
        setRoundRadius(Math.max(radiusTop, radiusLeft), Math.max(radiusTop, radiusRight),
                Math.max(radiusBottom, radiusRight), Math.max(radiusBottom, radiusLeft));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        //滚动条偏移
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        //WebView滚动会偏移，所以进行偏移处理
        mPath.reset();
        // Offset by scroll because the canvas here is in content coordinates: scrolled 500 down in
        // a 1080x1920 view, the rect is (0, 500, 1080, 2420), which is exactly the visible area.
        mRectF.set(scrollX, scrollY, getWidth() + scrollX, getHeight() + scrollY);

        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);

        // Clipping before super.onDraw makes the page content itself get cut at the corners.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

    public void setRoundRadius(float radius) {
        if (radius > 0) {
            setRoundRadius(radius, radius, radius, radius);
        } else {
            setRoundRadius(0, 0, 0, 0);
        }
    }

    /**
     * Both values of a pair get the same radius, so corners are circular; negatives clamp to 0,
     * and invalidate redraws the view with the new clip.
     */
    public void setRoundRadius(float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        mRadiusArray[0] = radiusTopLeft > 0 ? radiusTopLeft : 0;
        mRadiusArray[1] = (radiusTopLeft > 0 ? radiusTopLeft : 0);

        mRadiusArray[2] = radiusTopRight > 0 ? radiusTopRight : 0;
        mRadiusArray[3] = (radiusTopRight > 0 ? radiusTopRight : 0);

        mRadiusArray[4] = radiusBottomRight > 0 ? radiusBottomRight : 0;
        mRadiusArray[5] = (radiusBottomRight > 0 ? radiusBottomRight : 0);

        mRadiusArray[6] = radiusBottomLeft > 0 ? radiusBottomLeft : 0;
        mRadiusArray[7] = (radiusBottomLeft > 0 ? radiusBottomLeft : 0);

        invalidate();
    }
}

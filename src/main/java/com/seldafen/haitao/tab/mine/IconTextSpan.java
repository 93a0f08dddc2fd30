/*
 * Draws a short label as a rounded, filled badge inside a line of text, replacing the characters
 * the span covers. The constructor works out the badge size once from fixed dp values and the
 * label's measured width. getSize reserves that width plus a right margin in the line, and draw
 * paints the rectangle centred on the surrounding line before centring the label inside it. If the
 * label is empty, nothing is set up, so getSize reports 0 and draw paints nothing.
 */
package com.seldafen.haitao.tab.mine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.seldafen.haitao.base.AppConfig;

public class IconTextSpan extends ReplacementSpan {

    /**
     * Pixel sizes converted from dp by AppConfig.dp2px; mBgWidth is derived from the label and
     * mBgHeight.
     */
    private float mBgHeight, mRightMargin, mRadius, mTextSize, mBgWidth;
    private String mText;
    private Paint mBgPaint, mTextPaint;
    private int mTextColor, mBgColor;

    public IconTextSpan(int bgColor, String textStr) {
        // Returning here leaves every field at its default, so both the reserved width and the
        // right margin are 0.
        if (TextUtils.isEmpty(textStr)) {
            return;
        }
        initDefaultValue(bgColor, textStr);
        //获取背景的宽度=padding+文字的宽度+padding
        mBgWidth = caculateBgWidth(textStr);

        initPaint();
    }

    /**
     * 计算背景的宽度
     *
     * @param textStr
     * @return
     */
    private float caculateBgWidth(String textStr) {
        // A label of one character gets a square badge: its width equals mBgHeight, the 17dp
        // height.
        if (textStr.length() > 1) {
            float padding = AppConfig.dp2px(4f);
            // 如果 content 中包含字符 则 动态计算背景框的宽度
            Rect rect = new Rect();
            Paint p = new Paint();
            p.setTextSize(mTextSize);
            p.getTextBounds(textStr, 0, textStr.length(), rect);
            // The width is measured with a plain Paint at mTextSize: 4dp, plus the text bounds,
            // plus 4dp. A label 30px wide at 2x density gives 8 + 30 + 8 = 46px.
            return padding + rect.width() + padding;
        } else {
            //如果小于或等于一个字符则按照宽度和高度一样来处理
            return mBgHeight;
        }
    }

    private void initDefaultValue(int bgColor, String textStr) {
        mBgColor = bgColor;
        mText = textStr;
        mBgHeight = AppConfig.dp2px(17f);
        mRightMargin = AppConfig.dp2px(2f);
        mRadius = AppConfig.dp2px(3f);
        mTextSize = AppConfig.dp2px(13f);
        mTextColor = Color.WHITE;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        //画背景的画笔
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);

        //画文字的画笔
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 这里已span的宽度作为了当前绘制的文字的一些相关的宽度的设定与计算
     *
     * @param paint Paint
     * @param text  CharSequence,即那个contentText
     * @param start 起始位置
     * @param end   结束位置
     * @param fm    FontMetricsInt
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Neither the covered text nor fm is used, so the line height stays that of the
        // surrounding text and the span only adds horizontal space.
        return (int) (mBgWidth + mRightMargin);
    }

    /**
     * 这里是真正绘制文字的地方
     *
     * @param canvas    Canvas
     * @param text      CharSequence,即那个contentText
     * @param start     起始位置
     * @param end       结束位置
     * @param x         x坐标
     * @param top       表示文字的上边
     * @param y         baseLine表示文字下面的线 基线  水平线
     * @param bottom    表示文字的下边
     * @param mPaint    paint
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint mPaint) {
        // The covered characters are never drawn; mText is drawn in their place.
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        Paint bgPaint = new Paint();
        bgPaint.setColor(mBgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        //文字的 descent和acent  其中acsent是负值
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        final float baseLine = y;
        // Half of the gap between the line's font height (descent minus the negative ascent) and
        // the badge height. A font height of 40 with a badge of 34 gives 3px above and below.
        final float spaceHeight = (metrics.descent - metrics.ascent - mBgHeight) / 2;
        // ascent is negative, so baseline plus ascent is the top of the glyph box; adding the gap
        // centres the badge on the line.
        float rectTop = baseLine + spaceHeight + metrics.ascent;
        RectF rectF = new RectF(x, rectTop, x + mBgWidth, rectTop + mBgHeight);
        //画背景矩形
        canvas.drawRoundRect(rectF, mRadius, mRadius, bgPaint);
        //画文本
        drawText(canvas, text, x, rectTop);
    }

    private void drawText(Canvas canvas, CharSequence text, float x, float rectTop) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // Centres the label's full font box (bottom minus top) inside the badge height.
        float textRectTop = rectTop + (mBgHeight - fontHeight) / 2;
        float baseX = x + mBgWidth / 2;
        // fm.top is negative, so subtracting it moves from the box top down to the baseline; the x
        // coordinate is the badge centre because the paint aligns text to CENTER.
        float baseY = textRectTop - fm.top;
        canvas.drawText(mText, baseX, baseY, textPaint);
    }

    /**
     * 设置文字右边距
     */
    public void setRightMarginDpValue(int dpValue) {
        // Changes only the width getSize reports, so it takes effect the next time the text is
        // measured.
        mRightMargin = AppConfig.dp2px(dpValue);
    }
}

package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @className：项目通用的 TextView
 **/
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text; null shows an empty text instead of the literal "null".
     */
    public void setCustomText(CharSequence text) {
        setText(text == null ? "" : text);
    }

    /**
     * Shows an HTML fragment with its tags rendered, e.g. "<b>new</b>" in bold.
     */
    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /**
     * Draws this view, at its own wrap-content size, into a new bitmap. The view needs no parent,
     * so a label built in code can be turned into an image for an ImageSpan.
     */
    public Bitmap formatBitmap() {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        int width = Math.max(1, getMeasuredWidth());
        int height = Math.max(1, getMeasuredHeight());
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}

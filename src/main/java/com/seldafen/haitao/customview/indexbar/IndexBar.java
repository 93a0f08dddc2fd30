/*
 * Draws a vertical strip of index labels, one per distinct tag in a SuspensionHelper list, and
 * scrolls a LinearLayoutManager to the first item with the touched tag. setSourceData collects the
 * tags in first-seen order and requests layout. onMeasure sizes the strip from the widest label
 * and the row count, onSizeChanged stores the size and recomputes the top gap, and onDraw paints
 * one label per row below that gap. onTouchEvent maps the touch y to a row and calls the listener.
 * By default that listener shows the label in an optional overlay TextView and scrolls with the
 * header offset, and it hides the overlay when the gesture ends.
 */
package com.seldafen.haitao.customview.indexbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.seldafen.haitao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市右侧字母快洁索引 <br>
 * <br>
 */
public class IndexBar extends View {
    private Paint paint;
    /**
     * Distinct tags in first-seen order, one row each; only initSourceData rebuilds it, so an
     * empty source list leaves the previous labels in place.
     */
    private List<String> indexData;
    /**
     * In pixels: 16sp converted by default, overridden by the indexBarTextSize attribute.
     */
    private int textSize;
    private int width;
    private int height;
    private int headerViewCount = 0; //header view count
    private TextView pressedShowTextView; //pressed show textview|suspension view
    private int pressedBackground; //pressed background color
    private boolean sourceDataAlreadySorted; //source data already sorted?
    private OnIndexPressedListener onIndexPressedListener;
    private LinearLayoutManager layoutManager;
    private List<? extends SuspensionHelper> sourceData;
    /**
     * Baseline y of the first row and origin of the touch mapping; 0 until computeGapHeight first
     * runs.
     */
    private float top; // the gap of top(bottom)
    /**
     * Scratch rectangle reused by onMeasure for each label.
     */
    Rect textBounds = new Rect();

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void computeGapHeight() {
        // Centres the rows vertically: 10 labels of 48 px in an 800 px view give total 480 and top
        // (800 - 528) / 2 = 136.
        int total_hegiht = indexData.size() * textSize; //总的高度
        top = (this.height - total_hegiht * 1.1f) / 2f;
    }

    /**
     * 根据tagString取得源数据position
     */
    private int getPosByTag(String tagText) {
        // Gives the position of the first item whose tag equals tagText, shifted by the header
        // count (a tag at index 3 with 2 headers gives 5); no data, an empty tag or no match gives
        // -1.
        if (sourceData == null || sourceData.isEmpty()) {
            return -1;
        }

        if (TextUtils.isEmpty(tagText)) {
            return -1;
        }

        for (int i = 0; i < sourceData.size(); i++) {
            if (TextUtils.equals(tagText, sourceData.get(i).getTag())) {
                return i + getHeaderViewCount();
            }
        }
        return -1;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, getResources().getDisplayMetrics());
        // Opaque black unless indexBarPressBackground overrides it; shown while a finger is down.
        pressedBackground = 0xff000000;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexBar,
                defStyle, 0);
        // Only the attributes actually set are visited, so the defaults above remain for the
        // others.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.IndexBar_indexBarPressBackground:
                    pressedBackground = typedArray.getColor(attr, pressedBackground);
                    break;
                case R.styleable.IndexBar_indexBarTextSize:
                    textSize = typedArray.getDimensionPixelSize(attr, textSize);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();

        indexData = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);


        // Default listener; a later setOnIndexPressedListener call replaces it, so the overlay and
        // scroll behaviour below no longer run.
        setOnIndexPressedListener(new OnIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.VISIBLE);
                    pressedShowTextView.setText(text);
                }
                if (layoutManager != null) {
                    int posForTag = getPosByTag(text);
                    // Unknown tags give -1 and leave the list where it is; offset 0 places the
                    // matching item at the top.
                    if (posForTag != -1) {
                        layoutManager.scrollToPositionWithOffset(posForTag, 0);
                    }
                }
            }

            @Override
            public void onMotionEventEnd() {
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSourceData() {
        // Null or empty data returns without clearing indexData or recomputing the gap.
        if (sourceData == null) {
            return;
        }
        if (sourceData.isEmpty()) {
            return;
        }
        indexData.clear();
        // Labels keep the order in which tags first occur in sourceData; no sorting happens here.
        for (SuspensionHelper cityBean : sourceData) {
            if (!indexData.contains(cityBean.getTag())) {
                indexData.add(cityBean.getTag());
            }
        }
        // height is still 0 before the first layout; onSizeChanged recomputes once the real size
        // is known.
        computeGapHeight();
    }

    public int getHeaderViewCount() {
        return headerViewCount;
    }

    public OnIndexPressedListener getOnIndexPressedListener() {
        return onIndexPressedListener;
    }

    public boolean isSourceDataAlreadySorted() {
        return sourceDataAlreadySorted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexData.size(); i++) {
            String text = indexData.get(i);
            float gap_textWidth = paint.measureText(text);
            // Centres each label horizontally, with width / 2 as integer division. text_y is the
            // baseline of row i, i * 1.15 * textSize below top: with textSize 48 and top 136, row
            // 2 sits at 246.4.
            float text_x = (width / 2) - (gap_textWidth / 2f);
            float text_y = i * textSize * 1.15f + top;
            canvas.drawText(text, text_x, text_y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = 0, measureHeight = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int max_textBoundWidth = 0;
        textBounds.setEmpty();
        // The widest label bound sets the wrap width; with no labels it stays 0.
        for (int i = 0; i < indexData.size(); i++) {
            String text = indexData.get(i);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            max_textBoundWidth = Math.max(textBounds.width(), max_textBoundWidth);
        }

        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
                measureWidth = widthSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                measureWidth = Math.min(max_textBoundWidth, widthSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                measureWidth = max_textBoundWidth;
                break;
        }

        // Measure Height
        // Each row takes the text size and the 1.15 spacing that onDraw uses.
        int total_textHeight = (int) (textSize * 1.15f * indexData.size());
        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                measureHeight = heightSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                // With 10 labels of 48 px total_textHeight is 552, so an AT_MOST limit of 400
                // gives 400 and a limit of 1000 gives 552.
                measureHeight = Math.min(total_textHeight, heightSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                measureHeight = total_textHeight;
                break;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Skipped when no labels are set yet; setSourceData computes the gap then, from the height
        // stored here.
        if (indexData != null && !indexData.isEmpty()) {
            computeGapHeight();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Down shows the pressed colour. Down and move then go on to the row lookup below,
                // while up, cancel and any other action restore transparency, end the gesture and
                // return without selecting a row.
                setBackgroundColor(pressedBackground);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                setBackgroundResource(android.R.color.transparent);
                if (onIndexPressedListener != null) {
                    onIndexPressedListener.onMotionEventEnd();
                }
                return true;
        }
        // Reverses onDraw's row formula with rounding: y 246 with top 136 and textSize 48 gives
        // 110 / 55.2, about 1.99, which rounds to row 2.
        int sectionIndex = Math.round((event.getY() - top) / 1.15f / textSize);
        // Touches above or below the strip clamp to the first or last label; with no labels the
        // index becomes -1 and the check below skips the listener.
        if (sectionIndex < 0) {
            sectionIndex = 0;
        } else if (sectionIndex >= indexData.size()) {
            sectionIndex = indexData.size() - 1;
        }
        if (onIndexPressedListener != null
                && sectionIndex > -1 && sectionIndex < indexData.size()) {
            onIndexPressedListener.onIndexPressed(sectionIndex, indexData.get(sectionIndex));
        }
        return true;
    }

    /**
     * 设置头布局个数
     */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        // Added to every position getPosByTag finds, so scrolling lands past the header rows.
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * 设置layoutmanager,在点击右侧快捷索引条的时候用于滚动RecyclerView
     */
    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        // Without a manager, presses still update the overlay but do not scroll.
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * the listener for Touch IndexBar
     */
    public void setOnIndexPressedListener(OnIndexPressedListener onIndexPressedListener) {
        this.onIndexPressedListener = onIndexPressedListener;
    }

    /**
     * 设置滑动到某个字母显示的textview
     */
    public IndexBar setPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * 设置数据源
     */
    public IndexBar setSourceData(List<? extends SuspensionHelper> sourceData) {
        // The list is kept by reference; changes made to it later are not reflected in the labels
        // until setSourceData is called again.
        this.sourceData = sourceData;
        initSourceData();
        // Re-measures with the new row count; the gap was already recomputed in initSourceData
        // using the current height.
        requestLayout();
        return this;
    }

    /**
     * marks whether the source data is already sorted
     */
    public IndexBar setSourceDataAlreadySorted(boolean sourceDataAlreadySorted) {
        this.sourceDataAlreadySorted = sourceDataAlreadySorted;
        return this;
    }

    /**
     * the listener for Touch IndexBar
     */
    public interface OnIndexPressedListener {
        /**
         * index is the clamped row and text its label; called on each down and move event.
         */
        void onIndexPressed(int index, String text);

        /**
         * Called when a gesture ends with any action other than down or move.
         */
        void onMotionEventEnd();
    }
}

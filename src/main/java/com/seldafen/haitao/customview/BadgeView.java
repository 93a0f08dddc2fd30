package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @className：角标
 * A small red count badge pinned to a corner of a target view. The target is moved into a
 * FrameLayout that takes its place and layout params in the parent, and the badge sits on top of
 * it. The badge starts hidden; setText then show() displays it.
 **/
public class BadgeView extends AppCompatTextView {

    /** Position 2, the one the screens use, is the top right corner. */
    private static final int POSITION_TOP_RIGHT = 2;

    public BadgeView(Context context, View target) {
        this(context, target, POSITION_TOP_RIGHT);
    }

    /**
     * position: 1 top left, 2 top right, 3 bottom left, 4 bottom right, anything else centre.
     */
    public BadgeView(Context context, View target, int position) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int minSize = (int) (16 * density);
        setMinWidth(minSize);
        setMinHeight(minSize);
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5303E"));
        background.setCornerRadius(minSize / 2f);
        setBackground(background);
        setVisibility(View.GONE);
        attach(target, position);
    }

    private void attach(View target, int position) {
        ViewParent parent = target.getParent();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravityOf(position));
        if (parent instanceof FrameLayout && ((View) parent).getTag() == BadgeView.class) {
            // Already wrapped, e.g. a second badge on the same target.
            ((FrameLayout) parent).addView(this, lp);
            return;
        }
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setClipChildren(false);
        container.setTag(BadgeView.class);
        group.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, lp);
    }

    private static int gravityOf(int position) {
        switch (position) {
            case 1:
                return Gravity.TOP | Gravity.START;
            case POSITION_TOP_RIGHT:
                return Gravity.TOP | Gravity.END;
            case 3:
                return Gravity.BOTTOM | Gravity.START;
            case 4:
                return Gravity.BOTTOM | Gravity.END;
            default:
                return Gravity.CENTER;
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}

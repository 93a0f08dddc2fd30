/*
 * Builds a horizontal row in code rather than XML: a bordered type tag, a title that takes the
 * remaining width, and a ">" arrow, added in that order. setData fills the row from a
 * PromotionEntity and sets visibility and tap behaviour; calling it again replaces the earlier
 * listener. All sizes go through AppConfig.dp2px, so spacing follows screen density.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * 促销信息一行：the promotion's type as a red tag (e.g. 满折), its title, and an arrow when it
 * can be opened. A clickable row opens the promotion's target.
 */
public class PromotionChildView extends LinearLayout {

    private final CustomTextView tvType;
    private final CustomTextView tvTitle;
    private final CustomTextView tvArrow;

    public PromotionChildView(Context context) {
        this(context, null);
    }

    public PromotionChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(AppConfig.dp2px(15), AppConfig.dp2px(8), AppConfig.dp2px(15), AppConfig.dp2px(8));
        // One red value is used for both the tag's text and its border, so the two always match.
        int red = Color.parseColor("#F5303E");

        tvType = new CustomTextView(context);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvType.setTextColor(red);
        tvType.setPadding(AppConfig.dp2px(4), AppConfig.dp2px(1), AppConfig.dp2px(4), AppConfig.dp2px(1));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(AppConfig.dp2px(2));
        // Half a dp can come out as 0 px on low-density screens, and a 0-width stroke draws no
        // border; Math.max raises it to at least 1 px so the tag outline still shows.
        border.setStroke(Math.max(1, AppConfig.dp2px(0.5f)), red);
        tvType.setBackground(border);
        addView(tvType);

        tvTitle = new CustomTextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with weight 1 gives the title all the space left after the tag and the
        // arrow, so a long title is cut with an ellipsis instead of pushing the arrow off the row.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = AppConfig.dp2px(8);
        addView(tvTitle, titleParams);

        tvArrow = new CustomTextView(context);
        tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvArrow.setTextColor(Color.parseColor("#999999"));
        tvArrow.setCustomText(">");
        addView(tvArrow);
    }

    /**
     * showArrow shows the arrow at the end; clickable makes a tap open the promotion's target.
     */
    public void setData(final PromotionEntity entity, boolean showArrow, boolean clickable) {
        // With a null entity the row keeps whatever text, visibility and click listener an earlier
        // call set.
        if (entity == null) {
            return;
        }
        tvType.setCustomText(entity.getType());
        // An empty or null type hides the tag completely, so the title starts 8dp after the row's
        // left padding.
        tvType.setVisibility(TextUtils.isEmpty(entity.getType()) ? GONE : VISIBLE);
        tvTitle.setCustomText(entity.getTitle());
        tvArrow.setVisibility(showArrow ? VISIBLE : GONE);
        if (clickable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the entity from this call, so a tap forwards with that
                    // entity's forwardWeb and forwardUrl even if the row is later refilled without
                    // a click listener being replaced.
                    SecondForwardHelper.forward(v.getContext(), entity.getForwardWeb(), entity.getForwardUrl(), null);
                }
            });
        } else {
            // On Android, setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) must follow; without it the row would still react to presses.
            setOnClickListener(null);
            setClickable(false);
        }
    }
}

/*
 * Builds the row entirely in code: a horizontal line of select mark, a 90dp picture with an
 * overlay tag, and a column of title, price and platform. setData must be called for each bind. It
 * sets every field from the bean and replaces the click listener, so the captured data, edit flag
 * and position always match the latest bind.
 */
package com.seldafen.haitao.act.collection;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;

/**
 * 收藏的商品一行：a select mark (edit mode only), the picture with a 失效 tag for goods no longer
 * sold (status "1", the ones 删除失效 removes), title, price and platform. In edit mode a tap
 * reports the row to the ICheckListener; otherwise it opens the goods.
 */
public class CVCollectionItemView extends LinearLayout {

    private final ImageView ivSelect;
    private final ImageView ivImage;
    private final CustomTextView tvLose;
    private final CustomTextView tvTitle;
    private final CustomTextView tvPrice;
    private final CustomTextView tvPlatform;
    /**
     * Set by the list's adapter; the row only reports positions to it.
     */
    private ICheckListener checkListener;

    public CVCollectionItemView(Context context) {
        this(context, null);
    }

    public CVCollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Full width and natural height, so the row fills the list's width when it is added.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = AppConfig.dp2px(10);
        setPadding(padding, padding, padding, padding);

        ivSelect = new ImageView(context);
        LayoutParams selectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 10dp gap keeps the mark off the picture; the mark is GONE outside edit mode, so the
        // gap goes with it.
        selectParams.rightMargin = padding;
        addView(ivSelect, selectParams);

        FrameLayout imageLayout = new FrameLayout(context);
        int imageSize = AppConfig.dp2px(90);
        // A FrameLayout so the 失效 strip can lie over the picture.
        addView(imageLayout, new LayoutParams(imageSize, imageSize));
        ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.addView(ivImage, new FrameLayout.LayoutParams(imageSize, imageSize));
        tvLose = text(context, 12, Color.WHITE);
        tvLose.setCustomText("失效");
        tvLose.setGravity(Gravity.CENTER);
        // Half-transparent black, so the picture still shows under the tag.
        tvLose.setBackgroundColor(0x80000000);
        // A 20dp strip across the foot of the 90dp picture.
        imageLayout.addView(tvLose, new FrameLayout.LayoutParams(imageSize, AppConfig.dp2px(20), Gravity.BOTTOM));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the text column take all space left after the mark and
        // picture.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = padding;
        addView(textLayout, textParams);
        tvTitle = text(context, 14, Color.parseColor("#333333"));
        // Long titles stop at two lines and end with an ellipsis.
        tvTitle.setMaxLines(2);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(tvTitle);
        tvPrice = text(context, 15, Color.parseColor("#F5303E"));
        tvPrice.setPadding(0, AppConfig.dp2px(8), 0, 0);
        textLayout.addView(tvPrice);
        tvPlatform = text(context, 12, Color.parseColor("#999999"));
        tvPlatform.setPadding(0, AppConfig.dp2px(4), 0, 0);
        textLayout.addView(tvPlatform);
    }

    /**
     * Sizes are in sp, so they follow the user's font scale.
     */
    private static CustomTextView text(Context context, int sizeSp, int color) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    public void setCheckChangeListener(ICheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * position is handed back to the ICheckListener when the row is tapped in edit mode.
     */
    public void setData(final CollectionListEntity.DataBean data, final boolean isEditor, final int position) {
        // With null the row keeps whatever a previous bind showed.
        if (data == null) {
            return;
        }
        ivSelect.setVisibility(isEditor ? VISIBLE : GONE);
        // The mark image is set even when hidden, so it is right as soon as edit mode shows it.
        ivSelect.setImageResource(data.isSelect() ? R.mipmap.elected : R.drawable.no_elected);
        HttpUtil.getImage(data.getImageUrl(), ivImage, 0);
        // Compared as text, so a null status hides the tag.
        tvLose.setVisibility(TextUtils.equals(data.getStatus(), "1") ? VISIBLE : GONE);
        tvTitle.setCustomText(data.getTitle());
        // "99" shows as "¥99"; a null or empty price shows nothing instead of a bare "¥".
        tvPrice.setCustomText(TextUtils.isEmpty(data.getRmbPrice()) ? "" : "¥" + data.getRmbPrice());
        tvPlatform.setCustomText(data.getPlatformName());
        // A new listener each bind; the final parameters it captures are this bind's values.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the row only reports its position; the listener is left to change
                // the bean's select flag and rebind.
                if (isEditor) {
                    if (checkListener != null) {
                        checkListener.onCheck(position);
                    }
                } else {
                    // Passes the forwarding target and share data on to SecondForwardHelper.
                    SecondForwardHelper.forward(v.getContext(), data.getForwardWeb(), data.getForwardUrl(), data.getShare());
                }
            }
        });
    }

    public interface ICheckListener {
        void onCheck(int position);
    }
}

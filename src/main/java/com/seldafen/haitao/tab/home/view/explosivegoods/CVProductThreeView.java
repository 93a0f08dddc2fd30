/*
 * Fills a fixed card of three product slots from one entity and its child list, and opens that
 * entity's target on a tap. setData stores the entity for the click listener, builds the
 * two-colour header through getTitleSpan and hides a blank introduction. It then fills one slot
 * per child and blanks the slots past the list. The five id arrays run in parallel, so index i in
 * each names the views of slot i. When a view is reused, a second setData overwrites the filled
 * slots and clears the rest, except when the child list is null.
 */
package com.seldafen.haitao.tab.home.view.explosivegoods;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/**
 * 导购三商品：the "title subtitle" line, the introduction and three product slots (image, name,
 * platform, corner mark, price), the same card as the worth-buy type 2. A tap anywhere opens the
 * card's target.
 */
public class CVProductThreeView extends LinearLayout {

    /**
     * TITLES.length (3) bounds both loops in setData; the other arrays must keep the same order
     * and length.
     */
    private static final int[] TITLES = {R.id.tv_product_title1, R.id.tv_product_title2, R.id.tv_product_title3};
    private static final int[] NAMES = {R.id.tv_shipper1, R.id.tv_shipper2, R.id.tv_shipper3};
    private static final int[] MARKS = {R.id.tv_discount1, R.id.tv_discount2, R.id.tv_discount3};
    private static final int[] PRICES = {R.id.tv_product_price1, R.id.tv_product_price2, R.id.tv_product_price3};
    private static final int[] IMAGES = {R.id.img_1, R.id.img_2, R.id.img_3};

    /**
     * The entity last given to setData, which the click listener forwards to.
     */
    private MHomeItemEntity homeItemEntity;

    public CVProductThreeView(Context context) {
        super(context);
        initViews(context);
    }

    public CVProductThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_explosive_three_product, this, true);
        // FrameLayout params make the card fill the parent's width and wrap its height, unless the
        // parent replaces them.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until setData gets an entity, so an early tap does nothing.
                if (homeItemEntity != null) {
                    SecondForwardHelper.forward(v.getContext(), homeItemEntity.getForwardWeb(),
                            homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
                }
            }
        });
    }

    public void setData(MHomeItemEntity homeItemEntity) {
        // A null entity leaves the views and the stored entity as they were.
        if (homeItemEntity == null) {
            return;
        }
        // Stored before the views are filled, so a tap after this call forwards to the entity now
        // shown.
        this.homeItemEntity = homeItemEntity;
        ((TextView) findViewById(R.id.hot_goods_title)).setText(getTitleSpan(homeItemEntity));
        TextView tvDesc = findViewById(R.id.good_desc);
        String introduction = homeItemEntity.getIntroduction();
        tvDesc.setText(introduction);
        // Hidden when null, empty or whitespace only; for example "  " trims to "" and gives GONE.
        tvDesc.setVisibility(introduction == null || TextUtils.isEmpty(introduction.trim()) ? GONE : VISIBLE);

        List<MHomeItemEntity> list = homeItemEntity.getChildList();
        // With no child list, the slots keep whatever an earlier setData put there.
        if (list == null) {
            return;
        }
        // Only three slots; slots past the list's size are cleared.
        for (int i = 0; i < list.size() && i < TITLES.length; i++) {
            MHomeItemEntity item = list.get(i);
            ((TextView) findViewById(TITLES[i])).setText(item.getTitle());
            TextView tvName = findViewById(NAMES[i]);
            tvName.setText(item.getPlatformName());
            TextView tvMark = findViewById(MARKS[i]);
            tvMark.setText(item.getCornerMark());
            // INVISIBLE keeps the mark's space in the layout, so the slot's other views do not
            // move when there is no mark.
            tvMark.setVisibility(TextUtils.isEmpty(item.getCornerMark()) ? INVISIBLE : VISIBLE);
            ((TextView) findViewById(PRICES[i])).setText(TextUtils.isEmpty(item.getSubtitle()) ? "" : "¥ " + item.getSubtitle());
            HttpUtil.getImage(item.getImageUrl(), (ImageView) findViewById(IMAGES[i]), 0);
            // The platform logo goes into the platform name's text view, left of the name.
            HttpUtil.getImage(item.getPlatformLogo(), tvName, 0, true, false, false, false);
        }
        // Starts at the list's size: with two children only slot index 2 is cleared, and with
        // three or more this loop does not run.
        for (int i = list.size(); i < TITLES.length; i++) {
            ((TextView) findViewById(TITLES[i])).setText("");
            TextView tvName = findViewById(NAMES[i]);
            tvName.setText("");
            // setText alone would leave the platform logo from an earlier fill in place, so the
            // drawables are cleared too.
            tvName.setCompoundDrawables(null, null, null, null);
            TextView tvMark = findViewById(MARKS[i]);
            tvMark.setText("");
            tvMark.setVisibility(INVISIBLE);
            ((TextView) findViewById(PRICES[i])).setText("");
            ((ImageView) findViewById(IMAGES[i])).setImageDrawable(null);
        }
    }

    /**
     * "title subtitle", the title black and the subtitle (with the space before it) red.
     */
    private SpannableStringBuilder getTitleSpan(MHomeItemEntity item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Stays 0 when there is no title; the red span then starts at 0 and no separating space is
        // added.
        int titleEnd = 0;
        if (!TextUtils.isEmpty(item.getTitle())) {
            builder.append(item.getTitle());
            titleEnd = builder.length();
            // Example: title "Tea" and subtitle "3 for 2" give "Tea 3 for 2", with 0..3 black and
            // 3..11 red.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)), 0, titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            builder.append(item.getSubtitle());
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_71)), titleEnd, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With neither title nor subtitle, the builder is empty and the header shows nothing.
        return builder;
    }
}

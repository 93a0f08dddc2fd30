/*
 * The image urls, loader, click listener and a playing flag are shared state here. The chained
 * setters only store values, start() turns them into a fresh adapter and dot row, and the
 * auto-play Runnable reposts itself on this view's message queue each time it pages. Touches,
 * attach and detach cancel or repost that Runnable, and the playing flag decides whether it should
 * run again.
 */
package com.seldafen.haitao.customview.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * Pages of images with a row of dots at the bottom. Set it up with the chained setters, then
 * start(). With two or more images it moves to the next page every 3 seconds, wrapping round, and
 * waits while a finger is on it. update() swaps the images and starts again from the first.
 */
public class Banner extends FrameLayout {

    /**
     * Delay in milliseconds before the first page change after startAutoPlay, and between later
     * ones.
     */
    private static final int DELAY_TIME = 3000;
    /** setIndicatorGravity values: 5 left, 6 centre, 7 right. */
    private static final int INDICATOR_LEFT = 5;
    private static final int INDICATOR_RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<String> imageUrls = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Set by startAutoPlay and cleared only by stopAutoPlay; touch handling and reattachment
     * restart play only while it is true.
     */
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The count is read on each run, so a changed image list takes effect on the next
            // step; with zero or one image the task ends without reposting.
            int count = imageUrls.size();
            if (count > 1) {
                // Wraps round: with 3 images, from page 2 the index becomes (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both children are built in code, and the indicator is added after the pager so it is
        // drawn over the pages.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        params.leftMargin = params.rightMargin = dp(10);
        addView(indicator, params);
        // Keeps the dots in step with the page whether it changed by a swipe or by auto play.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** Keeps a copy of the list; null means no images. */
    public Banner setImages(List<String> images) {
        imageUrls.clear();
        if (images != null) {
            imageUrls.addAll(images);
        }
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        // Any value other than 5 or 7 centres the dots; the cast holds because the indicator was
        // added with FrameLayout params in the constructor.
        int horizontal = gravity == INDICATOR_LEFT ? Gravity.LEFT
                : gravity == INDICATOR_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        indicator.requestLayout();
        return this;
    }

    /** transformer: a PageTransformer class with a public no-argument constructor, see Transformer. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // True asks ViewPager to draw pages in reverse order. If the class cannot be
            // instantiated the error is printed and the previous transformer stays.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }

    /** Builds the pages and dots from the images given so far and starts auto play. */
    public Banner start() {
        // A new adapter on each call makes the pager rebuild every page from the current image
        // list.
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        // A single image gets no dots, so selectDot then finds no children and does nothing.
        if (imageUrls.size() > 1) {
            for (int i = 0; i < imageUrls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        viewPager.setCurrentItem(0, false);
        selectDot(0);
        startAutoPlay();
        return this;
    }

    public void update(List<String> images) {
        setImages(images);
        start();
    }

    public void startAutoPlay() {
        // Removing first leaves only one pending run, so repeated calls never speed up the paging.
        removeCallbacks(autoPlayTask);
        playing = true;
        postDelayed(autoPlayTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    /** Drops every pending page change, e.g. when the screen is destroyed. */
    public void releaseBanner() {
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playing) {
            int action = ev.getActionMasked();
            // A finger down cancels the pending change; lifting or cancelling reposts it with a
            // full delay, so the page stays at least 3 seconds after a touch.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending run is dropped but playing stays set, so onAttachedToWindow resumes play.
        removeCallbacks(autoPlayTask);
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A new oval per dot on every call: white for the selected page, half-transparent
            // white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 6dp at density 2.75 gives (int) (16.5 + 0.5) = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                // Without a loader the page stays an empty ImageView but is still clickable.
                imageLoader.displayImage(container.getContext(), imageUrls.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Shows a paging image banner that turns itself on a timer and draws a row of dot indicators under
 * it. A BannerHandler, held through a weak reference, drives autoplay: each MSG_UPDATE_IMAGE moves
 * the pager one page and queues the next turn. Touches, drags, the window going hidden and
 * EventBus "Stop_Roll" strings break or suspend that chain. setData rebuilds the adapter and picks
 * the start page and the dots, while the page-change listener keeps curIndex and the selected dot
 * in step with the pager. destroy must be called to drop pending messages and to unregister from
 * EventBus, which initViews registered.
 */
package com.seldafen.haitao.customview.banner.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.customview.banner.MBannerEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CVBanner extends RelativeLayout {
    /**
     * MSG_KEEP_SILENT has no case of its own; it stops autoplay only because every handled message
     * first clears any pending MSG_UPDATE_IMAGE.
     */
    private final static int MSG_UPDATE_IMAGE = 1;
    private final static int MSG_KEEP_SILENT = 2;
    /**
     * Delay in milliseconds between automatic page turns, also used before the first turn after a
     * touch ends or the banner resumes.
     */
    private static final int MSG_DELAY = 3000;
    CustomViewPager viewPager;
    LinearLayout pageLayout;
    private ImageView[] tips;
    /**
     * Pager position that the next automatic turn starts from; onPageScrolled keeps it in step
     * with user scrolling.
     */
    private int curIndex = 0;
    private AutoScrollBannerAdapter bannerAdapter;
    private BannerHandler bannerHandler;
    /**
     * Set while the window is not visible; the handler then drops messages without rescheduling,
     * which ends the autoplay chain until onResume starts a new one.
     */
    private boolean onPause = false;
    /**
     * False for a single entry: touches are then swallowed, the pager is locked and onResume skips
     * autoplay.
     */
    private boolean isAutoScrool = true;
    /**
     * setData overwrites this from the entry count, so a value passed to setShowTips lasts only
     * until the next setData.
     */
    private boolean showTips = true;

    /**
     * The weak reference lets the banner be collected while delayed messages still sit in the
     * queue.
     */
    private static class BannerHandler extends Handler {
        private WeakReference<CVBanner> weakBanner;

        public BannerHandler(CVBanner banner) {
            weakBanner = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CVBanner banner = weakBanner.get();
            if (banner == null)
                return;
            Context context = banner.getContext();
            if (context == null) {
                return;
            }
            if (banner.onPause)
                return;
            // Clearing any queued turn before handling keeps at most one chain alive: if onResume
            // and a touch release both queued a turn, the first to fire removes the other. For
            // MSG_KEEP_SILENT this removal is its whole effect.
            if (hasMessages(MSG_UPDATE_IMAGE)) {
                removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // curIndex grows without wrapping, so each turn moves to the next adapter
                    // position rather than back to zero.
                    banner.curIndex++;
                    if (null != banner.viewPager) {
                        banner.viewPager.setCurrentItem(banner.curIndex);
                        // 准备下次播放
                        sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public CVBanner(Context context) {
        super(context);
        initViews();
    }

    public CVBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bannerHandler = new BannerHandler(this);

        // Because the layout is attached to this view, the returned view is this layout itself, so
        // the lookups below search the inflated children.
        View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.home_banner_view, this, true);
        viewPager = (CustomViewPager) bannerView.findViewById(R.id.vPager);
        pageLayout = (LinearLayout) bannerView.findViewById(R.id.layout_page);
        bannerAdapter = new AutoScrollBannerAdapter();
        viewPager.setAdapter(bannerAdapter);
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // setData for one entry does not lock the pager itself; the lock is applied here
                // on each touch. With autoplay off the touch is consumed, so nothing can be
                // swiped.
                viewPager.setCanScroll(isAutoScrool);
                if (!isAutoScrool) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A finger down stops autoplay, and lifting it (or a cancel) restarts the
                        // chain after a full delay.
                        bannerHandler.sendEmptyMessage(MSG_KEEP_SILENT);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // 开始播放
                        bannerHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                    default:
                        break;
                }
                // Returning false lets the pager still handle the gesture itself.
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A user drag also stops autoplay.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    bannerHandler.sendEmptyMessage(MSG_KEEP_SILENT);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tracks the pager during drags and animations, so the next automatic turn
                // continues from the page the user left on.
                curIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                if (tips == null || tips.length == 0 || !showTips)
                    return;
                // Adapter positions run past the entry count, and the modulo maps them to a dot;
                // for example, with 3 dots position 7 selects dot 1.
                setImageBackground(position % tips.length);
            }

        });

    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems 序号
     */
    private void setImageBackground(int selectItems) {
        if (tips == null || tips.length == 0)
            return;

        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.shape_banner_pot_select);
            } else {
                tips[i].setBackgroundResource(R.drawable.shape_banner_pot);
            }
        }
    }

    /**
     * Builds one dot per entry with a 12dp right gap and selects the first dot, which matches the
     * start page chosen by setData.
     */
    private void setTips(List<MBannerEntity> imageUrlList) {
        tips = new ImageView[imageUrlList.size()];
        for (int i = 0; i < imageUrlList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, AppConfig.dp2px(12), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(i == 0 ? R.drawable.shape_banner_pot_select : R.drawable.shape_banner_pot);
            pageLayout.addView(imageView);
            tips[i] = imageView;
        }
    }


    /**
     * After this the handler field is null, so onResume and onEvent no longer schedule turns; the
     * EventBus registration made in initViews is dropped as well.
     */
    public void destroy() {
        if (bannerHandler != null) {
            bannerHandler.removeMessages(MSG_UPDATE_IMAGE);
            bannerHandler.removeMessages(MSG_KEEP_SILENT);
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler = null;
        }
        if (bannerAdapter != null) {
            bannerAdapter.freeMemory();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Window visibility drives pause and resume, so autoplay stops whenever the banner's window is
     * hidden and restarts after a full delay when it shows again.
     */
    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Listens for plain string events on the main thread: "Start_Roll" queues a turn after the
     * usual delay, and "Stop_Roll" cancels pending turns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (TextUtils.equals(event, "Start_Roll")) {
            if (null != bannerHandler) {
                bannerHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
            }
        } else if (TextUtils.equals(event, "Stop_Roll")) {
            if (null != bannerHandler) {
                bannerHandler.sendEmptyMessage(MSG_KEEP_SILENT);
            }
        }
    }

    public void onPause() {
        onPause = true;
    }

    public void onResume() {
        onPause = false;
        // A single entry leaves autoplay off, so this check keeps it still.
        if (null != bannerAdapter && bannerAdapter.getCount() > 1 && isAutoScrool) {
            if (null != bannerHandler) {
                bannerHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
            }
        }
    }

    public void setData(List<MBannerEntity> entityList) {
        setData(entityList, null);
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    /**
     * A null or empty list leaves the current adapter, dots and autoplay state untouched.
     */
    public void setData(List<MBannerEntity> entityList, ImageView.ScaleType scaleType) {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        if (null != bannerAdapter) {
            bannerAdapter = null;
        }
        bannerAdapter = new AutoScrollBannerAdapter();
        // Old dots are removed every time, but new ones are added only when showTips ends up true.
        pageLayout.removeAllViews();
        if (entityList.size() == 1) {
            setShowTips(false);
            isAutoScrool = false;
            if (null != bannerHandler) {
                bannerHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            // The single entry is appended again to the caller's list, giving the adapter two
            // items, and position 1 shows the copy; no dots are drawn in this case.
            entityList.add(entityList.get(0));
            bannerAdapter.setData(getContext(), entityList, scaleType != null ? scaleType : ImageView.ScaleType.FIT_XY);
            viewPager.setAdapter(bannerAdapter);
            viewPager.setCurrentItem(1);
        } else if (entityList.size() > 1) {
            setShowTips(true);
            isAutoScrool = true;
            viewPager.setCanScroll(true);
            bannerAdapter.setData(getContext(), entityList, scaleType != null ? scaleType : ImageView.ScaleType.FIT_XY);
            viewPager.setAdapter(bannerAdapter);
            // Starts at a multiple of the entry count near the middle of the adapter, so the user
            // can swipe both ways and position % size is 0, the first entry. For a count of 1000
            // and 3 entries: 500 - 500 % 3 = 498, and 498 % 3 = 0.
            viewPager.setCurrentItem(bannerAdapter.getCount() / 2 - (bannerAdapter.getCount() / 2) % entityList.size());
            if (isAutoScrool) {
                if (null != bannerHandler) {
                    bannerHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                }
            }
        }
        if (showTips) {
            setTips(entityList);
        }
    }
}

/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout), which no registry serves: a row
 * of text tabs in a horizontal scroll view, with a bar under the selected one. Clicking a tab
 * selects it; tied to a ViewPager, the tabs take the adapter's page titles and follow its page.
 * No XML attributes: callers use the setters.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tab here is a bare TextView, with no icon or custom view, unlike XTabLayout, whose Tab can
 * also carry an icon and a custom view; there are also no setters for the indicator's colour or
 * height.
 */
public class XTabLayout extends HorizontalScrollView {

    /** Tabs keep their own width and the row scrolls. */
    public static final int MODE_SCROLLABLE = 0;
    /** Tabs share the width equally. */
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private Tab selectedTab;
    private int mode = MODE_FIXED;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabSelectedListener pagerTabListener;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }

        @Override
        public void onInvalidated() {
            populateFromPager();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = dp(2);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    public int getTabMode() {
        return mode;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Appends tab; the first tab added is selected. */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        if (select) {
            tab.select();
        }
    }

    /** Drops every tab, without calling the listeners. */
    private void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * Makes one tab per page of the pager's adapter, titled with its page title, and selects the
     * pager's current page. From then on, selecting a tab shows its page and changing the page
     * selects its tab; a change of the adapter's data rebuilds the tabs.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        listeners.remove(pagerTabListener);
        viewPager = pager;
        pagerAdapter = pager != null ? pager.getAdapter() : null;
        if (pager != null) {
            // Only the settled page moves the selection here, so the bar jumps when a swipe ends;
            // XTabLayout also follows onPageScrolled and slides its indicator along with the
            // swipe.
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position != getSelectedTabPosition() && position < tabs.size()) {
                        tabs.get(position).select();
                    }
                }
            };
            pager.addOnPageChangeListener(pageChangeListener);
            pagerTabListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(Tab tab) {
                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            };
            listeners.add(pagerTabListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        int current = viewPager.getCurrentItem();
        if (current < tabs.size()) {
            tabs.get(current).select();
        }
    }

    /** Selecting the selected tab again only reports it as reselected. */
    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> targets = new ArrayList<>(listeners);
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : targets) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        if (previous != null) {
            previous.view.setSelected(false);
        }
        selectedTab = tab;
        tab.view.setSelected(true);
        if (mode == MODE_SCROLLABLE) {
            smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        }
        invalidate();
        if (previous != null) {
            for (OnTabSelectedListener listener : targets) {
                listener.onTabUnselected(previous);
            }
        }
        for (OnTabSelectedListener listener : targets) {
            listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** The bar under the selected tab, in its text colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            TextView view = selectedTab.view;
            indicatorPaint.setColor(view.getCurrentTextColor());
            // The bar spans the whole tab and takes the tab's current text colour, whereas
            // XTabLayout draws it in its own indicator colour and can set the bar's width.
            canvas.drawRect(strip.getLeft() + view.getLeft(), getHeight() - indicatorHeight,
                    strip.getLeft() + view.getRight(), getHeight(), indicatorPaint);
        }
    }

    public static final class Tab {

        private final XTabLayout parent;
        private final TextView view;
        private CharSequence text;
        private Object tag;
        private int position = -1;

        private Tab(XTabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setPadding(parent.dp(12), 0, parent.dp(12), 0);
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        /** Selects this tab; it must have been added. */
        public void select() {
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent.selectedTab == this;
        }

        /** The index among the tabs, or -1 before the tab is added. */
        public int getPosition() {
            return position;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}

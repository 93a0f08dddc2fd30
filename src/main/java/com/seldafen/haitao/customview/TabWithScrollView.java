package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：与 Tab 联动的滚动布局
 * Tab i belongs to anchor i. Picking a tab scrolls its anchor to the top, and scrolling by hand
 * selects the tab of the last anchor whose top has reached the top edge.
 **/
public class TabWithScrollView extends NestedScrollView {

    private final List<View> anchorList = new ArrayList<>();
    private XTabLayout tabLayout;
    /** True while the scroll position, not the user, is selecting a tab. */
    private boolean selectingFromScroll;

    public TabWithScrollView(Context context) {
        super(context);
    }

    public TabWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchorList(List<View> anchors) {
        anchorList.clear();
        if (anchors != null) {
            anchorList.addAll(anchors);
        }
    }

    public void setupWithTabLayout(XTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                scrollToAnchor(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                scrollToAnchor(tab.getPosition());
            }
        });
    }

    private void scrollToAnchor(int position) {
        if (selectingFromScroll || position < 0 || position >= anchorList.size()) {
            return;
        }
        smoothScrollTo(0, topInContent(anchorList.get(position)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tabLayout == null || anchorList.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < anchorList.size(); i++) {
            if (topInContent(anchorList.get(i)) <= t) {
                index = i;
            }
        }
        // At the very bottom the last anchor may never reach the top edge; its tab wins there.
        if (!canScrollVertically(1)) {
            index = anchorList.size() - 1;
        }
        if (index < tabLayout.getTabCount() && tabLayout.getSelectedTabPosition() != index) {
            XTabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                selectingFromScroll = true;
                tab.select();
                selectingFromScroll = false;
            }
        }
    }

    /** The view's top measured from the top of this view's content. */
    private int topInContent(View view) {
        int top = 0;
        View current = view;
        while (current != null && current != this) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return top;
    }
}

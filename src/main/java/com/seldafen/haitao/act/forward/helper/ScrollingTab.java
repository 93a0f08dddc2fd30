package com.seldafen.haitao.act.forward.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

import java.util.List;

/**
 * Ties a tab row to a list with one section per tab: tab i is list item i. Picking a tab scrolls
 * its section to the top; scrolling the list by hand selects the tab of the first visible section.
 */
public class ScrollingTab {
    private final Context context;
    /**
     * True from a tab pick until the scroll it started comes to rest, so the list does not move
     * the tabs meanwhile.
     */
    private boolean scrollFromTab;
    private boolean selectFromList;

    public ScrollingTab(Context context) {
        this.context = context;
    }

    public void setTab(final RecyclerView recycler, BaseQuickAdapter<?, ?> adapter,
                       final XTabLayout tabLayout, List<MCategoryEntity> headList) {
        final LinearLayoutManager manager = new Bm_LinearLayoutManager(context);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        for (MCategoryEntity head : headList) {
            tabLayout.addTab(tabLayout.newTab().setText(head.getTitle()));
        }
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (!selectFromList) {
                    scrollFromTab = true;
                    recycler.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                onTabSelected(tab);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollFromTab = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = manager.findFirstVisibleItemPosition();
                if (scrollFromTab || first < 0 || first >= tabLayout.getTabCount()
                        || first == tabLayout.getSelectedTabPosition()) {
                    return;
                }
                selectFromList = true;
                tabLayout.getTabAt(first).select();
                selectFromList = false;
            }
        });
    }
}

/*
 * Builds a ViewPager adapter with one RecyclerView page per tab and keeps every page alive for the
 * adapter's lifetime. The constructor makes each page's list, divider, adapter and empty view up
 * front, and keeps the tab titles in a parallel list at the same index. instantiateItem and
 * destroyItem only attach and detach these prebuilt views, so scrolling or state is not rebuilt
 * when a page returns. unRegister empties both lists; after it, getCount reports zero pages.
 */
package com.seldafen.haitao.tab.topic.postauthor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.ForwardData;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.tab.topic.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

// 新建一个ViewPager的适配器
public class PostPagerAdapter extends PagerAdapter {
    /**
     * Pages are indexed exactly like titles; a page is only detached from the pager, never dropped
     * from this list, until unRegister.
     */
    protected List<RecyclerView> views = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();

    public PostPagerAdapter(Context context, boolean isOwnSpeaking, List<TabBean> tabList, List<PostModule> userList) {
        for (TabBean data : tabList) {
            titles.add(data.getTitle());
            RecyclerView view = new RecyclerView(context);
            ((SimpleItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
            view.setLayoutManager(new RecyclerLayoutManager(context));
            view.addItemDecoration(new ItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL)
                    .setDrawables(ContextCompat.getDrawable(view.getContext(), R.drawable.divider_horizontal)));
            ForwardModule forwardModule = data.getForward();
            // isCollect stays false unless the tab has a forward module with a URL, and the URL's
            // param sets "collSelected" to true.
            boolean isCollect = false;
            if (forwardModule != null) {
                ForwardData param = forwardModule.getForwardUrl();
                if (param != null) {
                    isCollect = param.getParam().getBooleanValue("collSelected");
                }
            }
            boolean selected = data.getSelected();
            // Only the selected tab starts with userList; every other tab's adapter gets null data
            // and fills it in later through getItemAdapter.
            BaseQuickAdapter<PostModule, BaseViewHolder> adapter = new PostAdapter(
                    selected ? userList : null, isCollect, isOwnSpeaking, data.getListener());
            if (data.getEmptyView() != null) {
                adapter.setEmptyView(data.getEmptyView());
            }
            view.setAdapter(adapter);
            views.add(view);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the same instance stays in views and is added again by
        // instantiateItem.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // views is null after unRegister, so this returns 0 pages.
        return views == null ? 0 : views.size();
    }

    public PostAdapter getItemAdapter(int position) {
        // The cast holds for pages built by the constructor, where every adapter is a PostAdapter.
        return (PostAdapter) views.get(position).getAdapter();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<RecyclerView> getViews() {
        return views;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view itself is the page key, so isViewFromObject can compare the two by identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Replaces only the page list; titles is not changed, so getPageTitle keeps using the old
     * titles by index.
     */
    public void setViews(List<RecyclerView> views) {
        this.views = views;
    }

    /**
     * Clears and nulls both lists so the adapter stops holding the RecyclerViews and their
     * adapters.
     */
    public void unRegister() {
        if (views != null) {
            views.clear();
            views = null;
        }
        if (titles != null) {
            titles.clear();
            titles = null;
        }
    }
}

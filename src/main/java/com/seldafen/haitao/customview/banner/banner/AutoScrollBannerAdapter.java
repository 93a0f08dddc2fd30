/*
 * Builds one ImageView per banner in setData, loads its image with Glide and stores the forward
 * entity, web value and share data as view tags. instantiateItem maps each pager position onto
 * those views, moves the view into the container and attaches a click listener. That listener
 * applies the preview and finish flags, logs analytics events and forwards with the tagged values.
 * destroyItem leaves views attached, so a view is detached from its old parent only when it is
 * placed again. After freeMemory, getCount reports 0.
 */
package com.seldafen.haitao.customview.banner.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.ImagePreviewActivity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.banner.MBannerEntity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports more pages than there are banners so the pager can keep scrolling, and maps every
 * position back onto the banner list. Each banner gets one view (two when there are exactly two
 * banners), built in setData and reused for all its positions.
 */
public class AutoScrollBannerAdapter extends PagerAdapter {

    /**
     * One ImageView per banner, or four views when there are exactly two banners.
     */
    private List<View> listViews;
    /**
     * The list given to setData, stored by reference rather than copied.
     */
    private List<MBannerEntity> data;

    public AutoScrollBannerAdapter() {
        listViews = new ArrayList<>();
        data = new ArrayList<>();
    }

    public void freeMemory() {
        if (listViews != null) {
            listViews.clear();
            listViews = null;
        }
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    public void setData(Context context, List<MBannerEntity> data, ImageView.ScaleType scaleType) {
        this.data = data;

        listViews.clear();
        List<MBannerEntity> beans = new ArrayList<>(data);
        // Two banners [A, B] become views A, B, A, B, so a page and the pages on either side of it
        // map to three different views.
        if (data.size() == 2) {
            beans.addAll(data);
        }
        for (MBannerEntity bean : beans) {
            ImageView imageView = new ImageView(context);
            // A scale type set on the banner overrides the one passed in.
            if (bean.getScaleType() == null)
                imageView.setScaleType(scaleType);
            else imageView.setScaleType(bean.getScaleType());

            // Loads with the application context and shows ic_default if the load fails.
            Glide.with(context.getApplicationContext()).load(bean.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(com.seldafen.haitao.R.mipmap.ic_default).into(imageView);

            // The click handlers read these tags back from the view instead of holding the bean.
            imageView.setTag(com.seldafen.haitao.R.id.banner_image, bean.getUrl());
            imageView.setTag(R.id.banner_web, bean.getWeb());
            imageView.setTag(R.id.banner_shareInfo, bean.getShareModel());
            // instantiateItem replaces this listener each time the view is placed in the pager.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object mHomeForwardEntity = view.getTag(R.id.banner_image);
                    // Without a forward entity the tap is ignored and no events are logged.
                    if (mHomeForwardEntity == null) {
                        return;
                    }
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.Banner);

                    // Used when the web tag is not a String, for example when it is null.
                    String web = "4";
                    if (view.getTag(com.seldafen.haitao.R.id.banner_web) instanceof String) {
                        // 获取要跳转的web
                        web = (String) view.getTag(com.seldafen.haitao.R.id.banner_web);
                    }
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_01);
                    SecondForwardHelper.forward(view.getContext(), web, (MHomeForwardEntity) view.getTag(com.seldafen.haitao.R.id.banner_image),
                            (ShareModel) view.getTag(R.id.banner_shareInfo));
                }
            });
            listViews.add(imageView);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data gives 0 and one banner gives 1; more than one gives size×100 but at least 500,
        // for example 2 or 3 banners give 500 and 6 give 600. Empty data also gives 1, which
        // instantiateItem serves with a placeholder View.
        return data != null ? data.size() > 1 ? Math.max(data.size() * 100, 500) : 1 : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        // A fresh empty View that is not added to the container.
        if (listViews.isEmpty()) {
            return new View(container.getContext());
        }
        // Keeps the index non-negative: with 4 views, 9 gives 1 and -1 gives -1 + 4 = 3.
        final int realPosition = position %  listViews.size() < 0 ? position %  listViews.size() + listViews.size() : position %  listViews.size();
        View v = listViews.get(realPosition);

        // The same view serves many positions and destroyItem never detaches it, so it may still
        // belong to a parent; adding a view that has a parent throws IllegalStateException.
        ViewParent parent = v.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(v);
        }
        container.addView(v, 0);
        // Captures realPosition for this placement, replacing whatever listener the view had
        // before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps a doubled view back to its banner: with two banners, view 3 gives 3 % 2 =
                // banner 1.
                if (data.get(realPosition % data.size()).isProduct()) {
                    Intent intent = new Intent(v.getContext(), ImagePreviewActivity.class);
                    ArrayList<String> urlList = new ArrayList<>();
                    // Collects every banner's URL, in list order, as the preview's "urlList"
                    // extra.
                    for (int i = 0; i < data.size(); i++) {
                        urlList.add(data.get(i).getImgUrl());
                    }
                    intent.putStringArrayListExtra("urlList", urlList);
                    ActManager.instance().forwardActivity(container.getContext(), intent);
                }
                // Pops the current activity and then still continues to the forwarding steps
                // below.
                if (data.get(realPosition % data.size()).isFinish()) {
                    ActManager.instance().popActivity();
                }
                Object mHomeForwardEntity = v.getTag(R.id.banner_image);
                if (mHomeForwardEntity == null) {
                    return;
                }
                AppGlobal.getInstance().mobOnEvent(STEventIDs.Banner);

                String web = "4";
                if (v.getTag(com.seldafen.haitao.R.id.banner_web) instanceof String) {
                    // 获取要跳转的web
                    web = (String) v.getTag(com.seldafen.haitao.R.id.banner_web);
                }
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_01);
                // Forwards with the container's context, which was captured when the item was
                // placed.
                SecondForwardHelper.forward(container.getContext(), web, (MHomeForwardEntity) v.getTag(com.seldafen.haitao.R.id.banner_image),
                        (ShareModel) v.getTag(R.id.banner_shareInfo));
            }
        });
        // realPosition is already below the size, so this returns v, the same view that
        // isViewFromObject compares by identity.
        return listViews.get(realPosition % listViews.size());
    }

    /**
     * Views stay attached here; instantiateItem detaches a view when it reuses it.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}

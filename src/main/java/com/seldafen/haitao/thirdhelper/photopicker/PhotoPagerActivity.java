/*
 * Shows a list of photos in a ViewPager, with one zoomable PhotoView per page built on demand by
 * an inline PagerAdapter. A page is removed from the container when the pager hands it back. The
 * page listener and the opening position both go through showTitle to set the counter. The back
 * icon closes the screen through ActManager.
 */
package com.seldafen.haitao.thirdhelper.photopicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.photoView.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos of the "photos" extra (paths or urls), opening at "current_item";
 * the title shows the page as "n / total".
 */
public class PhotoPagerActivity extends BaseActivity<EmptyPresenter> {

    private List<String> photos;
    private TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives an empty list, so the pager has no pages and the title reads "1 /
        // 0".
        photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        tvTitle = findViewById(R.id.tv_title);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Views are made fresh for each page, not recycled; Glide loads the path or url
                // into it and shows ic_default on failure.
                PhotoView photoView = new PhotoView(container.getContext());
                Glide.with(container.getContext()).load(photos.get(position)).error(R.mipmap.ic_default)
                        .into(photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Takes out the view the pager gave back, so the container holds only the pages
                // the pager keeps.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        int current = getIntent().getIntExtra("current_item", 0);
        // For item 0 the pager reports no page change, so onPageSelected does not run and the
        // title is set here by hand.
        viewPager.setCurrentItem(current);
        showTitle(current);
        setOnClickListeners(findViewById(R.id.iv_back));
    }

    private void showTitle(int position) {
        // Positions are 0-based, hence the +1: index 0 of 3 photos reads "1 / 3".
        tvTitle.setText((position + 1) + " / " + photos.size());
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class keeps its own click handling.
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            // Closing goes through ActManager's activity stack, not a direct finish() call.
            ActManager.instance().popActivity();
        }
    }
}

/*
 * Fills a ViewPager with three full-page images through WelcomePageAdapter and shows the go-next
 * button only on the last page. initData must find ivGoNext and vPager before addView, because
 * addView builds the pages and then initView attaches listeners to both views. The button clears
 * the first-join flag that SplashActivity reads, opens GenderSelectActivity and closes this
 * screen. onDestroy empties the page list the adapter shares and strips the pager's child views.
 */
package com.seldafen.haitao.act.welcome;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.banner.AccordionTransformer;
import com.seldafen.haitao.util.PreferencesService;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-page guide shown once; the button on the last page records that and opens the gender choice.
 */
public class WelcomeActivity extends BaseActivity<EmptyPresenter> {
    private ViewPager vPager;
    private ImageView ivGoNext;
    private List<View> mViews = new ArrayList<>();
    /**
     * Holds the last selected page, which onPageSelected compares with the new page to tell the
     * swipe direction.
     */
    private int curIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_page;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    private void addView() {
        ImageView ivFirst = new ImageView(this);
        ivFirst.setImageResource(R.mipmap.loading1);
        ImageView ivSecond = new ImageView(this);
        ivSecond.setImageResource(R.mipmap.loading2);
        ImageView ivThird = new ImageView(this);
        ivThird.setImageResource(R.mipmap.loading3);
        mViews.add(ivFirst);
        mViews.add(ivSecond);
        mViews.add(ivThird);
        initView();
    }

    private void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PreferencesService(v.getContext()).setFirstJoin(false); // 引导页只显示一次
                // Starts gender selection, then pops this activity through ActManager.
                ActManager.instance().forwardActivity(v.getContext(), GenderSelectActivity.class);
                ActManager.instance().popActivity();
            }
        };
        ivGoNext.setOnClickListener(onClickListener);
        vPager.setPageTransformer(true, new AccordionTransformer());
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int size = mViews.size();
                // With three pages only position 2 shows the button, and because the count comes
                // from mViews, adding pages keeps it on the last one.
                ivGoNext.setVisibility((position == (size - 1)) ? View.VISIBLE : View.GONE);
                // The start offset sits one step behind the direction of travel: going from 0 to 1
                // gives 0 to 1, and going back from 2 to 1 gives 2 to 1.
                Animation animation = new TranslateAnimation(curIndex > position ? position + 1 : position - 1, position, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                // Updated only after the animation is built, because the direction test above
                // reads the old value.
                curIndex = position;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        RelativeLayout layout = getContentLayout();// 取消布局适应系统窗口
        layout.setFitsSystemWindows(false);
        layout.setClipToPadding(false);
        initStatusBar();
        ivGoNext = (ImageView) findViewById(R.id.iv_go_next);
        vPager = (ViewPager) findViewById(R.id.vPager);
        addView();
        WelcomePageAdapter adapter = new WelcomePageAdapter(mViews);
        // ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
        vPager.setOffscreenPageLimit(0);
        vPager.setAdapter(adapter);
        vPager.setCurrentItem(curIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mViews) {
            // The adapter holds this same list, so clearing it also drops the adapter's page count
            // to 0.
            mViews.clear();
            mViews = null;
        }
        if (null != vPager) {
            vPager.removeAllViews();
        }
    }
}

/*
 * Runs a search screen with three tabs, posts, topics and users, each a fragment in a ViewPager.
 * The keyword is read from the search box only when the keyboard search action fires. That action
 * asks the current tab's fragment to search with a progress dialog. Selecting another tab later
 * asks that tab's fragment to search with the same stored keyword, without a dialog. The starting
 * tab comes from the currentPosition intent extra.
 */
package com.seldafen.haitao.tab.topic.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunitySearchActivity extends BaseActivity<EmptyPresenter> {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    ArrayList<Fragment> fragments;
    TabScrollFragmentAdapter tabAdapter;
    private List<String> tabTitles;
    private EditText etSearchText;
    /**
     * Updated by the editor action and reused by the tab listener, so switching tabs repeats the
     * last submitted search.
     */
    String keyword = "";
    private int currentPosition = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_search;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only an extra of 2 maps to the topic tab at index 1; any other value, including 1 or no
        // extra, opens the post tab.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        if (currentPosition == 2) {
            currentPosition = currentPosition - 1;
        } else {
            currentPosition = 0;
        }
        initStatusBar();
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
        etSearchText = findViewById(R.id.tv_state_five);
        etSearchText.setBackground(AppConfig.getRoundShape(20, 0xfff1f1f1));
        // The cursor stays hidden until the box is tapped; onClick then shows it.
        etSearchText.setCursorVisible(false);
        keyword = etSearchText.getText().toString().trim();
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        tabTitles.add("帖子");
        tabTitles.add("话题");
        tabTitles.add("用户");
        fragments.add(new PostSearchFragment());
        fragments.add(new TopicSearchFragment());
        fragments.add(new UserSearchFragment());
        tabAdapter = new TabScrollFragmentAdapter(fragments, tabTitles, getSupportFragmentManager());
        // With three pages, a limit of 3 keeps every page loaded instead of only the neighbours of
        // the shown one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);

        // setTabLayout runs after the adapter is set, because it moves the pager to
        // currentPosition and that move reaches the tab listener.
        setListener();
        setOnClickListenersByIds(R.id.tv_cancel, R.id.tv_state_five);
        setTabLayout();
    }

    private void setListener() {
        etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etSearchText.getText().toString().trim();
                    // An empty keyword shows a prompt and leaves the earlier results in place.
                    if (!TextUtils.isEmpty(keyword)) {
                        KeyBoardUtils.closeKeyboard(etSearchText);
                        setFlushData(viewPager.getCurrentItem(), true);
                    } else {
                        CustomToast.toastShort("请输入关键词");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setTabLayout() {
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                setFlushData(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Runs after the listener is attached, so starting on tab 1 fires onTabSelected with the
        // keyword the box held during initData.
        viewPager.setCurrentItem(currentPosition);
    }

    private void setFlushData(int currentItem, boolean isShowProgress) {
        // Maps the pager index to its fragment and to the type code sent to the server: index 0 is
        // posts with 1, index 1 is topics with 2, and any other index is users with 3.
        if (currentItem == 0) {
            PostSearchFragment postSearchFragment = (PostSearchFragment) fragments.get(0);
            postSearchFragment.requestKeyword(keyword, 1, isShowProgress);
        } else if (currentItem == 1) {
            TopicSearchFragment topicSearchFragment = (TopicSearchFragment) fragments.get(1);
            topicSearchFragment.requestKeyword(keyword, 2, isShowProgress);
        } else {
            UserSearchFragment userSearchFragment = (UserSearchFragment) fragments.get(2);
            userSearchFragment.requestKeyword(keyword, 3, isShowProgress);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // tv_state_five is the search box itself, so tapping it shows the cursor.
            case R.id.tv_state_five:
                etSearchText.setCursorVisible(true);
                break;
            case R.id.tv_cancel:
                // Closes the keyboard before ActManager pops the activity.
                KeyBoardUtils.closeKeyboard(etSearchText);
                ActManager.instance().popActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment and title lists after the base cleanup.
        super.onDestroy();
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (tabTitles != null) {
            tabTitles = null;
        }
    }
}

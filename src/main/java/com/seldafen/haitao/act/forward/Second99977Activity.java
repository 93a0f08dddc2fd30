/*
 * Hosts a four-tab search screen whose tabs are fragments in a CustomViewPager, with one shared
 * search box on top. initData reads the keyword and starting tab from the launching Intent, fills
 * the box, builds the fragments and pager, and hooks the keyboard action and tab changes to
 * setFlushData. setFlushData asks the visible tab's fragment to search again and stores the text
 * in content.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomViewPager;
import com.seldafen.haitao.huodong.search.filter.FilterFragment;
import com.seldafen.haitao.huodong.search.fm.JDongFragment;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.list.GrassChildFragment;
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全球搜索
 */
public class Second99977Activity extends BaseActivity<EmptyPresenter> {
    private EditText editText;
    private CustomViewPager viewPager;
    /**
     * The add order in initData fixes the tab positions: 0 is FilterFragment, 1 is
     * GrassChildFragment, and 2 and 3 are JDongFragment instances. setFlushData depends on this
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FilterFragment searchProductFragment = null;
    private GrassChildFragment searchGrassFragment = null;
    private JDongFragment taoBaoFragment = null;
    private JDongFragment jingDongFragment = null;
    private List<String> tabTitles;
    private String content;
    private int tabPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_all_search;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        editText = (EditText) findViewById(R.id.ed_search);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tab);

        // 把边角设成圆角
        editText.setBackground(AppConfig.getRoundShape(20.0F, -921103));

        Intent intent = getIntent();
        // Extras take priority over param: the JSON fills content only when the extra is empty,
        // and tabPosition only when it is 0. If content is empty and "keyword" is missing,
        // getString throws; the exception is caught, so tabPosition is not read either.
        content = intent.getStringExtra("content");
        tabPosition = intent.getIntExtra("tabPosition", 0);
        String param = intent.getStringExtra("param");
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                if (TextUtils.isEmpty(content)) {
                    content = jsonObject.getString("keyword");
                }
                if (tabPosition == 0) {
                    tabPosition = jsonObject.getInt("tabPosition");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // The cursor stays hidden while the prefilled keyword shows; tapping the box turns it
            // back on in onClick.
            editText.setCursorVisible(false);
        }

        bindClick(editText);
        bindClickById(R.id.tv_back);
        tabTitles = new ArrayList<>();
        tabTitles.add("跨境");
        tabTitles.add("活动");
        tabTitles.add("淘宝");
        tabTitles.add("京东");
        fragments.add(searchProductFragment = FilterFragment.newInstance());
        fragments.add(searchGrassFragment = GrassChildFragment.createFrag("2", null));
        // Both JDongFragment tabs get the starting keyword when created; later searches pass new
        // text through requestWithReset.
        fragments.add(taoBaoFragment = new JDongFragment().setEditText(IDs.M_TAO_BAO_SEARCH, content));
        fragments.add(jingDongFragment=new JDongFragment().setEditText(IDs.M_JDONG_SEARCH, content));

        TabScrollFragmentAdapter adapter = new TabScrollFragmentAdapter(fragments, tabTitles, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The page listener is added after setCurrentItem, so choosing the starting tab does not
        // set off a search through setFlushData.
        viewPager.setCurrentItem(tabPosition);
        // A limit of 4 keeps all four fragments alive, so they are not recreated when a distant
        // tab is shown.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action hides the keyboard and searches in the visible tab; returning
                // true consumes the action.
                Utils.hideSoftInput(v);
                setFlushData(viewPager.getCurrentItem(), editText.getText().toString());
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setFlushData(position, editText.getText().toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ed_search:
                editText.setCursorVisible(true);
                break;
            case R.id.tv_back:
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_06);
                ActManager.instance().popActivity();
                break;
        }
    }

    /**
     * 设置搜索关键字
     */
    private void setFlushData(int position, String value) {
        // Only the Taobao and JD tabs are given value; tabs 0 and 1 are only told to request
        // again. Any position above 2 goes to the JD tab. If the fragment is null the search is
        // skipped, but content is still updated.
        if (position == 0) {
            if (searchProductFragment != null)
                searchProductFragment.request();
        } else if (position == 1) {
            if (searchGrassFragment != null)
                searchGrassFragment.requestData(true);
        } else  if (position == 2){
            if (taoBaoFragment != null) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P034_07);
                taoBaoFragment.requestWithReset(value);
            }
        } else {
            if (jingDongFragment != null) {
                jingDongFragment.requestWithReset(value);
            }
        }
        content = value;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Reads the box at call time, so it returns what is typed now, which can differ from content.
     */
    public String getSearchTxt() {
        return editText.getText().toString();
    }

    @Override
    protected void onDestroy() {
        // The fragment and title lists are cleared and nulled after the base class's teardown.
        super.onDestroy();
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (tabTitles != null) {
            tabTitles.clear();
            tabTitles = null;
        }

    }
}

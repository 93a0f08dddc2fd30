package com.seldafen.haitao.act.forward;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.TabFragment;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.base.FragmentData;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.CategoryFragment;
import com.seldafen.haitao.tab.home.homelist.HomeFragment;
import com.seldafen.haitao.tab.mine.MineFragment;
import com.seldafen.haitao.tab.shopcart.ShopCartFragment;
import com.seldafen.haitao.tab.worthbuy.WorthFragment;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haitao.util.trigger.NoticeTrigger;
import com.seldafen.haitao.util.trigger.NoticeTriggerID;
import com.seldafen.haitao.util.trigger.NoticeTriggerListener;
import com.seldafen.haitao.util.trigger.NoticeTrigger_MGR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity<EmptyPresenter> implements NoticeTriggerListener {

    private List<TabFragment>      fragments;
    public  TabLayout              tabLayout;
    private List<NoticeTriggerID>  noticeTriggers;
    private int                    curTabIndex      = 0;
    private String                 currentFragmentTag;
    private FragmentManager        fm;
    private Map<String, String>    notifyData       = null;
    private JSONObject             unread;
    private long                   mExitTime;
    private STEventIDs[]           eventId          = new STEventIDs[]{STEventIDs.P000_01, STEventIDs.P000_02, null, null, STEventIDs.P000_04};

    /**
     * 切换fragment
     */
    private void changeFragment(final int tabIndex) {
        try {
            TabFragment tabFragment = getTabFragment(tabIndex);
            if (tabFragment == null) {
                return;
            }
            if (tabFragment.isStatusBarTransparent()) {
                ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
            } else {
                ImmersionBar.with(this).statusBarDarkFont(true).init();
            }
            FragmentTransaction ft = fm.beginTransaction();
            String fragmentTag = "fragment:" + tabFragment.getFragment().getClass().getName();
            Fragment currentFragment = fm.findFragmentByTag(currentFragmentTag);
            //先隐藏之前选中的fragment
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            //如果之前没有添加过
            if (!tabFragment.getFragment().isAdded()) {
                ft.add(R.id.ll_tab_root, tabFragment.getFragment(), fragmentTag);
            } else {
                ft.show(tabFragment.getFragment());
            }
            curTabIndex = tabIndex;
            currentFragmentTag = fragmentTag;
            ft.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void freeMemory() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (noticeTriggers != null) {
            noticeTriggers.clear();
            noticeTriggers = null;
        }
        if (notifyData != null) {
            notifyData.clear();
            notifyData = null;
        }

        if(eventId != null){
            eventId = null;
        }
    }

    private TabFragment getTabFragment(int index) {
        if (index > fragments.size() - 1) {
            return null;
        }
        return fragments.get(index);
    }

    private void hideRedPoint(TabLayout.Tab tab) {
        Object tag = tab.getTag();
        if (tag == null || tab.getCustomView() == null) {
            return;
        }
        tab.getCustomView().findViewById(R.id.tv_circle).setVisibility(View.GONE);
        getSharedPreferences("unread", MODE_PRIVATE).edit()
                .putBoolean((String) tag, true).apply();
        tab.setTag(null);
    }

    private void initTab(TabLayout tabLayout) {
        noticeTriggers = new ArrayList<>();
        fragments = new ArrayList<>();
        fragments.add(new TabFragment("首页", AppConfig.stateDrawable(R.drawable.icon_home_pressed,
                R.drawable.icon_home_normal),
                new HomeFragment(), "homeNews", true));
        noticeTriggers.add(NoticeTriggerID.Forward_Home);

        fragments.add(new TabFragment("分类", AppConfig.stateDrawable(R.drawable.icon_classify_pressed,
                R.drawable.icon_classify_normal),
                new CategoryFragment(), "discoverNews", false));
        noticeTriggers.add(NoticeTriggerID.Forward_Category);

        fragments.add(new TabFragment("精选", AppConfig.stateDrawable(R.drawable.icon_sale_pressed,
                R.drawable.icon_sale_normal),
                new WorthFragment().setHasLeft(false), "worthBuyNews", true));
        noticeTriggers.add(NoticeTriggerID.Forward_Recommend);

        fragments.add(new TabFragment("购物车", AppConfig.stateDrawable(R.drawable.icon_cart_pressed,
                R.drawable.icon_cart),
                new ShopCartFragment().setHasTitle(false), "", true));
        noticeTriggers.add(NoticeTriggerID.Forward_ShoppingCart);


        fragments.add(new TabFragment("我的", AppConfig.stateDrawable(R.drawable.icon_me_pressed,
                R.drawable.icon_me_normal),
                new MineFragment(), "meNews",
                true, true));
        noticeTriggers.add(NoticeTriggerID.Forward_Me);

        int tabItemWidth = AppConfig.getWidth() / fragments.size();
        ColorStateList tabTextColor = AppConfig.colorSelect(0xFF27C3DC, 0xFF666666);
        for (int i = 0; i < fragments.size(); i++) {
            TabFragment tabFragment = fragments.get(i);
            View        tabView     = LayoutInflater.from(this).inflate(R.layout.item_home_tab, tabLayout, false);
            tabView.findViewById(R.id.tv_circle).setBackground(AppConfig.getCircleShape(0xFFFF2222));
            tabView.getLayoutParams().width = tabItemWidth;
            TextView tabName = tabView.findViewById(R.id.text);
            tabName.setTextColor(tabTextColor);
            tabName.setCompoundDrawablesWithIntrinsicBounds(null, tabFragment.getStateListDrawable(), null, null);
            tabName.setText(tabFragment.getTabName());

            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
            }
        }
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        fm = getSupportFragmentManager();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                hideRedPoint(tab);
                trackEvent(eventId[tabIndex]);
                changeFragment(tab.getPosition());
                fragments.get(tabIndex).getFragment().updateFromActivity(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                hideRedPoint(tab);
                if (!fragments.get(tabIndex).isDoubleClickRefresh()) {
                    return;
                }
                fragments.get(tabIndex).getFragment().updateFromActivity(true);
            }
        });

        initTab(tabLayout);
    }

    private void showRedPoint(int position, String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }

        if (!fragments.get(position).isShowRed()) {
            return;
        }

        TabLayout.Tab      tab  = tabLayout.getTabAt(position);
        SharedPreferences share = getSharedPreferences("unread", MODE_PRIVATE);
        boolean           had  = share.getBoolean(version, false);
        if (tab == null) {
            return;
        }
        View rootView = tab.getCustomView();
        if (rootView == null) {
            return;
        }
        if (had) {
            return;
        }
        tab.setTag(version);
        rootView.findViewById(R.id.tv_circle).setVisibility(View.VISIBLE);
    }

    private void updateRedPoint(JSONObject data) {
        for (String key : data.keySet()) {
            JSONObject tabUnread = (JSONObject) data.get(key);
            if (tabUnread == null) {
                continue;
            }
            String tabVersion = tabUnread.getString("version");
            for (int i = 0; i < fragments.size(); i++) {
                if (key == null) {
                    continue;
                }
                if (key.equalsIgnoreCase(fragments.get(i).getShowRedName())) {
                    showRedPoint(i, tabVersion);
                }
            }
        }
        unread = null;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
        PreferencesService service = new PreferencesService(AppGlobal.getInstance().getContext());
        service.setAutoLogin(false);
        notifyData = (Map<String, String>) getIntent().getSerializableExtra("notifyData");
        checkNotify();
        NoticeTrigger_MGR.instance().registerTopicObserver(this);
        initView();
    }

    /**
     * 判断是否是通知启动
     */
    private void checkNotify() {
        if (notifyData == null) {
            return;
        }

        //是否是转发链接
        String        json          = notifyData.get("forward");
        ForwardModule forwardModule = Utils.parseJson(json, ForwardModule.class);
        if (null != forwardModule) {
            SecondForwardHelper.forward(this, forwardModule.getForwardWeb(),
                    forwardModule.getForwardUrl(),
                    forwardModule.getShare());
        }
    }

    @Override
    protected void onDestroy() {
        freeMemory();
        NoticeTrigger_MGR.instance().removeTopicObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (curTabIndex == 0) {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    CustomToast.toastShort("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    ActManager.instance().popAllActivity();
                }
            } else {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (unread == null) {
            HttpUtil.get(IDs.M_FORAD_WEB_READ, new BaseResponse<JSONObject>() {
                @Override
                public void success(JSONObject data) {
                    updateRedPoint(data);
                }
            });
        } else {
            updateRedPoint(unread);
        }

    }

    @Override
    public void onTopicTrigger(NoticeTrigger trigger) {
        int index = noticeTriggers.indexOf(trigger.getTriggerID());
        if (index > -1 && index < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
            TabFragment fragment = fragments.get(index);
            if (fragment != null && fragment.getFragment() != null) {
                fragments.get(index).getFragment().setFragmentData(
                        new FragmentData(trigger.getLongParam1(), trigger.getStrParam1()));
            }
        }
    }
}

/*
 * Hosts one TopNewFragment, built from the intent's "param" extra, inside the root view under a
 * title bar whose back button pops this activity. initData reads the extra before calling
 * changeFragment, because the fragment is created with it.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.tab.topic.topnew.TopNewFragment;

/**
 * 相关帖子
 */
public class Second99809Activity extends BaseActivity<EmptyPresenter> {

    private String param;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        param = intent.getStringExtra("param");
        initTitle("相关帖子", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        initTitleRight();
        changeFragment();
    }

    /**
     * 转接Fragment
     */
    private void changeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tag is the class name with a prefix, e.g.
        // "fragment:com.seldafen.haitao.tab.topic.topnew.TopNewFragment".
        String TAG = "fragment:" + TopNewFragment.class.getName();
        // A fragment already registered under this tag, as after the activity is recreated, is
        // reused so a second copy is not added.
        Fragment mFragment = fragmentManager.findFragmentByTag(TAG);
        if (mFragment == null) {
            mFragment = TopNewFragment.newInstance(param, true);
        }
        // A reused fragment that is already attached is only shown. A new or unattached one is
        // added with the tag so the lookup above finds it next time.
        if (!mFragment.isAdded()) {
            transaction.add(R.id.root_view, mFragment, TAG);
        } else {
            transaction.show(mFragment);
        }
        // Commits even if the activity state has already been saved. The transaction may then be
        // lost on restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart;
    }
}

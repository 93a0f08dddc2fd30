/*
 * Hosts a MyFragment in the R.id.ll container. The "web" and "param" extras are handed to the
 * fragment through setData before it is added with a fragment transaction.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.tab.topic.postauthor.MyFragment;

public class Second99801Activity extends BaseActivity<EmptyPresenter> {
    @Override
    protected void initData() {
        initStatusBar();
        initTitleBar();
        Intent intent = getIntent();
        MyFragment fragment = new MyFragment();
        fragment.setData(intent.getStringExtra("web"), intent.getStringExtra("param"));
        getSupportFragmentManager().beginTransaction().add(R.id.ll, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_author;
    }
}

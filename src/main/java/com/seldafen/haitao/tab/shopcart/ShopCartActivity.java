/*
 * Shows the shopping cart by hosting ShopCartFragment in root_view. changeFragment reuses a
 * fragment found under its class-name tag or creates one. It adds the fragment when it is not yet
 * added and shows it otherwise, then commits allowing state loss.
 */
package com.seldafen.haitao.tab.shopcart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;

public class ShopCartActivity extends BaseActivity<EmptyPresenter> {
    private void changeFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String tag = "fragment:" + ShopCartFragment.class.getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new ShopCartFragment();
        }
        if (!fragment.isAdded()) {
            ft.add(R.id.root_view, fragment, tag);
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        super.initData();
        initBaseView();
        changeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart;
    }
}

/*
 * Lets a new user pick a gender before entering MainActivity. Tapping the man or woman icon or
 * label sets gender and swaps the two check drawables. The confirm button hands gender to the
 * presenter, which calls goToNext with a non-null tag once the request succeeds, while the skip
 * button calls goToNext with null. Both paths end by opening MainActivity and popping this screen
 * through ActManager.
 */
package com.seldafen.haitao.act.welcome;

import android.view.View;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;

public class GenderSelectActivity extends BaseActivity<GenderSelectPresenter> {
    private PreferencesService service;
    private TextView tvMan, tvWoman;
    private int gender; // 性别 0 未填，1 男，2 女

    /**
     * A null mTag marks a skip and only logs the skip event. Otherwise the chosen gender is saved
     * to preferences and logged as man or woman; it is 1 or 2 here, because the presenter sends
     * nothing below 1.
     */
    public void goToNext(String mTag) {
        if (null == mTag) {
            trackEvent(STEventIDs.P042_04);
        } else {
            service.setGender(gender);
            if (gender == 1) {
                trackEvent(STEventIDs.P042_01);
            } else if (gender == 2) {
                trackEvent(STEventIDs.P042_02);
            }
        }
        ActManager.instance().forwardActivity(this, MainActivity.class);
        ActManager.instance().popActivity();
    }

    @Override
    protected void initData() {
        super.initData();
        initStatusBar();
        service = new PreferencesService(this);
        // Resets the stored gender to 0 each time the screen opens, so a value kept from an
        // earlier run does not carry over.
        service.setGender(0);
        View jump = findViewById(R.id.tv_jump);
        jump.setBackground(AppConfig.getRoundShape(3f, 0xff999999, false));
        View commit = findViewById(R.id.tv_sure);
        commit.setBackground(AppConfig.getRoundShape(3f, 0xffff7171));
        tvMan = (TextView) findViewById(R.id.tv_man);
        tvWoman = (TextView) findViewById(R.id.tv_woman);
        setOnClickListeners(jump, commit, tvMan, tvWoman);
        // The icons share the labels' click cases, so tapping either one selects the same gender.
        setOnClickListenersByIds(R.id.iv_man, R.id.iv_woman);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_man:
            case R.id.tv_man:
                gender = 1;
                tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check2, 0, 0, 0);
                tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check5, 0, 0, 0);
                break;
            case R.id.iv_woman:
            case R.id.tv_woman:
                tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check5, 0, 0, 0);
                tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check2, 0, 0, 0);
                gender = 2;
                break;
            case R.id.tv_sure:
                // With nothing picked, gender is still 0, and the presenter stops with a toast
                // instead of sending.
                presenter.setGender(gender);
                break;
            case R.id.tv_jump:
                service.setGender(2);
                goToNext(null); // mTag = null 表示跳过
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gender_select;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}

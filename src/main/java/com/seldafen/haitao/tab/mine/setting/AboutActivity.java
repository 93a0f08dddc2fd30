/*
 * Shows the about screen with a fixed version label and a hidden tap counter on the version row
 * that can switch the app into debug mode. initData sets the title, whose back action pops this
 * activity, then wires the row to setMode, which keeps its count in firstTime and num across taps.
 */
package com.seldafen.haitao.tab.mine.setting;

import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.util.PreferencesService;

/**
 * 关于我们Activity
 */
public class AboutActivity extends BaseActivity<EmptyPresenter> {
    LinearLayout layoutVersion;
    CustomTextView tvVersion;
    /**
     * Start of the current 5-second tap window; at 0 the first tap opens a new window.
     */
    private long firstTime = 0;
    private int num = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_more_about;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle(R.string.STR_SETTING_07, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        /**暗藏点击事件*/
        layoutVersion = (LinearLayout) findViewById(R.id.layout_version);
        tvVersion = (CustomTextView) findViewById(R.id.tv_version);
        tvVersion.setCustomText("版本号 2.18.37");
        layoutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode();
            }
        });
    }

    /**
     * The window is measured from the tap that opened it, not from the previous tap. Example: a
     * tap at 0 s resets num to 0, and seven more taps before 5 s give num 1 to 7. The fourth tap
     * (num 3) shows the release toast and the eighth (num 7) saves debug mode. Later taps keep
     * counting with no toast until one lands more than 5 s after firstTime.
     */
    private void setMode() {
        long secondtime = System.currentTimeMillis();

        if (secondtime - firstTime > 5000) {//如果两次点击时间间隔大于5秒，则重新计数
            firstTime = secondtime;//更新firstTime
            num = 0;
        } else {
            num++;
            if (num == 7) {
                CustomToast.toastLong("开启Debug模式!请退出后重新进入.");
                PreferencesService preferencesService = new PreferencesService(this);
                preferencesService.setMode(true);
            } else if (num == 3) {
                CustomToast.toastLong("当前是Release模式!");
            }
        }
    }
}

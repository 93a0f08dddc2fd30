/*
 * Shows a flash-sale countdown as days, hours, minutes and seconds, held in four fields.
 * updateTime takes the remaining time in milliseconds as a string and splits it into those fields
 * when they are all zero. It then posts a Runnable that, once a second, steps the fields down
 * through computeTime and redraws them through updateUI. The loop stops rescheduling itself once
 * the hosting activity is finishing. resetTime zeroes every field, and updateUI shows that as the
 * ended state.
 */
package com.seldafen.haitao.act.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * 商品秒杀倒计时的控件
 *
 */
public class CountdownView extends LinearLayout {
    private int mday = 0;
    private int mhour = 0;
    private int mmin = 0;
    private int msecond = 0;// 秒
    private CustomTextView tvTime;
    /** The loop that counts down each second; one at a time. */
    private Runnable ticker;

    public CountdownView(Context context) {
        super(context);
        initViews(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // 计算秒
    private void computeTime() {
        // Works like subtraction with borrowing: seconds wrap from 0 to 59 and take a minute,
        // minutes wrap to 59 and take an hour, and hours wrap to 23 and take a day. For example, 0
        // d 1 h 0 m 0 s becomes 0 d 0 h 59 m 59 s after one tick.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                // Hours going below zero with no days left means the count has passed zero.
                // resetTime puts every field back to 0, so each later tick underflows and lands
                // here again, and the values stay at zero.
                if (mhour < 0 && mday == 0) {
                    // 倒计时结束
                    resetTime();
                } else if (mhour < 0) {
                    // 倒一天
                    mhour = 23;
                    mday--;
                }
            }
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.product_detail_countdown_layout, this, true);
        tvTime = (CustomTextView) findViewById(R.id.tv_time);
    }

    public void resetTime() {
        mday = 0;
        mhour = 0;
        mmin = 0;
        msecond = 0;
        updateUI();
    }

    public void updateTime(String time) {
        try {
            long times = Long.parseLong(time);
            if (times > 0) {
                // The fields are derived only while all four are zero, so a later call with a new
                // positive time keeps the values that are already counting down.
                if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
                    // 首次进入
                    long times1 = times / 1000 / 60 / 60;
                    mday = (int) (times1 / 24);
                    mhour = (int) (times1 % 24);
                    long times2 = times % (3600 * 1000) / 1000;
                    mmin = (int) (times2 / 60);
                    msecond = (int) (times2 % 60);
                }
                updateUI();
                if (mday > 0 || mhour > 0 || mmin > 0 || msecond > 0) {
                    // A loop already running is stopped, so later calls do not speed up the count.
                    removeCallbacks(ticker);
                    ticker = new Runnable() {
                        @Override
                        public void run() {
                            AppCompatActivity activity = (AppCompatActivity) getContext();
                            // The context is cast to AppCompatActivity. Once that activity is
                            // finishing, the runnable no longer posts itself again, which ends the
                            // loop.
                            if (activity != null && !activity.isFinishing()) {
                                // 动态显示倒计时
                                computeTime();
                                // 重新显示
                                updateUI();
                                postDelayed(this, 1000);
                            }
                        }
                    };
                    post(ticker);
                }
            } else {
                // 已经结束
                resetTime();
            }
        } catch (NumberFormatException ex) {
            // A string that is not a whole number leaves the fields and the display untouched.
            ex.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public void updateUI() {
        Context context = getContext();
        StringBuilder sb = new StringBuilder(context.getString(R.string.STR_PRODUCT_69_01));
        // A unit is shown only if it or a larger unit is non-zero, always as two digits, and
        // seconds always appear. So 0 d 0 h 5 m 3 s renders only the minute and second parts, as
        // 05 and 03.
        if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
            sb.append(context.getString(R.string.STR_PRODUCT_69_06));
            tvTime.setCustomText(sb);
        } else {
            if (mday != 0) {
                sb.append(context.getString(R.string.STR_PRODUCT_69_02, String.format("%02d", mday)));
            }
            if (mhour != 0 || mday != 0) {
                sb.append(context.getString(R.string.STR_PRODUCT_69_03, String.format("%02d", mhour)));
            }
            if (mmin != 0 || mhour != 0 || mday != 0) {
                sb.append(context.getString(R.string.STR_PRODUCT_69_04, String.format("%02d", mmin)));
            }
            sb.append(context.getString(R.string.STR_PRODUCT_69_05, String.format("%02d", msecond)));
            tvTime.setCustomText(sb);
        }
    }
}

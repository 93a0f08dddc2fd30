/*
 * Shows the first home item of a list as a tappable full-width image, with either a tag image or a
 * live countdown built from the item's left time. setData loads the image and cancels any earlier
 * timer. When the left time parses to a positive number, it starts a CustomCountDownTimer whose
 * ticks rewrite the end-time text through updateEndTime. A tap logs one of two events, chosen by
 * the value given to setType (default 0), and then forwards using the stored item's web flag, URL
 * and share data.
 */
package com.seldafen.haitao.act.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.TextRoundedBackgroundSpan;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.CustomCountDownTimer;
import com.seldafen.haitao.util.CustomSpannableString;
import com.seldafen.haitao.util.DateTools;
import com.seldafen.haitao.util.STEventIDs;

import java.util.List;

public class CVBigImageView extends RelativeLayout {

    ImageView ivBackground;
    ImageView ivTag;
    CustomTextView tvEndTime;

    /**
     * 0 logs event P041_03 on tap, and any other value logs P001_17.
     */
    private int type;
    private MHomeItemEntity homeItemEntity;
    private CustomCountDownTimer countDownTimer;

    public CVBigImageView(Context context) {
        super(context);
        initViews();
    }

    public CVBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_big_image_view, this, true);
        ivBackground = (ImageView) findViewById(R.id.iv_bg);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        tvEndTime = (CustomTextView) findViewById(R.id.tv_endTime);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setData has stored a non-null first item.
                if (homeItemEntity != null) {
                    if (type == 0) {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_03);
                    } else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_17);
                    }
                    SecondForwardHelper.forward(getContext(), homeItemEntity.getForwardWeb(),
                            homeItemEntity.getForwardUrl(), homeItemEntity.getShare());
                }
            }
        });
    }

    private void updateEndTime(String leftTime) {
        // The remaining time is formatted into a string resource. The 16 size span and the rounded
        // background span both cover the whole resulting string, from 0 to its length.
        String tValue = getContext().getString(R.string.STR_HOME_14, leftTime);
        int length = tValue.length();
        CustomSpannableString customSpannableString = new CustomSpannableString(tValue);
        customSpannableString.setSizeSpan(0, length, 16);
        customSpannableString.setSpan(new TextRoundedBackgroundSpan(), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvEndTime.setCustomText(customSpannableString);
    }

    public void setData(List<MHomeItemEntity> list) {
        setData(false, list);
    }

    public CVBigImageView setType(int type) {
        this.type = type;
        return this;
    }

    public void setData(boolean needMarginBottom, List<MHomeItemEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Layout params are replaced on every call. An 8dp bottom margin is added only when
        // needMarginBottom is true.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (needMarginBottom) {
            params.setMargins(0, 0, 0, AppConfig.dp2px(8));
        }
        setLayoutParams(params);

        // The previous timer is cancelled before a new one may start, so rebinding never leaves
        // two timers writing the same text view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Only the first element is used. A null first element stops here, after the layout and
        // timer reset.
        homeItemEntity = list.get(0);
        if (homeItemEntity == null) {
            return;
        }

        HttpUtil.getImage(homeItemEntity.getImageUrl(), ivBackground, 0);

        if (!TextUtils.isEmpty(homeItemEntity.getLeftTime())) {
            try {
                // A non-numeric left time throws before any visibility change. The catch below
                // then leaves the tag as it was.
                long leftSeconds = Long.parseLong(homeItemEntity.getLeftTime());
                // A zero or negative value shows the tag and starts no timer.
                if (leftSeconds <= 0) {
                    ivTag.setVisibility(VISIBLE);
                } else {
                    ivTag.setVisibility(GONE);

                    // The parsed value is passed unchanged as the timer total, with 1000 as the
                    // tick interval. Each tick formats millisUntilFinished through DateTools.
                    CustomCountDownTimer timer = new CustomCountDownTimer(leftSeconds, 1000);
                    timer.setCountDownTimeListener(new CustomCountDownTimer.CountDownTimeListener() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            String strTimeValue = DateTools.formatLongToTimeStr(millisUntilFinished);
                            updateEndTime(strTimeValue);
                        }
                    });
                    timer.start();
                    // The timer is stored only after it starts, so the next setData can cancel it.
                    countDownTimer = timer;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty left time hides the tag and starts no timer.
            ivTag.setVisibility(GONE);
        }
    }
}

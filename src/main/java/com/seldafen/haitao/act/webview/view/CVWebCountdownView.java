/*
 * Counts down days, hours, minutes and seconds from a millisecond string, showing each as at least
 * two digits. updateTime splits the time into the four fields only while all of them are zero,
 * then starts one runnable that ticks once a second on the Handler, borrowing through computeTime
 * until nothing is left. Window attach and detach pause and resume that runnable.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;

/**
 * Web倒计时
 */
public class CVWebCountdownView extends LinearLayout{
	
	private long mday = 0;
    private long mhour = 0;
    private long mmin = 0;
    private long msecond = 0;
	private CustomTextView tvDay;//天
	private CustomTextView tvHour;//小时
	private CustomTextView tvMinute;//分
	private CustomTextView tvSecond;//秒
	/**
	 * Bound to the looper of the thread that builds the view, so ticks run on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable runnable = null;
	

	public CVWebCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CVWebCountdownView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.product_web_countdown_layout, this, true);
		tvDay = (CustomTextView)findViewById(R.id.tv_day);//天
		tvHour = (CustomTextView)findViewById(R.id.tv_hour);//小时
		tvMinute = (CustomTextView)findViewById(R.id.tv_minute);//分
		tvSecond = (CustomTextView)findViewById(R.id.tv_second);//秒
	}
	
	public void resetTime() {
        mday = 0;
        mhour = 0;
        mmin = 0;
        msecond = 0;

        tvDay.setCustomText("00");
        tvHour.setCustomText("00");
        tvMinute.setCustomText("00");
        tvSecond.setCustomText("00");
	}
	
	public void updateTime(String millis){
		long activeMillis =  0;
		try {
			activeMillis = Long.parseLong(millis);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		
		if(activeMillis > 0){
			// A countdown already running is kept. Example: 90061000 ms gives 25 total hours, so 1
			// day and 1 hour, and 61000 ms left within the hour, so 1 minute and 1 second.
			if((0 == mday && 0 == mhour && 0 == mmin && 0 == msecond)){
				long totalHour = activeMillis/1000/3600;
				mday = totalHour/24;
				mhour = totalHour%24;
				long remainSecond = activeMillis%(1000*3600)/1000;
				mmin = remainSecond/60;
				msecond = remainSecond%60;
			}
		}else{
			resetTime();
			return;
		}
		updateUi();
		
		if(hasTimeLeft()){
			if(runnable == null){
				runnable = new Runnable() {
					@Override
					public void run() {
						computeTime();
						updateUi();
						if(hasTimeLeft()){
							mHandler.postDelayed(this, 1000);
						}else{
							// Cleared so a later updateTime can start a new one.
							runnable = null;
						}
					}
				};
				// The first run ticks at once, so the display drops one second straight away; an
				// existing runnable is not started again.
				runnable.run();
			}
		}
	}
	
	private boolean hasTimeLeft(){
		return mday > 0 || mhour > 0 || mmin > 0 || msecond > 0;
	}
	
	public void updateUi(){
		// Values below 10 get a leading zero; days of three or more digits are shown in full.
		tvDay.setCustomText(Long.toString(mday).length()>=2?Long.toString(mday):("0" + Long.toString(mday)));
		tvHour.setCustomText(Long.toString(mhour).length()>=2?Long.toString(mhour):("0" + Long.toString(mhour)));
		tvMinute.setCustomText(Long.toString(mmin).length()>=2?Long.toString(mmin):("0" + Long.toString(mmin)));
		tvSecond.setCustomText(Long.toString(msecond).length()>=2?Long.toString(msecond):("0" + Long.toString(msecond)));
	}
	
	private void computeTime() {
        // Borrowing cascades up: seconds below zero become 59 with a minute taken, minutes
        // likewise with an hour taken, and when hours go below zero a day is taken or, with no
        // days left, everything resets to zero.
        msecond--;
        if(msecond < 0){
          mmin--;
          msecond = 59;
          if(mmin < 0) {
              mmin = 59;
              mhour--;
              if(mhour < 0 && 0 == mday) {
                  resetTime();
              }else if(mhour < 0){
            	  mhour = 23;
            	  mday = mday - 1;
              }
          }
        }
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(runnable != null){
			mHandler.removeCallbacks(runnable);
			// The runnable is kept on detach, so re-attaching resumes ticking one second later.
			mHandler.postDelayed(runnable, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(runnable != null){
			mHandler.removeCallbacks(runnable);
		}
		super.onDetachedFromWindow();
	}

}

package com.seldafen.haitao.util;

import android.os.CountDownTimer;

/**
 * Counts down the given number of seconds and reports each tick to its listener.
 */
public class CustomCountDownTimer {

    public interface CountDownTimeListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;
    private CountDownTimeListener listener;

    /**
     * @param seconds          time left, in seconds
     * @param intervalMillis   tick interval, in milliseconds
     */
    public CustomCountDownTimer(long seconds, int intervalMillis) {
        timer = new CountDownTimer(seconds * 1000, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setCountDownTimeListener(CountDownTimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}

package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * 评分星星：five stars, whole stars only. The listener hears every change of the rating; as an
 * indicator the stars only show a stored rating.
 */
public class RatingStar extends AppCompatRatingBar {

    public RatingStar(Context context) {
        this(context, null);
    }

    public RatingStar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        setNumStars(5);
        setStepSize(1f);
    }

    public void setIndicator(boolean indicator) {
        setIsIndicator(indicator);
    }

    public void setRatingChangeListener(final onRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onChange();
            }
        });
    }

    public interface onRatingChangeListener {
        void onChange();
    }
}

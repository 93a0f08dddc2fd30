/*
 * Draws a light-blue bar from the left edge whose width is the given percent of the view width.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;

public class CVWebProgress extends View{

	private Paint paint = new Paint();
	
	private int curProgress = 0;
	
	public CVWebProgress(Context context) {
		this(context, null);
	}

	public CVWebProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		paint.setColor(ContextCompat.getColor(getContext(), R.color.light_blue));
	}
			
	@Override
	protected void onDraw(Canvas canvas) {
		// Example: percent 40 on a 500-pixel-wide view draws a bar 200 pixels wide; setProgress
		// invalidates so this redraws with the new value.
		canvas.drawRect(new RectF(0, 0, getWidth() * curProgress/100.0f, getHeight()), paint);
		super.onDraw(canvas);
	}
	
	public void setProgress(int percent){
		curProgress = percent;
		invalidate();
	}
}

/*
 * Text view that draws a rounded outline in stroke-only paint over its normal text, with larger
 * corners when the listening-book flag is set.
 */
package com.neusoft.snap.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundAndColorTextView extends TextView{
	private boolean mfromListening;
	private int mThemeColor=0xff12bfc2;
	private int sroke_width=2;
	private Paint mPaint;
	public RoundAndColorTextView(Context context) {
		super(context);
		initData();
	}
	
	public RoundAndColorTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initData();
	}
	
	private void initData() {
		mPaint=new Paint();
		mPaint.setColor(mThemeColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(sroke_width); 
	}

	/**
	 * Changes only the paint; mThemeColor keeps its initial value.
	 */
	public void setThemeColor(int color){
		mPaint.setColor(color);
		invalidate();
	}
	
	public void setFromListeningBook(boolean from){
		this.mfromListening=from;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Left and top are inset by the stroke width, right and bottom by twice it: a 100x40 view
		// with stroke 2 gets the rect 2,2 to 96,36.
		RectF oval=new RectF(sroke_width,sroke_width,getWidth()-sroke_width*2,getHeight()-sroke_width*2);				
		// Integer division: height 40 gives radius 5 when the flag is set and 2 otherwise; the
		// flag shows on the next draw, since its setter does not invalidate.
		if(mfromListening)
			canvas.drawRoundRect(oval,getHeight()/8,getHeight()/8,mPaint);
		else 
			canvas.drawRoundRect(oval,getHeight()/16,getHeight()/16,mPaint);
	}
	
	public void clear(){
		mPaint=null;
	}
}

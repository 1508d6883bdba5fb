/*
 * Draws a signal-strength bar of 20 slim blocks, colouring them from the left in red or blue by
 * the value given to setSignalValue, which redraws the view.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义信号强度进度条
 * 
 * 
 */
public class SignalProgressBar extends View {
	Paint redPaint;
	Paint bluePaint;
	Paint grayPaint;

	private int signalValue = 0;

	public SignalProgressBar(Context context) {
		super(context);

		initPaints();
	}

	public SignalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	public SignalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaints();
	}

	private void initPaints() {
		redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redPaint.setColor(Color.parseColor("#cb0000"));

		bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bluePaint.setColor(Color.parseColor("#00b6f2"));

		grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint.setColor(Color.argb(60, 0, 0, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Maps 0 to 100 onto 40 half-steps, dividing as integers before rounding: 55 gives 2200 /
		// 100 = 22, so the 11 blocks at 0 to 20 are coloured and the 9 at 22 to 38 gray. Values
		// below 50 give under 20 and so draw red.
		int realSignalValue = Math.round(signalValue * 40 / 100);
		Paint paint = realSignalValue < 20 ? redPaint : bluePaint;
		float w = this.getWidth();
		float h = this.getHeight();

		int i = 0;
		// Each block is w/40 wide on even steps, so blocks and gaps alternate, shifted 6 pixels
		// right and inset 10 pixels from top and bottom.
		for (; i < realSignalValue; i = i + 2) {
			canvas.drawRect(
					new RectF(i * w / 40 + 6, 10, i * w / 40 + 6 + w / 40,
							h - 10), paint);
		}

		for (; i < 40; i = i + 2) {
			canvas.drawRect(
					new RectF(i * w / 40 + 6, 10, (i * w / 40 + 6 + w / 40),
							h - 10), grayPaint);
		}
	}

	public void setSignalValue(int signalValue) {
		this.signalValue = signalValue;

		invalidate();
	}
}

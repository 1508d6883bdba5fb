/*
 * Draws a bitmap overlay over the view's own image and lets touch strokes erase it to reveal the
 * image beneath. setOverlay must run before the view draws or is touched, since it creates the
 * overlay, its canvas, the path and the erasing paint that onDraw and onTouchEvent use. Touch
 * events build a path, each draw stamps that path into the overlay, and lifting the finger stamps
 * it once more and then clears it.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScratchcardView extends ImageView {
	private float lastX;
	private float lastY;
	private Bitmap overlayBitmap;
	private Canvas maskCanvas;
	private Path scratchPath;
	private Paint maskPaint;
	// 回调
	private ScratchListener scratchListener = null;

	public ScratchcardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScratchcardView(Context context) {
		super(context);
		setFocusable(true);
	}

	protected void onDraw(Canvas canvas) {
		// The view's own image lies beneath, and the overlay is drawn over it.
		super.onDraw(canvas);
		canvas.drawBitmap(overlayBitmap, 0, 0, null);
		// The erase happens here after the overlay is drawn, so a stroke shows as cleared on the
		// next draw that invalidate brings.
		maskCanvas.drawPath(scratchPath, maskPaint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scratchPath.reset();
			scratchPath.moveTo(x, y);
			lastX = x;
			lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			// Moves under 4 pixels on both axes are skipped; longer ones add a curve to the
			// midpoint, which smooths the stroke.
			if (dx >= 4 || dy >= 4) {
				scratchPath.quadTo(lastX, lastY, (x + lastX) / 2,
						(y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			scratchPath.lineTo(lastX, lastY);
			maskCanvas.drawPath(scratchPath, maskPaint);
			scratchPath.reset();
			invalidate();
			if (scratchListener != null) {
			}
			break;
		}
		return true;
	}

	public void setOnScratchListener(ScratchListener listener) {
		scratchListener = listener;
	}

	public void setOverlay(Bitmap bitmap) {
		// With DST_IN and alpha 0, overlay pixels under each round 100-pixel stroke become fully
		// transparent.
		maskPaint = new Paint();
		// 将alpha值设为0，即透明
		maskPaint.setAlpha(0);
		// 用透明画笔擦除目标图像
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 图像抗齿
		maskPaint.setAntiAlias(true);
		// 抖动
		maskPaint.setDither(true);
		// 设置画笔风格
		maskPaint.setStyle(Paint.Style.STROKE);
		// 设置笔刷样式
		maskPaint.setStrokeJoin(Paint.Join.ROUND);
		// 在线段的端点画一个半圆
		maskPaint.setStrokeCap(Paint.Cap.ROUND);
		// 设置画笔宽度
		maskPaint.setStrokeWidth(100);
		scratchPath = new Path();
		// The overlay bitmap has the size of the given one.
		overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// The canvas that draws onto the overlay bitmap
		maskCanvas = new Canvas();
		maskCanvas.setBitmap(overlayBitmap);
		maskCanvas.drawBitmap(bitmap, 0, 0, null);
	}
}

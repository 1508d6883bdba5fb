/*
 * Draws an on/off slider from three bitmaps: an off track, an on track and a thumb. While pressed,
 * onTouch tracks the finger in currentX; on release it snaps checked and currentX to one end and
 * notifies the listener. onDraw reads checked, pressed and currentX to pick the track image and
 * place the thumb. The on bitmap's width serves as the track width throughout, and a press outside
 * the off bitmap's bounds is not taken.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prileno.wifilocating.R;

public class WiperSwitch extends View implements View.OnClickListener,
		View.OnTouchListener {

	private boolean checked = false;
	private boolean pressed = false;
	/**
	 * downX is the press position; currentX is the finger position while pressed and a track end
	 * after release, and it also decides which track image onDraw shows.
	 */
	private float downX;
	private float currentX;

	private Bitmap offBitmap;
	private Bitmap onBitmap;
	private Bitmap thumbBitmap;

	private WiperSwitchListener listener;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public WiperSwitch(Context context) {
		super(context);
		loadBitmaps();
	}

	private void loadBitmaps() {
		Resources resources = getResources();
		this.onBitmap = BitmapFactory.decodeResource(resources, R.drawable.act_wifi_setting_on);
		this.offBitmap = BitmapFactory.decodeResource(resources, R.drawable.act_wifi_setting_off);
		this.thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.act_wifi_setting_white);
		// The view listens to its own touches, so onTouch drives the state changes.
		this.setOnTouchListener(this);
	}

	public void setOnChangedListener(WiperSwitchListener l) {
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		// Flips checked, tells any listener and redraws.
		if (checked) 
			checked = false; 
		else 
			checked = true;

		if (listener != null)
			listener.onChanged(this, checked);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);
		Paint paint = new Paint();

		// The track image follows currentX, not checked: a value left of half the on width draws
		// the off track. Both tracks are drawn a quarter of their width down from the top.
		if (currentX < (onBitmap.getWidth() / 2)) { // 关闭状态
			aCanvas.drawBitmap(offBitmap, 0, offBitmap.getWidth() / 4, paint);
		} else { // 打开状态
			aCanvas.drawBitmap(onBitmap, 0, onBitmap.getWidth() / 4, paint);
		}

		float thumbX;
		// While pressed the thumb centers on the finger; otherwise it sits at either end. Example
		// with a 100-px track and 40-px thumb: finger at 70 gives 70 - 20 = 50, and a released
		// checked switch gives 60.
		if (pressed) {
			if (currentX >= onBitmap.getWidth()) {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				thumbX = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				thumbX = 0;
			}
		}

		// The clamp keeps the thumb within 0 to track width minus thumb width, e.g. 0 to 60 for
		// the sizes above.
		if (thumbX < 0) {
			thumbX = 0;
		} else if (thumbX > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		// 画出滑块
		aCanvas.drawBitmap(thumbBitmap, thumbX, thumbBitmap.getWidth() / 3, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A press beyond the off bitmap's width or height returns false and leaves all
                // state unchanged.
                if ((event.getX() > offBitmap.getWidth())
                        || (event.getY() > offBitmap.getHeight())) {
                    return false;
                }

                pressed = true;
                downX = event.getX();
                currentX = downX;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                currentX = event.getX();
                break;
            }

            case MotionEvent.ACTION_UP: {
                pressed = false;
                // A release at any X other than the exact press X counts as a drag and checks when
                // it ends on the right half. A release at the press X counts as a tap and checks
                // on the left half, unchecks on the right. With a 100-px track: a drag ending at
                // 70 checks, a tap at 30 checks, a tap at 70 unchecks.
                if (event.getX() != downX) {
                    if (event.getX() >= (onBitmap.getWidth() / 2)) {
                        checked = true;
                        currentX = onBitmap.getWidth() - thumbBitmap.getWidth();
                    } else {
                        checked = false;
                        currentX = 0;
                    }
                } else {
                    if (event.getX() < (onBitmap.getWidth() / 2)) {
                        checked = true;
                        currentX = onBitmap.getWidth() - thumbBitmap.getWidth();
                    } else {
                        checked = false;
                        currentX = 0;
                    }
                }
                // The listener hears about every release, even when checked did not change.
                if (listener != null) {
                    listener.onChanged(this, checked);
                }
                break;
            }

			default:
				break;
		}
		// Every event redraws, so moves update the thumb live.
		invalidate();

		return true;
	}

	/**
	 * Sets currentX to the matching track end so onDraw shows the right image, without notifying
	 * the listener or calling invalidate.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			currentX = offBitmap.getWidth();
		} else {
			currentX = 0;
		}
		this.checked = checked;
	}
}

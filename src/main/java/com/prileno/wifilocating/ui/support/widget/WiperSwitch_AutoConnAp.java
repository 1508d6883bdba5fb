/*
 * Draws a slide switch from three bitmaps: an allow or disallow track image with a slider drawn
 * over it. onTouch updates the slider position thumbX and the dragging flag, and decides the
 * checked state on release or cancel. onDraw then picks the track image from thumbX and the slider
 * offset from dragging, thumbX and checked. setChecked sets state and position from code, and
 * onClick flips the state.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prileno.wifilocating.R;

public class WiperSwitch_AutoConnAp extends View implements View.OnClickListener, View.OnTouchListener {
    private boolean checked = false;
    private boolean dragging = false;
    /**
     * X of the press that began the gesture; on release it separates a rightward swipe from a tap.
     */
    private float downX;
    /**
     * Slider position in view pixels: the finger's x while dragging, otherwise a rest value set on
     * release, cancel or setChecked.
     */
    private float thumbX;
    private WiperChangeCallback listener;
    private Bitmap bitmapAllow;
    private Bitmap bitmapDisallow;
    private Bitmap bitmapSlider;

    public WiperSwitch_AutoConnAp(Context context) {
        super(context);
        initBitmaps();
    }

    public WiperSwitch_AutoConnAp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    /**
     * Decodes the bitmaps once per instance; onDraw and onTouch read their sizes, so they must
     * exist before any draw or touch.
     */
    private void initBitmaps() {
        this.bitmapDisallow = BitmapFactory.decodeResource(getResources(), R.drawable.auto_conn_ap_disallow);
        this.bitmapAllow = BitmapFactory.decodeResource(getResources(), R.drawable.auto_conn_ap_allow);
        this.bitmapSlider = BitmapFactory.decodeResource(getResources(), R.drawable.auto_conn_ap_sliper);
        setOnTouchListener(this);
    }

    /**
     * Flips checked but leaves thumbX, so the track image still follows the old position while a
     * resting slider follows checked.
     */
    public void onClick(View v) {
        if (this.checked) {
            this.checked = false;
        } else {
            this.checked = true;
        }
        if (this.listener != null) {
            // the listener type has no callback to invoke
        }
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        float x = 0.0f;
        super.onDraw(canvas);
        Paint paint = new Paint();
        // The track depends on thumbX, not checked: with a 100 px track, any thumbX below 50 shows
        // the allow image.
        if (this.thumbX < ((float) (this.bitmapDisallow.getWidth() / 2))) {
            canvas.drawBitmap(this.bitmapAllow, 0.0f, 0.0f, paint);
        } else {
            canvas.drawBitmap(this.bitmapDisallow, 0.0f, 0.0f, paint);
        }
        // While dragging, the slider is centred on the finger and capped at the track's right end;
        // at rest it sits at 0 when unchecked or flush right when checked.
        if (this.dragging) {
            if (this.thumbX >= ((float) this.bitmapDisallow.getWidth())) {
                x = ((float) this.bitmapDisallow.getWidth()) - ((float) (this.bitmapSlider.getWidth() / 2));
            } else {
                x = this.thumbX - ((float) (this.bitmapSlider.getWidth() / 2));
            }
        } else if (this.checked) {
            x = ((float) this.bitmapDisallow.getWidth()) - ((float) this.bitmapSlider.getWidth());
        }
        // Clamps the slider inside the track: with a 100 px track and a 40 px slider, x stays
        // between 0 and 60.
        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > ((float) this.bitmapDisallow.getWidth()) - ((float) this.bitmapSlider.getWidth())) {
            x = ((float) this.bitmapDisallow.getWidth()) - ((float) this.bitmapSlider.getWidth());
        }
        canvas.drawBitmap(this.bitmapSlider, x, 0.0f, paint);
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean isChecked = this.checked;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only presses inside the allow bitmap's bounds start a drag; others return false,
                // so the gesture is not consumed.
                if (event.getX() <= ((float) this.bitmapAllow.getWidth()) && event.getY() <= ((float) this.bitmapAllow.getHeight())) {
                    this.dragging = true;
                    this.thumbX = event.getX();
                    this.downX = this.thumbX;
                    break;
                }
                return false;
            case MotionEvent.ACTION_UP:
                this.dragging = false;
                // A release more than 5 px right of the press is a swipe that picks the side by
                // release x, e.g. press 10, release 70 on a 100 px track gives checked; shorter or
                // leftward moves toggle like a tap.
                if (event.getX() - this.downX > 5.0f) {
                    if (event.getX() >= ((float) (this.bitmapDisallow.getWidth() / 2))) {
                        isChecked = true;
                        this.thumbX = ((float) this.bitmapDisallow.getWidth()) - ((float) this.bitmapSlider.getWidth());
                        break;
                    }
                    isChecked = false;
                    this.thumbX = 0.0f;
                    break;
                }
                isChecked = !this.checked;
                if (isChecked) {
                    this.thumbX = ((float) this.bitmapDisallow.getWidth()) - ((float) this.bitmapSlider.getWidth());
                    break;
                }
                this.thumbX = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only track the finger; checked is decided on up or cancel.
                this.thumbX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                // Cancel snaps to the side nearer the last thumbX.
                if (this.thumbX < ((float) (this.bitmapDisallow.getWidth() / 2))) {
                    isChecked = false;
                    this.thumbX = 0.0f;
                    break;
                }
                isChecked = true;
                this.thumbX = ((float) this.bitmapDisallow.getWidth()) - ((float) this.bitmapSlider.getWidth());
                break;
            default:
                break;
        }
        // apply the new state
        if (this.checked != isChecked) {
            this.checked = isChecked;
        }
        // Redraws after every handled event, moves included, so the slider follows the finger;
        // returning true keeps the rest of the gesture coming here.
        invalidate();
        return true;
    }

    public boolean performClick() {
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        if (checked) {
            // thumbX here only steers the track choice in onDraw, because a resting slider is
            // placed from checked.
            this.thumbX = (float) this.bitmapAllow.getWidth();
        } else {
            this.thumbX = 0.0f;
        }
        // Invalidate so a displayed switch repaints with the new state.
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(WiperChangeCallback listener) {
        // Replaces any earlier callback; null is allowed.
        this.listener = listener;
    }
}

/*
 * Gallery whose fling moves one item in the swipe's direction instead of scrolling by velocity: a
 * rightward swipe acts as the left arrow key, and any other swipe acts as the right arrow key.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

  public CustomGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onFling(MotionEvent event1, MotionEvent event2,
      float velocityX, float velocityY) {
    if (event2.getX() > event1.getX()) {
      onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    } else {
      onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
    // Returning true marks the fling as handled, whichever key was simulated.
    return true;
  }
}

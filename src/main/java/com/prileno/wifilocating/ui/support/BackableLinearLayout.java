/*
 * Linear layout that notices the back key as it passes through and tells a listener, without
 * consuming the key.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class BackableLinearLayout extends LinearLayout {

  private static final String TAG = BackableLinearLayout.class.getSimpleName();
  private BackPressListener backListener;

  public BackableLinearLayout(Context context) {
    super(context);
  }

  public BackableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BackableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the release is reported, so one press reaches the listener once; the event then goes on
    // to normal dispatch, whatever the listener does.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        if (backListener != null) {
          backListener.onBackPressed(event);
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  public void setOnBackpressedListener(BackPressListener _listener) {
    backListener = _listener;
  }

}

/*
 * Empty view whose only job is to report size changes: after the framework's own handling, it
 * calls the registered callback, which gets no size arguments.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// 大小改变通知的目标。
// 同时，在xml中设置该View的size为fill[parent/container]，
// 即可在改变该大小时收到通知
public class AssistView extends View {

  private SizeChangedCallback callback;

  public AssistView(Context context) {
    super(context);
  }

  public AssistView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AssistView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // With no callback set, size changes are ignored.
    if (callback != null) {
      callback.onSizeChanged();
    }
  }

  public void setCallback(SizeChangedCallback callback) {
    this.callback = callback;
  }
}

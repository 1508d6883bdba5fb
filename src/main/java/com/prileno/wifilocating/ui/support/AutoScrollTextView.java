/*
 * Text view that keeps its enclosing ScrollView scrolled to its bottom: each time its size
 * changes, it smooth-scrolls the registered parent so the last lines stay in view. After drawing
 * the text, it also fills the canvas with a fixed color.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {

  public ScrollView parentScroll;
  private Context context;

  public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  public AutoScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public AutoScrollTextView(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(0x0efeffff);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Nothing scrolls until setParentSrl is called; the target is the view's own height minus the
    // parent's height, e.g. 900 minus 300 gives 600.
    if (parentScroll != null) {
      parentScroll
          .smoothScrollTo(0, getHeight() - parentScroll.getHeight());
    }
  }

  public void setParentSrl(ScrollView srl) {
    parentScroll = srl;
  }
}

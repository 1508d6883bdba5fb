/*
 * ScrollView that builds its own full-width LinearLayout child in every constructor;
 * scrollToBottom smooth-scrolls so that the content's bottom edge lines up with the view's bottom
 * edge.
 */
package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AutoVerticalScrollView extends ScrollView {

  LinearLayout content;

  public AutoVerticalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initContent(context);
  }

  public AutoVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initContent(context);
  }

  public AutoVerticalScrollView(Context context) {
    super(context);
    initContent(context);
  }

  private void initContent(Context context) {
    content = new ScrollContentLayout(this, context);
    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    content.setLayoutParams(lp);
    addView(content);
  }

  static void scrollToBottom(AutoVerticalScrollView view) {
    // The y target is content height minus view height, e.g. 1200 minus 400 gives 800; content
    // shorter than the view gives a negative target.
    view.smoothScrollTo(view.getScrollY(), view.content.getHeight() - view.getHeight());
  }
}

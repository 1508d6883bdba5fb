package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The vertical content of an AutoVerticalScrollView; whenever it grows, the scroll view follows
 * it to the bottom.
 */
final class ScrollContentLayout extends LinearLayout {
    final AutoVerticalScrollView owner;

    ScrollContentLayout(AutoVerticalScrollView owner, Context context) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AutoVerticalScrollView.scrollToBottom(owner);
    }
}

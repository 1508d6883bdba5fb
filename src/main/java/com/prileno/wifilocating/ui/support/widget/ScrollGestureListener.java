/*
 * Reports a scroll as consumed when its vertical movement is at least its horizontal movement.
 */
package com.prileno.wifilocating.ui.support.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomScrollView view;

    ScrollGestureListener(CustomScrollView scrollView) {
        this.view = scrollView;
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Ties count as vertical: distanceX 3 with distanceY -3 gives true.
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}

package com.prileno.wifilocating.ui.support;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks a sub view of the dragged child as touched, so that a short touch runs its callback. Other
 * views pass the touch on to the dragged child; an ImageButton keeps it, so the drag is driven
 * from here.
 */
final class SubViewTouchListener implements View.OnTouchListener {
    final DragView owner;
    final int index;
    final boolean isButton;

    SubViewTouchListener(DragView owner, int index, boolean isButton) {
        this.owner = owner;
        this.index = index;
        this.isButton = isButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.pendingIndex = index;
        }
        if (isButton) {
            DragView.handleTouch(owner, event);
        }
        return false;
    }
}

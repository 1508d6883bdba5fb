package com.prileno.wifilocating.ui.support;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the dragged child of a DragView with the finger; a short touch is a click.
 */
final class DragTouchListener implements View.OnTouchListener {
    final DragView owner;

    DragTouchListener(DragView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        DragView.handleTouch(owner, event);
        return true;
    }
}

package com.prileno.wifilocating.ui.support;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Right resize handle of the log window. A press switches the window's drag to resize and shows the handle pressed until release. The event is not
 * consumed, so the window itself tracks the drag.
 */
final class RightResizeTouchListener implements View.OnTouchListener {
	final LogViewWin owner;

	RightResizeTouchListener(LogViewWin owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DragMode.resize.stepX = 1;
			DragMode.resize.stepY = 1;
			owner.touchMode = DragMode.resize;
			if (view instanceof TextView) {
				owner.touchCallback = new PressedColorRestorer(owner, (TextView) view, (byte) 0);
			}
		}
		return false;
	}
}

/*
 * Detects a double tap from raw touch events. A press counts as a tap when down-to-up time is at
 * most 150 ms. The stored action runs when a tap ends within 300 ms of the previous tap's end.
 */
package com.prileno.wifilocating.ui.support;

import android.view.MotionEvent;

final class DoubleTapDetector {

	final LogViewWin owner;
	private long downTime;
	private long upTime;
	private long lastTapTime;
	private int tapTimeout;
	private int doubleTapInterval;
	private Runnable action;

	private DoubleTapDetector(LogViewWin owner) {
		this.owner = owner;
		downTime = 0L;
		upTime = 0L;
		lastTapTime = 0L;
		tapTimeout = 150;
		doubleTapInterval = 300;
		action = null;
	}

	DoubleTapDetector(LogViewWin owner, byte byte0) {
		this(owner);
	}

	public final void clearAction() {
		action = null;
	}

	public final void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			break;
		
		case MotionEvent.ACTION_UP:
		// A cancelled gesture is timed like a release.
		case MotionEvent.ACTION_CANCEL:
			upTime = System.currentTimeMillis();
			// Example: down at 1000 and up at 1100 makes a tap (100 ≤ 150). A second tap ending at
			// 1350 is 250 ms after the first, which is ≤ 300, so the action runs.
			if ((upTime - downTime) <= tapTimeout) {
				if ((upTime - lastTapTime) <= doubleTapInterval && action != null) {
					action.run();
				}
				// Updated even after the action runs, so a third quick tap can trigger it again.
				lastTapTime = upTime;
			}
			break;

		default:
			break;
		}
	}

	public final void setAction(Runnable runnable) {
		action = runnable;
	}
}

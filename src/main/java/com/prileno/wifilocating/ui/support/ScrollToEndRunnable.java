package com.prileno.wifilocating.ui.support;

import android.view.View;

/**
 * Scrolls the log to its last line once the new text is laid out.
 */
final class ScrollToEndRunnable implements Runnable {
	final LogViewWin owner;

	ScrollToEndRunnable(LogViewWin owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.logScroll.fullScroll(View.FOCUS_DOWN);
	}
}

package com.prileno.wifilocating.ui.support;

/**
 * Runs after the minimized panel is laid out: keeps the current window size in backupParams and
 * shrinks the window to the panel.
 */
final class MinimizeRunnable implements Runnable {
	final LogViewWin owner;

	MinimizeRunnable(LogViewWin owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.backupParams.copyFrom(owner.layoutParams);
		owner.layoutParams.width = owner.panels[1].getWidth();
		owner.layoutParams.height = owner.panels[1].getHeight();
		owner.windowManager.updateViewLayout(owner, owner.layoutParams);
	}
}

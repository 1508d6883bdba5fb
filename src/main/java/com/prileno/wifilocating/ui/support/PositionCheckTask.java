package com.prileno.wifilocating.ui.support;

import android.content.Context;
import android.view.WindowManager;

/**
 * Checks after layout whether the dialog buttons reach past the bottom of the screen.
 */
final class PositionCheckTask implements Runnable {

	final ListDialog dialog;

	PositionCheckTask(ListDialog listDialog) {
		this.dialog = listDialog;
	}

	// lays the dialog out again when its buttons reach past the bottom of the screen
	public final void run() {
		int[] location = new int[2];
		this.dialog.buttonLayout.getLocationOnScreen(location);
		int y = location[1];
		int screenHeight = ((WindowManager) this.dialog.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		// Only the vertical position y counts against the screen height.
		if (y + this.dialog.buttons[0].getHeight() >= screenHeight)
			this.dialog.layoutViews();
	}
}

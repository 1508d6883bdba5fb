/*
 * Launches AppWallAdActivity from AppWallActivity, building the intent with the application
 * context, so the ad screen can be started from a posted task.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

final class StartAdActivityRunnable implements Runnable {
	final AppWallActivity activity;

	StartAdActivityRunnable(AppWallActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Intent intent = new Intent(activity.getApplicationContext(), AppWallAdActivity.class);
		activity.startActivity(intent);
	}
}

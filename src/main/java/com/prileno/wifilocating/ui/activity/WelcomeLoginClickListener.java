/*
 * Clicking ends the splash wait early through markDone on the welcome activity's splash timer.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class WelcomeLoginClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeLoginClickListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.splashTimer.markDone();
	}
}

/*
 * Ends the splash wait early by calling markDone on the welcome activity's splash timer.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class WelcomeLinkClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeLinkClickListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
	    activity.splashTimer.markDone();
	}
}

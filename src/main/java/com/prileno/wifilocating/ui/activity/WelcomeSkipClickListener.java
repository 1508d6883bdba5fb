/*
 * A click marks the splash timer done, so the splash wait can end before its limit.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class WelcomeSkipClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeSkipClickListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
	    activity.splashTimer.markDone();
	}
}

package com.prileno.wifilocating.ui.activity;

import android.view.View;

/**
 * The setup page's agreement box: the start button works only while the agreement is ticked.
 */
final class AgreeClickListener implements View.OnClickListener {
	final SetupActivity activity;

	AgreeClickListener(SetupActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.startButton.setEnabled(activity.agreeCheck.isChecked());
	}
}

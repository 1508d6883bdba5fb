/*
 * On click, records a usage event, stops the status view, returns RESULT_OK with the activity's
 * stored intent, and finishes.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final WifiKeyQueryActivity activity;

	ExitConfirmListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		StatRecorder.getInstance().recordFunctionUse("jhuoexit");
		activity.statusView.stop();
		// setResult must come before finish for the caller to receive this result.
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}

/*
 * When the dialog is cancelled, stops the status view, returns RESULT_OK with the stored intent,
 * then finishes; setResult comes before finish so the caller receives it.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class WifiKeyExitOnCancelListener implements DialogInterface.OnCancelListener {
	final WifiKeyQueryActivity activity;

	WifiKeyExitOnCancelListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.statusView.stop();
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}

/*
 * When the dialog is cancelled, for example with the back key, the welcome activity finishes too.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final WelcomeActivity activity;

	FinishOnCancelListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}

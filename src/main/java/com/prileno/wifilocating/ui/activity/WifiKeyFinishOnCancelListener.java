/*
 * When the dialog is cancelled, finishes the query activity without setting a result first.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class WifiKeyFinishOnCancelListener implements DialogInterface.OnCancelListener {
	final WifiKeyQueryActivity activity;

	WifiKeyFinishOnCancelListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}

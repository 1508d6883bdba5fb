/*
 * On click, records a usage event, dismisses the activity's verification dialog, then calls
 * submitActivation, so the dialog is gone before submission starts.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class WifiKeySubmitListener implements DialogInterface.OnClickListener {
	final WifiKeyQueryActivity activity;

	WifiKeySubmitListener(WifiKeyQueryActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		StatRecorder.getInstance().recordFunctionUse("jhuosubmit");
		activity.verificationDialog.dismiss();
		activity.submitActivation();
	}
}

/*
 * On click, asks the welcome activity to show its managed dialog with id 2 through
 * Activity.showDialog.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ShowSecondDialogListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	ShowSecondDialogListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(2);
	}
}

/*
 * On click, asks the welcome activity to show its managed dialog with id 1 through
 * Activity.showDialog.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ShowFirstDialogListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	ShowFirstDialogListener(WelcomeActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(1);
	}
}

/*
 * Back key dismisses the dialog and sets the activity's state to -11.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyExitListener implements DialogInterface.OnKeyListener {

	final AutoConnectActivityWithStateList activity;

	BackKeyExitListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
		// The action of msg is not checked, so this branch runs for each back-key event the dialog
		// receives, down and up alike.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.changeState(-11);
		}

		return false;
	}

}

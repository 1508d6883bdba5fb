/*
 * Key listener for an auto-connect dialog: the back key dismisses the dialog and moves the
 * activity to state -11.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyCancelListener implements DialogInterface.OnKeyListener {

	final AutoConnectActivityWithStateList activity;

	BackKeyCancelListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.changeState(-11);
		}

		// False leaves the event unconsumed, so the dialog still applies its own key handling.
		return false;
	}

}

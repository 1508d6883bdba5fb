/*
 * Dialog key listener that dismisses on back and picks the next state from the activity's
 * wifiEnabling flag.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyRetryListener implements DialogInterface.OnKeyListener {

	final AutoConnectActivityWithStateList activity;

	BackKeyRetryListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			// True gives state -7 and false gives -11, so a back press, where this listener is
			// attached, leads to a state that depends on whether Wi-Fi is being enabled.
			if (activity.wifiEnabling)
				activity.changeState(-7);
			else
				activity.changeState(-11);
		}

		return false;
	}

}

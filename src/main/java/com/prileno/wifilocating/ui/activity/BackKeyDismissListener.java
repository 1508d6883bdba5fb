/*
 * Key listener whose back-key branch dismisses the dialog, then sets the activity's state to -7
 * while wifiEnabling is true, otherwise to -11.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	final AutoConnectActivityWithStateList activity;

	BackKeyDismissListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			if (activity.wifiEnabling)
				activity.changeState(-7);
			else
				activity.changeState(-11);
		}

		// Returning false lets the dialog process the same key event normally.
		return false;
	}

}

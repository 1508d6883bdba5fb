/*
 * Dialog button handler that moves the auto-connect activity to state -11, the state
 * BackKeyExitListener also sets.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	final AutoConnectActivityWithStateList activity;

	ExitClickListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.changeState(-11);
	}

}

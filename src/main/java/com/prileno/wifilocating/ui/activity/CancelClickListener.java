/*
 * Dialog button handler that cancels the activity's pendingSubmit, then moves the activity to
 * state -9, whatever button was pressed.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final AutoConnectActivityWithStateList activity;

	CancelClickListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.pendingSubmit.cancel();
		activity.changeState(-9);
	}

}

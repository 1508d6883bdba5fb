/*
 * When the dialog is cancelled, this cancels the activity's pendingSubmit and sets state -9,
 * matching CancelClickListener's button path.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

	final AutoConnectActivityWithStateList activity;

	CancelDismissListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.pendingSubmit.cancel();
		activity.changeState(-9);
	}

}

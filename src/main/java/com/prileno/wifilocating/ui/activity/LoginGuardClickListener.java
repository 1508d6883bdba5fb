/*
 * Dialog button handler that records a function-use stat, then opens LoginGuardActivity with the
 * boolean extra autofinish set to true.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.prileno.wifilocating.adwords.StatRecorder;

final class LoginGuardClickListener implements DialogInterface.OnClickListener {

	final AutoConnectActivityWithStateList activity;

	LoginGuardClickListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StatRecorder.getInstance().recordFunctionUse("jhuologin");
		Intent intent = new Intent(activity, LoginGuardActivity.class);
		intent.putExtra("autofinish", true);
		activity.startActivity(intent);
		// The state change follows startActivity and uses the same -11 as the exit paths.
		activity.changeState(-11);
	}

}

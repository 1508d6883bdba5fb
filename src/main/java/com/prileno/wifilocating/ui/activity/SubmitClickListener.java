/*
 * Submit button handler: records a stat, copies the code typed into submitInput to submitValue,
 * then posts message 14 to the activity's handler.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class SubmitClickListener implements DialogInterface.OnClickListener {

	final AutoConnectActivityWithStateList activity;

	SubmitClickListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		StatRecorder.getInstance().recordFunctionUse("jhuosubmit");
		// The assignment comes before the message is queued, so submitValue already holds the new
		// code when message 14 is sent.
		activity.submitValue = activity.submitInput.getInputCode();
		activity.handler
				.obtainMessage(14)
				.sendToTarget();
	}

}

/*
 * When its dialog is cancelled, this shows a short toast and posts message 12 to the activity's
 * handler, so the follow-up work runs on that handler's thread.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.prileno.wifilocating.R;

final class ConnectCancelListener implements DialogInterface.OnCancelListener {

	final AutoConnectActivityWithStateList activity;

	ConnectCancelListener(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Toast.makeText(
				activity,
				activity.getString(R.string.act_wifiscanresult_dlg_connecting_cancelconnwithmagic),
				Toast.LENGTH_SHORT).show();
		// obtainMessage reuses a pooled Message, and sendToTarget queues it on this handler.
		activity.handler
				.obtainMessage(12)
				.sendToTarget();
	}

}

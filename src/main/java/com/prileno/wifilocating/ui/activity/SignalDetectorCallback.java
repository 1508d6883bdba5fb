/*
 * On success, this records stat "msgxhjc1" and opens SignalDetectorActivity for the activity's
 * ssid and bssid, then finishes this activity. On failure it posts message 2 to the activity's
 * handler instead.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.BaseAction;

final class SignalDetectorCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	SignalDetectorCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		StatRecorder.getInstance().recordFunctionUse("msgxhjc1");
		Intent intent = new Intent(activity, SignalDetectorActivity.class);
		intent.putExtra("ssid", activity.ssid);
		intent.putExtra("bssid", activity.bssid);
		activity.startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack, so Back from the
		// detector does not return here.
		activity.finish();
		return super.onSuccess();
	}

	@Override
	public final boolean onFailure() {
		activity.handler.obtainMessage(2)
				.sendToTarget();
		return super.onFailure();
	}

}

/*
 * On success, this records stat "msgxhjc2", launches SignalDetectorActivity with the activity's
 * ssid and bssid, and finishes this activity. On failure it moves the activity to state -12.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.ui.support.BaseAction;

final class SignalDetectorLaunchCallback extends BaseAction {

	final AutoConnectActivityWithStateList activity;

	SignalDetectorLaunchCallback(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess() {
		StatRecorder.getInstance().recordFunctionUse("msgxhjc2");
		Intent intent = new Intent(activity, SignalDetectorActivity.class);
		// Both extras are read from the activity when onSuccess runs, so they carry its current
		// ssid and bssid.
		intent.putExtra("ssid", activity.ssid);
		intent.putExtra("bssid", activity.bssid);
		activity.startActivity(intent);
		activity.finish();
		return super.onSuccess();
	}

	@Override
	public final boolean onFailure() {
		activity.changeState(-12);
		return super.onFailure();
	}

}

package com.prileno.wifilocating.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the Wi-Fi state, scan-result and RSSI broadcasts to the signal detector.
 */
final class WifiStateReceiver extends BroadcastReceiver {
	final SignalDetectorActivity activity;

	WifiStateReceiver(SignalDetectorActivity a) {
		activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		SignalDetectorActivity.onWifiBroadcast(activity, intent);
	}
}

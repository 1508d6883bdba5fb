/*
 * Broadcast receiver that hands each received intent, with its activity, to the static
 * handleWifiEvent. It has no logic of its own.
 */
package com.prileno.wifilocating.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiEventReceiver extends BroadcastReceiver {

	final AutoConnectActivityWithStateList activity;

	WifiEventReceiver(AutoConnectActivityWithStateList activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AutoConnectActivityWithStateList.handleWifiEvent(activity, intent);
	}

}

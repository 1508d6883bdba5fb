/*
 * Broadcast receiver that hands every intent it receives to the Wi-Fi list fragment's handleEvent
 * and ignores the context argument.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiStateReceiver extends BroadcastReceiver {
	final WifiListFragment fragment;

	WifiStateReceiver(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		fragment.handleEvent(intent);
	}
}

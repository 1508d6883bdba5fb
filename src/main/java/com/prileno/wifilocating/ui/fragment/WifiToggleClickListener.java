/*
 * Wi-Fi switch handler: turns Wi-Fi on when it is off and off when it is on, logging wlanon or
 * wlanoff. It disables the switch once the system accepts the request.
 */
package com.prileno.wifilocating.ui.fragment;

import android.net.wifi.WifiManager;
import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;

final class WifiToggleClickListener implements View.OnClickListener {
	final WifiListFragment fragment;

	WifiToggleClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(View view) {
		boolean requestAccepted;
		// While a change is in progress, a tap does nothing.
		switch (fragment.wifiManager.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_ENABLING:
		// WIFI_STATE_UNKNOWN and any other value also land here, so no request is made.
		default:
			requestAccepted = false;
			break;

		case WifiManager.WIFI_STATE_DISABLED:
			requestAccepted = fragment.wifiManager.setWifiEnabled(true);
			StatRecorder.getInstance().recordFunctionUse("wlanon");
			break;

		case WifiManager.WIFI_STATE_ENABLED:
			requestAccepted = fragment.wifiManager.setWifiEnabled(false);
			StatRecorder.getInstance().recordFunctionUse("wlanoff");
			break;
		}
		// When setWifiEnabled returns false the switch stays enabled, so the user can tap again.
		if (requestAccepted) {
			fragment.wifiSwitch.setEnabled(false);
		}
	}
}

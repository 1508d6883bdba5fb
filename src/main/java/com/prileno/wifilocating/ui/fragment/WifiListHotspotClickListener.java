/*
 * Click handler that turns Wi-Fi on from the list screen. It first switches off the portable
 * hotspot when it is on or coming on, then logs the use as wlanon.
 */
package com.prileno.wifilocating.ui.fragment;

import android.view.View;

import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.hotspot.HotspotManager;
import com.prileno.wifilocating.util.WifiUtils;

final class WifiListHotspotClickListener implements View.OnClickListener {
	final WifiListFragment fragment;

	WifiListHotspotClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(View view) {
		// The button is disabled before any request is sent, so later taps do nothing while it
		// stays disabled.
		fragment.openWifiButton.setEnabled(false);
		// turn the hotspot off before enabling Wi-Fi
		if (fragment.hotspotSupported
				&& (fragment.hotspotManager.getState() == HotspotManager.STATE_ENABLED || fragment.hotspotManager
						.getState() == HotspotManager.STATE_ENABLING)) {
			fragment.hotspotManager.setApEnabled(null, false);
		}
		WifiUtils.enableWifi();
		StatRecorder.getInstance().recordFunctionUse("wlanon");
	}
}

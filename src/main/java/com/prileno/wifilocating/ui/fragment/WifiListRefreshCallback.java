/*
 * Pull-to-refresh rules for the Wi-Fi list: a pull is accepted only while Wi-Fi is enabled, and a
 * refresh restarts scanning.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.RefreshCallback;

final class WifiListRefreshCallback implements RefreshCallback {
	final WifiListFragment fragment;

	WifiListRefreshCallback(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final boolean canRefresh() {
		// Scanning needs Wi-Fi on.
		return fragment.wifiManager.isWifiEnabled();
	}

	@Override
	public final void onRefresh() {
		// The attempt count is reset before forceScan, the same order the refresh button uses.
		fragment.scanStateHelper.resetScanAttempts();
		fragment.scanStateHelper.forceScan();
	}
}

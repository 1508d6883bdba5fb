package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.support.RefreshCallback;

final class WifiListRefreshCallback implements RefreshCallback {
	final WifiListFragment fragment;

	WifiListRefreshCallback(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onRefresh() {
		// The same pre-scan step as the refresh button, then a new scan.
		WifiListFragment.access$3100(fragment);
		fragment.scanStateHelper.startScan();
	}
}

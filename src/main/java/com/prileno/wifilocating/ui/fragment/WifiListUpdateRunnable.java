/*
 * Runnable that refreshes the access point held in the record store each time it runs.
 */
package com.prileno.wifilocating.ui.fragment;

final class WifiListUpdateRunnable implements Runnable {
	final WifiListFragment fragment;

	WifiListUpdateRunnable(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void run() {
		fragment.refreshAccessPoint(fragment.apRecordStore.getAccessPoint());
	}
}

/*
 * Runnable posted by WifiListPostClickListener; it reads selectedAp when it runs, not when it was
 * posted, and passes it to syncAccessPoint.
 */
package com.prileno.wifilocating.ui.fragment;

final class WifiListPostRunnable implements Runnable {
	final WifiListPostClickListener listener;

	WifiListPostRunnable(WifiListPostClickListener wifilistpostclicklistener) {
		super();
		listener = wifilistpostclicklistener;
	}

	@Override
	public final void run() {
		WifiListFragment.syncAccessPoint(listener.fragment, listener.fragment.selectedAp);
	}
}

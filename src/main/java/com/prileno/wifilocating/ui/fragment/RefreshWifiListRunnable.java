/*
 * Runnable that redraws the connected view for the selected access point, with auto-connect off.
 */
package com.prileno.wifilocating.ui.fragment;

final class RefreshWifiListRunnable implements Runnable {
	final WifiListFragment fragment; 
	
	RefreshWifiListRunnable(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void run() {
            // Passes false, unlike RefreshAccessPointRunnable, which computes the flag.
            fragment.updateConnectedView(fragment.selectedAp, false);
    }

}

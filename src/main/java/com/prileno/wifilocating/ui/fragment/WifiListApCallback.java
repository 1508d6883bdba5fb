/*
 * Passes each access-point action picked from a menu straight to the Wi-Fi list fragment's
 * onApAction, with no filtering.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.ui.activity.support.AccessPointAction;
import com.prileno.wifilocating.ui.activity.support.ApSelectCallback;

final class WifiListApCallback implements ApSelectCallback {
	final WifiListFragment fragment;

	WifiListApCallback(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public void onMenuItemClick(AccessPointAction accesspointaction) {
		fragment.onApAction(accesspointaction);
	}
}

/*
 * Dialog click handler that turns wifi on through the fragment.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiSwitchClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	WifiSwitchClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Runs for any button, since id is never checked.
		fragment.turnOnWifi();
	}
}

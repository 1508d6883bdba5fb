/*
 * Retry button: connects again to the access point held in the record store; the dialog is not
 * dismissed here.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListRetryClickListener implements android.content.DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListRetryClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.connectAccessPoint(fragment.apRecordStore.getAccessPoint());
	}
}

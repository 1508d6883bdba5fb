/*
 * Dialog button that refreshes the access point held in the record store, whichever button fired
 * it.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListRetryDialogListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListRetryDialogListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.refreshAccessPoint(fragment.apRecordStore.getAccessPoint());
	}
}

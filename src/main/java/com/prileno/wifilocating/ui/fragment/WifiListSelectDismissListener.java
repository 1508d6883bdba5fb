/*
 * When the dialog is dismissed by any means, refreshes the stored access point, and does nothing
 * if the record store holds none.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListSelectDismissListener implements DialogInterface.OnDismissListener {
	final WifiListFragment fragment;

	WifiListSelectDismissListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		if (fragment.apRecordStore.getAccessPoint() != null)
			fragment.refreshAccessPoint(fragment.apRecordStore.getAccessPoint());
	}
}

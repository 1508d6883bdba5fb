/*
 * Connect button: dismisses the dialog, records the stored access point's SSID as a connected key,
 * then starts connecting to that access point.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.ui.activity.support.AccessPoint;

final class WifiListConnectClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListConnectClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		// The record store must hold an access point here, because its ssid is read without a null
		// check.
		AccessPoint accesspoint = fragment.apRecordStore.getAccessPoint();
		fragment.apRecordStore.addConnectedKey(accesspoint.ssid);
		fragment.connectAccessPoint(accesspoint);
	}
}

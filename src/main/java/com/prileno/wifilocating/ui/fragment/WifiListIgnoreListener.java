/*
 * Ignore button: finds the stored SSID's request with status ok and saves it as never. It then
 * refreshes the stored access point, whether or not a request was found.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.model.ApRequest;

final class WifiListIgnoreListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListIgnoreListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The record store must hold an access point, as its ssid is read here without a check.
		String s = fragment.apRecordStore.getAccessPoint().ssid;
		ApRequest aprequest = fragment.apInfoStore.findRequest(s, "ok");
		if (aprequest != null) {
			aprequest.setStatus("never");
			fragment.apInfoStore.updateRequest(aprequest);
		}
		fragment.refreshAccessPoint(fragment.apRecordStore.getAccessPoint());
	}
}

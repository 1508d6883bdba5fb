/*
 * Never-share button: when an access point is stored, the request for its SSID with status ok is
 * switched to never and saved. With no stored access point, or no such request, nothing changes.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

import com.prileno.wifilocating.model.ApRequest;

final class WifiListNeverShareListener implements android.content.DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListNeverShareListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		if (fragment.apRecordStore.getAccessPoint() != null) {
			String s = fragment.apRecordStore.getAccessPoint().ssid;
			ApRequest aprequest = fragment.apInfoStore.findRequest(s, "ok");
			if (aprequest != null) {
				aprequest.setStatus("never");
				fragment.apInfoStore.updateRequest(aprequest);
			}
		}
	}
}

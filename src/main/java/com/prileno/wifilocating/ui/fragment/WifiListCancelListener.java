/*
 * When a dialog is cancelled, drops the remembered connected and locked keys for the selected
 * SSID, unless the matching automatic share or backup setting is on; with no selected access point
 * nothing happens.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListCancelListener implements DialogInterface.OnCancelListener {

	final WifiListFragment fragment;

	WifiListCancelListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		if (fragment.selectedAp != null) {
			if (!fragment.appConfigStore.isShareApAuto())
				fragment.apRecordStore.removeConnectedKey(fragment.selectedAp.ssid);
			if (!fragment.appConfigStore.isBackupApAuto())
				fragment.apRecordStore.removeLockedKey(fragment.selectedAp.ssid);
		}
	}
}

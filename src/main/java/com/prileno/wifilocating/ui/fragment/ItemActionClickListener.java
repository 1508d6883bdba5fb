/*
 * Dialog click handler that passes the fragment's selected access point to connectChinaNet.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class ItemActionClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	ItemActionClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The selected access point is read when the click happens, not when the listener is
		// built.
		fragment.connectChinaNet(fragment.selectedAp);
	}

}

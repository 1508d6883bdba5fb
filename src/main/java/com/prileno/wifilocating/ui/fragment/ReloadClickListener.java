/*
 * Dialog click handler that opens the fragment's redirect view.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment; 
	
	ReloadClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Runs for any button, since the index is ignored.
		fragment.openRedirectView();
	}

}

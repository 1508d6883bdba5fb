/*
 * Dialog button listener that opens the fragment's redirect view, whichever button fired it; the
 * dialog is not dismissed here.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListDialogClickListener implements DialogInterface.OnClickListener {

	final WifiListFragment fragment;

	WifiListDialogClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.openRedirectView();
	}
}

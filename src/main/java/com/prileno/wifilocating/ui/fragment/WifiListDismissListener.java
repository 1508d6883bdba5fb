package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

/**
 * Clears the portalPromptShowing flag when the dialog closes, however it was closed.
 */
final class WifiListDismissListener implements DialogInterface.OnDismissListener {

	final WifiListFragment fragment;

	WifiListDismissListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		fragment.portalPromptShowing = false;
	}
}

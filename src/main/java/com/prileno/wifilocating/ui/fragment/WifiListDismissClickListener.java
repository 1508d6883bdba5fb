/*
 * Dialog button listener whose only effect is dismissing the dialog, for any button index.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListDismissClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListDismissClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}

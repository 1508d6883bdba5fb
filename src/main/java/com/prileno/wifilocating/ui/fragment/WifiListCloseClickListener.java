/*
 * Dialog button listener whose only effect is to dismiss the dialog, whichever button was pressed.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListCloseClickListener implements android.content.DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListCloseClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}

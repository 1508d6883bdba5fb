/*
 * Dialog button that queues a sync of the selected access point on the fragment's bizHandler, then
 * dismisses the dialog.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

final class WifiListPostClickListener implements android.content.DialogInterface.OnClickListener {
	final WifiListFragment fragment;

	WifiListPostClickListener(WifiListFragment wifilistfragment) {
		super();
		fragment = wifilistfragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		fragment.bizHandler.post(new WifiListPostRunnable(this));
		dialoginterface.dismiss();
	}
}
